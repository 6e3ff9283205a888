/*
 * Reads the login state and the stored user of another installed package by opening its package
 * context and its "LoginInfo" shared preferences. The user is stored there as a Base64 string of a
 * Java-serialized UserInfo, which getUserInfo decodes and rebuilds through
 * CommTools.ModelInputStream. The class also exposes the spid from ResourceAccessor, the
 * exportType sent with each request and a mapping from sex codes to labels. A missing package or
 * unreadable data gives false or null instead of throwing.
 */
package com.welnelio.shareModule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welnelio.passport.entities.UserInfo;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.ResourceAccessor;
import com.welnelio.shareModule.security.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * 登陆帮助类，提供基础的获取登陆相关信息的方法
 */
public class LoginUtil {
	/**
	 * LoginAccessor sends this with each request; it is public and not final, so a change affects
	 * all later requests.
	 */
	public static String exportType = "json";
	
	/**
	 * 获取当前是否登录状态
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
        boolean isLogin = false;
        try {
            String pkg = "com.welnelio.hall";
            // If the package is not installed, NameNotFoundException is caught and the method
            // reports not logged in.
            Context friendContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sp = friendContext.getSharedPreferences("LoginInfo",
                    Context.MODE_WORLD_READABLE);
            isLogin = sp.getBoolean("loginStatus", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isLogin;
	}

	/**
	 * 获取保存的登陆用户信息,若没有则返回NULL
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfo(Context context) {
        String pkg = "com.welnelio.hall";
        Context friendContext;
        String userInfoBase64 = null;
        UserInfo userInfo = null;
        try {
            friendContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sp = friendContext.getSharedPreferences("LoginInfo",
                    Context.MODE_WORLD_READABLE);
            userInfoBase64 = sp.getString("userInfo", null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key leaves userInfoBase64 null, so null is returned without decoding.
        if (userInfoBase64 != null) {
            byte[] base64Bytes = Base64.decode(userInfoBase64.getBytes(), 2);

		    ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		    ObjectInputStream ois;
		    try {
			    ois = new CommTools.ModelInputStream(bais);
			    // Any stream or class error is printed, and userInfo stays null.
			    userInfo = (UserInfo) ois.readObject();
		    } catch (StreamCorruptedException e) {
			    e.printStackTrace();
		    } catch (ClassNotFoundException e) {
			    e.printStackTrace();
		    } catch (IOException e) {
			    e.printStackTrace();
		    }
        }

		return userInfo;
	}
	
	/**
	 * 获取spid
	 * @param context
	 * @return
	 */
	public static String getSpid(Context context) {
		return ResourceAccessor.getUserCenterSpId(context);
	}
	
	/**
	 * "0" and "1" map to their own labels and any other value to the third; sexId must not be
	 * null.
	 */
	public static String getSex(String sexId) {
		if (sexId.equals("0")) {
			return "女";
		} else if (sexId.equals("1")) {
			return "男";
		} else {
			return "保密";
		}
	}
}
