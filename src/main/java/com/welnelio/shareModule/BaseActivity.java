/*
 * Activity base for the module's own screens: it holds a BaseController and forwards the
 * lifecycle, dialog and menu callbacks to it, so each screen is registered with the application,
 * reports to the analytics stand-ins and gets the shared dialogs. The overridable methods stay
 * protected where Activity allows it, so subclasses may keep theirs protected or widen them.
 */
package com.welnelio.shareModule;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.welnelio.shareModule.comm.BaseController;

public class BaseActivity extends Activity {

	private BaseController mController = new BaseController(this, true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mController.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mController.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mController.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mController.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mController.onDestroy();
	}

	/**
	 * The controller's dialog for its ids; any other id falls back to Activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = mController.onCreateDialog(id);
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mController.onCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mController.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
