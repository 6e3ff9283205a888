/*
 * Abstract help screen that pages through images in a ViewFlow, with a per-page indicator image.
 * When opened as the launcher, it runs subclass start-up work on a background thread in the
 * meantime. A subclass calls setHelpData after onCreate to supply the images and indicators, and
 * initView then binds the views and buttons. Paging calls changeBackGround, and the Close or Start
 * button calls launchActivity, which tells the subclass whether the background work finished
 * before closing. Back shows an exit dialog in launcher mode and simply closes the screen
 * otherwise.
 */
package com.welnelio.shareModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.utils.SettingUtil;
import com.welnelio.shareModule.view.viewflow.CircleFlowIndicator;
import com.welnelio.shareModule.view.viewflow.ImageAdapter;
import com.welnelio.shareModule.view.viewflow.ViewFlow;

/**
 * 帮助界面 viewFlow
 */
public abstract class HelpViewFlowActivity extends BaseActivity {

	/**
	 * Kept so it can be dismissed from onResume and onStop; holds the last exit dialog shown.
	 */
	private AlertDialog ad1;

	private boolean isLauncher = true;
	private volatile boolean isRun = true;
	/**
	 * Set by the background thread and read by launchActivity to choose TreadIsFinish or
	 * TreadIsInterregnum; volatile, as the UI thread reads it.
	 */
	private volatile boolean isFinish = false;
	private ViewFlow viewFlow;
	private ImageView helpSign;
	public TextView btnClose;
	public TextView btnStart;
	private int[] signs = new int[] {};
	private int[] ids = new int[] {};
	private String appName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.comm_module_circle_layout);
		// A missing extra means launcher mode.
		isLauncher = this.getIntent().getBooleanExtra(Constant.HELP_LAUNCHER,
				true);
		SettingUtil.setFirstHelp(this);

		if (isLauncher) {
			// The loop body runs at most once, because isRun is cleared after the first pass. If
			// isRun is already false when the thread starts, theTreadRun never runs and isFinish
			// stays false.
			new Thread() {
				public void run() {
					while (isRun) {
						try {
							theTreadRun();
							isFinish = true;
						} catch (Exception e) {
							isFinish = false;
						}
						isRun = false;
					}
				}
			}.start();
		}
	}

	/**
	 * 这里需要设置两组数据
	 * @param appName
	 * @param ids
	 * @param signs
	 */
	public void setHelpData(String appName,int[] ids ,int[] signs){
		// Must be called after onCreate has set the content view, since initView looks the views
		// up; signs needs one entry per page in ids.
		this.appName = appName;
		this.signs = signs;
		this.ids = ids;
		initView();
	}
	/**
	 * Also called again from onConfigurationChanged, reusing the stored ids and signs.
	 */
	public void initView() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(this, ids));
		viewFlow.init(this);

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		helpSign = (ImageView) findViewById(R.id.viewflowindic2);
		// Guards against the default empty array before setHelpData has supplied data.
		if (signs.length > 0) {
			helpSign.setBackgroundResource(signs[0]);
		}
		btnClose = (TextView) findViewById(R.id.circle_layout_close);
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				launchActivity();
			}
		});
		btnStart = (TextView) findViewById(R.id.circle_layout_start);
		btnStart.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				launchActivity();
			}
		});
	}

	public void launchActivity() {
		// Stops the background loop from starting another pass; nothing here interrupts a
		// theTreadRun call already running.
		isRun = false;
		if (isLauncher) {
			if (isFinish) {
				TreadIsFinish();
			} else {
				TreadIsInterregnum();
			}
		}
		HelpViewFlowActivity.this.finish();
	}

	public abstract void theTreadRun();

	public abstract void theApplicationExit();

	public abstract void TreadIsFinish();

	public abstract void TreadIsInterregnum();

	/**
	 * position is the page index, and signs[position] throws if signs is shorter than the page
	 * count.
	 * With 4 pages, index 3 is at least 4 - 1, so in launcher mode Start replaces Close; outside
	 * launcher mode, Close always shows.
	 */
	public void changeBackGround(int position) {
		helpSign.setBackgroundResource(signs[position]);
		if (position >= viewFlow.mAdapter.getCount() - 1 && isLauncher) {
			btnClose.setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
			btnStart.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (isLauncher) {
			showExitDialog();
		} else {
			isRun = false;
			HelpViewFlowActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as onBackPressed and consumes the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLauncher)
				this.showExitDialog();
			else{
				isRun = false;
				HelpViewFlowActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the dialog field is static, a dialog shown by an earlier instance is dismissed
		// here too.
		if (ad1 != null && ad1.isShowing()) {
			ad1.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (ad1 != null && ad1.isShowing()) {
			ad1.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout for the new configuration, then rebinds the views and listeners.
		this.setContentView(R.layout.comm_module_circle_layout);
		this.initView();
	}

	public void showExitDialog() {
		ad1 = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您确定要退出" + appName + "吗？")
				.setCancelable(true)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only stops the background loop and hands off to the subclass;
								// this listener does not finish the activity itself.
								isRun = false;
								theApplicationExit();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create();
		ad1.show();
	}
}
