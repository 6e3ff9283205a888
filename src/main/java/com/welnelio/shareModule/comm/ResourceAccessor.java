/*
 * Static getters that read this module's string and raw resources through a Context, keeping the
 * resource ids in one place; each getter needs a non-null Context.
 */
package com.welnelio.shareModule.comm;

import android.content.Context;

import com.welnelio.shareModule.R;

import java.io.InputStream;

public class ResourceAccessor {
	public static String getNetworkErrorMsg(Context context) {
		return context.getString(R.string.networkerror);
	}
	public static String getNetworkUnavailableMsg(Context context) {
		return context.getString(R.string.unavailablenetwork);
	}
	
	public static String getUserCenterSpId(Context context){
		return context.getString(R.string.user_center_spid);
	}
	public static String getUserCenterSpSecret(Context context) {
		return context.getString(R.string.SPSecret);
	}
	public static String getFlurryKey(Context context) {
		return context.getString(R.string.flurry_key);
	}
	public static String getAppProjectName(Context context) {
		return context.getString(R.string.app_project_name);
	}
	/**
	 * Opens a new stream on each call; the caller owns it and must close it.
	 */
	public static InputStream getWelnelioCommonModuleDB(Context context) {
		return context.getResources().openRawResource(R.raw.welnelio_commonmodule);
	}
	public static String getUserCenterUrl(Context context) {
		return context.getString(R.string.user_url);
	}
}
