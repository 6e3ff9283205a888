/*
 * Shared keys, codes and colors for the module, plus two lookups on the device model. Intent extra
 * and action strings, operation codes, dialog ids used by BaseController.onCreateDialog, and data
 * and update modes are plain constants. getScreenOrientation and isUnsupportPhone compare
 * Build.MODEL, ignoring case, against fixed model lists.
 */
package com.welnelio.shareModule.comm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;

public class Constant {

    public static final String TAG = "CommonModule";

    //  for db
    public static final String DATABASE = "welnelio_commonmodule.db";
    public static final String PACKAGE_NAME = "com.welnelio.hall";
    public static final String INIT_DB_VERSION = "com.welnelio.passport.comm.dbversion";
    public static final String TARGET_PACKAGE_NAME = "com.welnelio.passport.comm.targerPackageName";
    public static final String TARGET_CLASS_NAME = "com.welnelio.passport.comm.targetClassName";
    public static final String TARGET_DATA = "com.welnelio.passport.comm.targetData";
    public static final String SELECTED_DATA = "selected_data";
    
    public static final String HELP_VERSION = "com.welnelio.shareModule.comm.plugin.helpversion";
    /**
     * Intent extra read by HelpViewFlowActivity; when it is absent, launcher mode is assumed.
     */
    public static final String HELP_LAUNCHER = "com.welnelio.shareModule.comm.plugin.isLauncher";
    public static final String ACTION_PLUGIN_ORDER = "com.welnelio.plugin.order";

    // for operation
    public static final String ACTION_ADD = "0";
    /**
     * Operation codes are strings, "0" to "2", not ints.
     */
    public static final String ACTION_MODIFY = "1";
    public static final String ACTION_DELETE = "2";

    // for error
    public static final int UNKNOWERROR = 1500;
    public static final int NETWORKUNAVAILABLE = 1501;
    public static final int NODATA = 1502;
    public static final int EXITAPP = 1503;
    public static final int UPGRADE = 1504;
    public static final int NETWORKTIMEOUT = 1505;


    // for action
    public static final String ACTION_MODEl = "action_model";
    public static final String ACTION_CONTACTLIST = "com.welnelio.passport.contact";
    public static final String ACTION_ADDRESSLIST = "com.welnelio.passport.address";
    public static final String ACTION_USERCENTER = "com.welnelio.passport.usercenter";
    public static final String ACTION_REGISTER = "com.welnelio.passport.register";
    public static final String ACTION_LOGIN = "com.welnelio.passport.login";
    public static final int CONTACT_ACTION_VIEW_INDEX = 1600;
    public static final int CONTACT_ACTION_SINGLE_PICK_INDEX = 1601;
    public static final int CONTACT_ACTION_MULTI_PICK_INDEX = 1602;
    public static final int ADDRESS_ACTION_VIEW_INDEX = 1603;
    public static final int ADDRESS_ACTION_PICK_INDEX = 1604;

    // get data
    public static final int GET_ALL_DATA = 0;
    public static final int GET_DEFAULT_DATA = 1;

    // app screen orientation
    private static final String[] SCREEN_LANDSCAPE_ONLY = new String[]{};
    private static final String[] SCREEN_PORTRAIT_ONLY = new String[]{};
    private static final String[] SCREEN_PORTRAIT_LANDSCAPE_ALL = new String[]{"XT883"};

    // color
    public static final int COLOR_TEXT_BLACK = 0xff333333;
    public static final int COLOR_TEXT_GRAY = 0xff666666;
    public static final int COLOR_TEXT_WHITE = 0xffffffff;
    public static final int COLOR_TEXT_DISABLED = 0xff898989;

    public static final int UPDATE_AUTO = 0;
    public static final int UPDATE_MANUAL = 1;
    
    // unsupport phone for app
    private static final String[] UNSUPPORT_PHONE = new String[] { "PM700-c3","Android for Telechips TCC8900 Evaluation Board" };

    /**
     * Starts at portrait and checks the three lists in order, so a later match overrides an
     * earlier one. For example, a model equal to the single entry of
     * SCREEN_PORTRAIT_LANDSCAPE_ALL, in any letter case, yields SCREEN_ORIENTATION_UNSPECIFIED;
     * any other model yields portrait.
     */
    public static int getScreenOrientation(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        for (String model : SCREEN_LANDSCAPE_ONLY) {
            // Both sides are upper-cased, so the comparison ignores case but still needs the whole
            // model name to match.
            if (model.toUpperCase().equals(android.os.Build.MODEL.toUpperCase())) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            }
        }

        for (String model : SCREEN_PORTRAIT_ONLY) {
            if (model.toUpperCase().equals(android.os.Build.MODEL.toUpperCase())) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            }
        }

        for (String model : SCREEN_PORTRAIT_LANDSCAPE_ALL) {
            if (model.toUpperCase().equals(android.os.Build.MODEL.toUpperCase())) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
            }
        }
        
        return orientation;
    }
    
    // 是否是不支持的手机对应用进行支持
    public static boolean isUnsupportPhone() {
        boolean isUnsupport = false;
        for (String model : UNSUPPORT_PHONE) {
            if (model.toUpperCase().equals(android.os.Build.MODEL.toUpperCase())) {
                isUnsupport = true;
                break;
            }
        }

        return isUnsupport;
    }
}
