/*
 * Checks whether a string parses under a SimpleDateFormat pattern. Lenient parsing is off, so
 * out-of-range fields such as month 13 count as not a date.
 */
package com.drasaza.chezhibaodian.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是不是指定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String str, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
