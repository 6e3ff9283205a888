/*
 * Keeps a sync-contacts flag in the "SettingInfo" preferences of another package context, reading
 * and writing it through that package. Separately, it tracks in a private preference file whether
 * the help screen has been shown for the current app version. isFirstHelp compares the stored
 * version name with CommTools.getVersionName, and setFirstHelp stores the current one, so help
 * shows again once after every version change. A missing package makes the read return false and
 * the write do nothing.
 */
package com.welnelio.shareModule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welnelio.shareModule.comm.CommTools;

/**
 * 设置项的工具类
 */
public class SettingUtil {
	/**
	 * 获取当前是否开启同步联系人
	 * @param context
	 * @return
	 */
	public static boolean isSyncAddressContact(Context context) {
		boolean isSyncAddressContact = false;
        String pkg = "com.welnelio.hall";
        Context friendContext;
        try {
            friendContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sp = friendContext.getSharedPreferences(
            	"SettingInfo",
            	Context.MODE_WORLD_READABLE);
            // The key is spelled syncAdressContactStatus, and setSyncAddressContact writes the
            // same key, so both must change together.
            isSyncAddressContact = sp.getBoolean("syncAdressContactStatus", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return isSyncAddressContact;
	}
	
	public static void setSyncAddressContact(Context context, boolean isSyncAddressContact) {
        String pkg = "com.welnelio.hall";
        Context friendContext;
        try {
            friendContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences settings = friendContext.getSharedPreferences(
            	"SettingInfo",
            	Context.MODE_WORLD_READABLE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("syncAdressContactStatus",
            		isSyncAddressContact);
            // commit writes synchronously before it returns.
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 查询帮助，判断是版本是否是第一次启动
	 * @param context
	 * @return
	 */
	public static boolean isFirstHelp(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com.welnelio.shareModule.comm.plugin.helpversion", Context.MODE_PRIVATE);
		String preferencesVersionName = pref.getString("com.welnelio.shareModule.comm.plugin.helpversion", "");
		String mCurrentVersionName = CommTools.getVersionName(context);
		// An empty stored value means help was never shown; for example, a stored "2.1" against a
		// current "2.2" returns true until setFirstHelp saves "2.2".
		return preferencesVersionName.equals("") || !preferencesVersionName.equals(mCurrentVersionName);
	}
	
	/**
	 * 查询帮助，设置是否已经展示过版本帮助信息
	 * @param context
	 */
	public static void setFirstHelp(Context context) {
		String mCurrentVersionName = CommTools.getVersionName(context);
		SharedPreferences pref = context.getSharedPreferences("com.welnelio.shareModule.comm.plugin.helpversion", Context.MODE_PRIVATE);
		// The same string serves as both the file name and the key, and isFirstHelp must use both
		// unchanged.
		pref.edit().putString("com.welnelio.shareModule.comm.plugin.helpversion", mCurrentVersionName).commit();
	}
}
