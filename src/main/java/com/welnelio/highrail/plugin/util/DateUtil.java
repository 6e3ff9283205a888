/*
 * Date texts: the server's yyyyMMdd turned into yyyy-MM-dd, today's date and time, and the weekday
 * of a yyyy-MM-dd date.
 */
package com.welnelio.highrail.plugin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * "20261216" gives "2026-12-16"; any other text comes back unchanged.
	 */
	public static String formatDate(String date) {
		if (date == null || !date.matches("\\d{8}")) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
				+ date.substring(6);
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * "2026-12-16" gives "星期三"; a text that is no such date gives "".
	 */
	public static String getWeekFromDate(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}
}
