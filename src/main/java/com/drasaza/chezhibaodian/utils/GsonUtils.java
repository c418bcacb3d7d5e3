/*
 * Two JSON helpers: Gson maps a whole string onto a class, and org.json takes one array out of an
 * object by key.
 */
package com.drasaza.chezhibaodian.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class GsonUtils {
	public static <T> T json2bean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	// 取出json对象里key对应的数组，解析失败返回null
	public static JSONArray str2Josn(String json, String key) {
		try {
			return new JSONObject(json).getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
