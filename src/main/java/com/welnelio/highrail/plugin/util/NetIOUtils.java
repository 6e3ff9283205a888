/*
 * The network check the screens run before a task: without a connection it tells the user, cancels
 * the task and returns true, so the caller shows no progress dialog.
 */
package com.welnelio.highrail.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welnelio.shareModule.comm.ResourceAccessor;

public class NetIOUtils {

	public static boolean showNoNetDialogForTask(Activity activity, AsyncTask<?, ?, ?> task) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return false;
		}
		Toast.makeText(activity, ResourceAccessor.getNetworkUnavailableMsg(activity),
				Toast.LENGTH_LONG).show();
		if (task != null) {
			task.cancel(true);
		}
		return true;
	}
}
