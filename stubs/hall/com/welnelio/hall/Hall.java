/*
 * Stand-in for the hall (package com.welnelio.hall), the host app that signs users in and owns
 * their passengers and addresses; it can't be had here. For the tests and the start example under
 * Robolectric it installs the hall package (so LoginUtil and SettingUtil can open its
 * preferences), signs a user in the way LoginUtil reads it, and answers the plug-in's login,
 * contact and address requests, taking the picks from the user centre through LoginAccessor.
 */
package com.welnelio.hall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welnelio.passport.entities.ContactList;
import com.welnelio.passport.entities.PostalInfoList;
import com.welnelio.passport.entities.UserInfo;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.http.LoginAccessor;

import java.io.File;
import java.util.HashMap;

import org.robolectric.shadows.ShadowActivity;

public class Hall {

	public static final String MUID = "10001";

	public static void install(Application app) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = Constant.PACKAGE_NAME;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = Constant.PACKAGE_NAME;
		// The hall shares its preferences world-readable, which only apps of its age may do.
		pi.applicationInfo.targetSdkVersion = 16;
		File dataDir = new File(app.getCacheDir(), "hall");
		dataDir.mkdirs();
		pi.applicationInfo.dataDir = dataDir.getPath();
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	public static UserInfo user() {
		UserInfo user = new UserInfo();
		user.muid = MUID;
		user.realname = "张三";
		user.username = "zhangsan";
		user.phone = "13800000000";
		return user;
	}

	/**
	 * Writes the signed-in state where LoginUtil reads it: LoginInfo's loginStatus and the user as
	 * a Base64 serialised object.
	 */
	public static void signIn(Context context, UserInfo user) throws Exception {
		Context hall = context.createPackageContext(Constant.PACKAGE_NAME,
				Context.CONTEXT_IGNORE_SECURITY);
		hall.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("loginStatus", true)
				.putString("userInfo", CommTools.getStringFromObjectByBase64(user)).commit();
	}

	/**
	 * Answers the request the activity last started for a result, as the hall would: login signs
	 * the user in and echoes the target data; the contact picker returns every passenger of the
	 * user centre, the address picker its newest address.
	 */
	public static void answer(Activity activity) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(activity)
				.getNextStartedActivityForResult();
		String action = request.intent.getAction();
		Intent data = new Intent();
		HashMap<String, Object> picked = new HashMap<String, Object>();
		if (Constant.ACTION_LOGIN.equals(action)) {
			signIn(activity, user());
			data.putExtra(Constant.TARGET_DATA, request.intent.getStringExtra(Constant.TARGET_DATA));
		} else if (Constant.ACTION_CONTACTLIST.equals(action)) {
			ContactList contacts = LoginAccessor.getContacts(activity, Constant.GET_ALL_DATA);
			picked.put(Constant.SELECTED_DATA, contacts);
			data.putExtra(Constant.SELECTED_DATA, CommTools.getStringFromObjectByBase64(picked));
		} else if (Constant.ACTION_ADDRESSLIST.equals(action)) {
			PostalInfoList addresses = LoginAccessor.getAddress(activity, Constant.GET_ALL_DATA);
			picked.put(Constant.SELECTED_DATA, addresses.getItem(addresses.size() - 1));
			data.putExtra(Constant.SELECTED_DATA, CommTools.getStringFromObjectByBase64(picked));
		} else {
			throw new IllegalStateException("not a hall request: " + request.intent);
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
	}
}
