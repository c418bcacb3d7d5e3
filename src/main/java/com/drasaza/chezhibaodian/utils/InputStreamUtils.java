/*
 * Wraps a string's UTF-8 bytes in an in-memory stream; a null string throws NullPointerException.
 */
package com.drasaza.chezhibaodian.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 字符串转输入流
 */
public class InputStreamUtils {
	public static InputStream StringTOInputStream(String in) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(in.getBytes("UTF-8"));
	}
}
