/*
 * The plug-in's Application. Every screen built on BaseController adds itself to the list of open
 * activities when it is created and removes itself when destroyed; CommTools.exitApp finishes
 * whatever the list still holds.
 */
package com.welnelio.shareModule.comm;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class CTApplication extends Application {

	private final List<Activity> mActivityList = new ArrayList<Activity>();

	public void addActivityToList(Activity activity) {
		synchronized (mActivityList) {
			if (activity != null && !mActivityList.contains(activity)) {
				mActivityList.add(activity);
			}
		}
	}

	public void removeActivityFromList(Activity activity) {
		synchronized (mActivityList) {
			mActivityList.remove(activity);
		}
	}

	/**
	 * A copy of the open activities, oldest first, so callers may finish them while the
	 * activities remove themselves from the list.
	 */
	public List<Activity> getActivityList() {
		synchronized (mActivityList) {
			return new ArrayList<Activity>(mActivityList);
		}
	}
}
