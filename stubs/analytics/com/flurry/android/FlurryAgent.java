/*
 * Stand-in for the Flurry Analytics SDK (FlurryAgent), which no package registry serves in this
 * form. It keeps the session calls the plug-in makes and reports nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void setReportLocation(boolean reportLocation) {
		// nothing is reported
	}

	public static void onStartSession(Context context, String apiKey) {
		// nothing is reported
	}

	public static void onEndSession(Context context) {
		// nothing is reported
	}
}
