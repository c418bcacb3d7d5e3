/*
 * Collects form fields in insertion order and serialises them as a URL-encoded key=value body
 * joined by ampersands.
 */
package com.drasaza.chezhibaodian.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，值为null的参数不发送
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null key or value is dropped silently; a repeated key overwrites the earlier value but
		// keeps its original position in the order.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	String toForm() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns spaces into plus signs: key "a b" with value "c&d" gives a+b=c%26d.
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
