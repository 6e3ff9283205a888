/*
 * Stand-in for the eshore NetStat network-statistics SDK, which no package registry serves. It
 * keeps the page calls the plug-in makes and reports nothing.
 */
package com.eshore.network.stat;

public class NetStat {

	public static void onResumePage() {
		// nothing is reported
	}

	public static void onPausePage(String pageName) {
		// nothing is reported
	}
}
