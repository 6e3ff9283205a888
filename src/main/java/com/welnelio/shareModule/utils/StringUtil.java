/*
 * Text helpers for values read from the server's JSON, where a missing field can come back as
 * null or as the text "null".
 */
package com.welnelio.shareModule.utils;

public class StringUtil {

	/**
	 * "" for null or the text "null", otherwise the text unchanged.
	 */
	public static String parseString(String text) {
		if (text == null || "null".equals(text)) {
			return "";
		}
		return text;
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
