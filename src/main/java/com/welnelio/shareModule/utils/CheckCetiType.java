/*
 * Check of a mainland resident ID number: either the old 15-digit form (birth date yyMMdd in the
 * 20th century at positions 7-12) or the 18-character form (17 digits, birth date yyyyMMdd at
 * positions 7-14, then the ISO 7064 MOD 11-2 check character 0-9 or X). The birth date must be a
 * real calendar day, from 1900 on and not after today.
 */
package com.welnelio.shareModule.utils;

import java.util.Calendar;

public class CheckCetiType {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		if (id.length() == 15) {
			if (!isDigits(id, 15)) {
				return false;
			}
			return isBirthDate(1900 + Integer.parseInt(id.substring(6, 8)),
					Integer.parseInt(id.substring(8, 10)),
					Integer.parseInt(id.substring(10, 12)));
		}
		if (id.length() == 18) {
			if (!isDigits(id, 17)) {
				return false;
			}
			if (!isBirthDate(Integer.parseInt(id.substring(6, 10)),
					Integer.parseInt(id.substring(10, 12)),
					Integer.parseInt(id.substring(12, 14)))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			char last = Character.toUpperCase(id.charAt(17));
			return last == CHECK_CHARS[sum % 11];
		}
		return false;
	}

	/**
	 * True when the first count characters are all ASCII digits.
	 */
	private static boolean isDigits(String text, int count) {
		for (int i = 0; i < count; i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * A real day (leap years counted) from 1900-01-01 up to today.
	 */
	private static boolean isBirthDate(int year, int month, int day) {
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		int max = (month == 2 && leap) ? 29 : days[month - 1];
		if (day > max) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		int now = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
				+ today.get(Calendar.DAY_OF_MONTH);
		return year * 10000 + month * 100 + day <= now;
	}
}
