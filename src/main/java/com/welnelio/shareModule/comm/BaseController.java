/*
 * Delegate to which an Activity forwards its lifecycle and dialog callbacks. It registers the
 * activity with the application, sets its orientation, reports page and session events to StatApi,
 * NetStat and Flurry, and builds the shared error and exit dialogs. Background code posts a
 * message to a BaseHandler whose what is a Constant dialog id and whose obj may be a click
 * listener. The handler stores that listener and asks the activity to show the dialog, so
 * onCreateDialog can attach it; mShowDialog switches that path off.
 */
package com.welnelio.shareModule.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;

import com.welnelio.statapi.StatApi;
import com.eshore.network.stat.NetStat;
import com.flurry.android.FlurryAgent;

public class BaseController {
    protected Activity mContext;
    protected DialogInterface.OnClickListener mClickListener;
    protected boolean mShowDialog = true;

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public BaseController(Context context, boolean showDialog) {
        mContext = (Activity) context;
        this.mShowDialog = showDialog;
    }

    /**
     * Registers the activity with the application's list, which onDestroy undoes, so the two calls
     * must stay paired. Orientation comes from the device model via Constant.getScreenOrientation.
     */
    public void onCreate(Bundle savedInstanceState) {
        ((CTApplication) mContext.getApplication()).addActivityToList(mContext);

        // Set the screen orientation
        mContext.setRequestedOrientation(Constant.getScreenOrientation(mContext));
    }

    /**
     * Builds the dialog for the four ids handled below; any other id, such as UPGRADE or
     * NETWORKTIMEOUT, returns null.
     */
    public Dialog onCreateDialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		AlertDialog dialog = null;
		switch (id) {
		case Constant.UNKNOWERROR:
			builder.setTitle("提示");
			builder.setMessage(ResourceAccessor.getNetworkErrorMsg(mContext));
			// Uses the listener stored by BaseHandler; a null listener gives a button that only
			// closes the dialog.
			builder.setPositiveButton("确定", mClickListener);
			dialog = builder.create();
			break;
		case Constant.NETWORKUNAVAILABLE:
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    // Finishes this screen first, then opens the system wireless settings.
                    mContext.finish();
                    mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			});
			builder.setMessage(ResourceAccessor.getNetworkUnavailableMsg(mContext));
			dialog = builder.create();
			break;
		case Constant.NODATA:
			builder.setTitle("提示");
			builder.setMessage("对不起，没有找到相关数据");
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    mContext.finish();
                }
            });
			// Cancelling with back finishes the screen too, the same as pressing OK.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
                    mContext.finish();
				}
			});
			dialog = builder.create();
			break;
		case Constant.EXITAPP:
			builder.setTitle("提示");
			builder.setMessage("您确定要退出" + CommTools.getAppName(mContext) + "吗？");
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					CommTools.exitApp(mContext);
				}
			});
			builder.setNegativeButton("取消", mClickListener);
			// Cancelling acts like pressing Cancel: the stored listener, if any, is called with
			// which 0.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mClickListener != null) {
						mClickListener.onClick(dialog, 0);
					}
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

    /**
     * Adds nothing and returns the menu unchanged.
     */
    public Menu onCreateOptionsMenu(Menu menu) {
    	return menu;
	}

    public boolean onOptionsItemSelected(MenuItem item) {
    	// Returns false, so no item is consumed here.
    	return false;
	}

	public void onPause() {
		StatApi.ActivityOnPause(mContext);
	    NetStat.onPausePage(ResourceAccessor.getAppProjectName(mContext));
	}

	public void onResume() {
		StatApi.ActivityOnResume(mContext);
	    NetStat.onResumePage();
	}

	public void onStart() {
		// Location reporting is turned off before the session starts.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(mContext,ResourceAccessor.getFlurryKey(mContext));
	}

	public void onStop() {
        // Ends the session that onStart began, so the two must stay paired.
        FlurryAgent.onEndSession(mContext);
	}

	public SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public void setShowDialog(boolean showDialog) {
		this.mShowDialog = showDialog;
	}

	public void onDestroy() {
		((CTApplication) mContext.getApplication()).removeActivityFromList(mContext);
	}

	/**
	 * Handler for dialog requests; as an inner class, it reads mShowDialog and writes
	 * mClickListener of its controller.
	 */
	public class BaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mShowDialog) {
				// Reset first so that a listener from an earlier message never carries over to a
				// message without one.
				mClickListener = null;
				if (msg.obj != null && msg.obj instanceof DialogInterface.OnClickListener) {
					mClickListener = (DialogInterface.OnClickListener) msg.obj;
				}
				// msg.what must be a dialog id known to onCreateDialog. The old dialog is removed
				// first, so the new one is built with this message's listener.
				mContext.removeDialog(msg.what);
				mContext.showDialog(msg.what);
			}
		}
	}

    /**
     * Ready-made listener that finishes the activity, meant to be posted as msg.obj.
     */
    public DialogInterface.OnClickListener mFinishActivityListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mContext.finish();
        }
    };
}
