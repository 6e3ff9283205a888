/*
 * Hands this app's name, three page images and three sign images to the shared help-flow base
 * class. When the base reports its run has finished, it starts LauncherActivity with a fromHelp
 * flag and closes itself. An exit request simply finishes.
 */
package com.welnelio.highrail.plugin;

import android.content.Intent;
import android.os.Bundle;

public class HelpViewFlowActivity extends
		com.welnelio.shareModule.HelpViewFlowActivity {
	private static final int[] signs = new int[] { R.drawable.help_sign_1,
			R.drawable.help_sign_2, R.drawable.help_sign_3 };
	private static final int ids[] = new int[] { R.drawable.help_1,
			R.drawable.help_2, R.drawable.help_3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHelpData(getString(R.string.app_name), ids, signs);
	}

	@Override
	public void theTreadRun() {

	}

	@Override
	public void TreadIsFinish() {
		Intent i = new Intent(this, LauncherActivity.class);
		// The extra lets LauncherActivity tell that it was opened from this help flow.
		i.putExtra("fromHelp", true);
		startActivity(i);

		finish();
	}

	@Override
	public void TreadIsInterregnum() {

	}

	@Override
	public void theApplicationExit() {
		finish();
	}
}
