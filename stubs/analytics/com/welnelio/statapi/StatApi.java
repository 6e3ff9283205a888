/*
 * Stand-in for the welnelio StatApi analytics SDK, which no package registry serves. It keeps the
 * calls the plug-in makes (page resume and pause, named events) and reports nothing.
 */
package com.welnelio.statapi;

import android.content.Context;

public class StatApi {

	public static void ActivityOnResume(Context context) {
		// nothing is reported
	}

	public static void ActivityOnPause(Context context) {
		// nothing is reported
	}

	public static void onEvent(Context context, String eventId) {
		// nothing is reported
	}
}
