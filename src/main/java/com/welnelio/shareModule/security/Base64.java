/*
 * The module's Base64 entry point; it hands on to android.util.Base64 with the same flags
 * (LoginUtil decodes the hall's user record with flag 2, NO_WRAP).
 */
package com.welnelio.shareModule.security;

public class Base64 {

	/**
	 * Throws IllegalArgumentException for input that is not Base64, as android.util.Base64 does.
	 */
	public static byte[] decode(byte[] input, int flags) {
		return android.util.Base64.decode(input, flags);
	}
}
