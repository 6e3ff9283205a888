/*
 * Common activity base that reports each screen's lifecycle to the StatApi, NetStat and Flurry
 * analytics calls and manages a bottom help panel. initHelp must run after the content view is
 * set, because it looks up the panel's views; it shows the panel only for non-empty text. Opening
 * the help detail starts a five-second Timer whose task posts message 0 to myHandler, which hides
 * the detail again. Hiding it by hand cancels that timer.
 */
package com.welnelio.highrail.plugin.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;
import com.welnelio.statapi.StatApi;
import com.eshore.network.stat.NetStat;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HighRailBaseActivity extends Activity {


	protected LinearLayout mLayoutHelpDetail;
	protected LinearLayout mLayoutHelp;
	protected ImageView mImgHelpShow;
	protected Timer timer = null;
	protected TimerTask timerTask = null;
	
	public HighRailBaseActivity(){
		
	}

	public void onCreate(Bundle saveBundle) {
		// The no-title feature is requested before super.onCreate so it is in place before any
		// subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(saveBundle);
	}

	protected void init(Activity activity, int toolBarId) {
	}


	@Override
	public void onResume() {
		super.onResume();
		StatApi.ActivityOnResume(this);
		NetStat.onResumePage();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop, so every start is paired with a
		// stop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
	}

	@Override
	public void onPause() {
		super.onPause();
		StatApi.ActivityOnPause(this);
		NetStat.onPausePage("HighRail");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The no-data alert of a screen that has nothing to show; OK closes the screen.
	 */
	protected void showNoData() {
		new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_tip)
				.setMessage(R.string.nodata)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/**
	 * 初始化底部的帮助部分
	 */
	public void initHelp(String help) {
		mLayoutHelpDetail = (LinearLayout) findViewById(R.id.LayoutHelpDetail);
		mLayoutHelp = (LinearLayout) findViewById(R.id.LayoutHelp);
		// Null or empty text hides the whole help strip, and the show and hide click listeners are
		// attached only when text is present.
		if (help != null && !help.equals("")) {
			mLayoutHelp.setVisibility(View.VISIBLE);
			mImgHelpShow = (ImageView) findViewById(R.id.ImgHelpShow);
			TextView text = (TextView) findViewById(R.id.bottom_help_text);
			text.setText(help);
			//设置帮助显示的监听
			mImgHelpShow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					locViewShow();
				}
			});
			//设置帮助隐藏的监听
			ImageView mImgHelpHide = (ImageView) mLayoutHelpDetail
					.findViewById(R.id.ImgHelpHide);
			mImgHelpHide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					locViewHide();
				}
			});

		} else {
			mLayoutHelp.setVisibility(View.GONE);
		}
	}

	// 向左隐藏显示提示
	public void locViewHide() {
		mImgHelpShow.setVisibility(View.VISIBLE);
		mImgHelpShow.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_show));
		mLayoutHelpDetail.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_hide));
		mLayoutHelpDetail.setVisibility(View.GONE);
		// Cancels a pending auto-hide so it does not fire again after a manual hide.
		if(timer!=null){
			timer.cancel();
		}
		if(timerTask!=null){
			timerTask.cancel();
		}
	}

	// 向右显示提示
	public void locViewShow() {
		mImgHelpShow.setVisibility(View.GONE);
		mImgHelpShow.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_hide));
		mLayoutHelpDetail.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_show));
		mLayoutHelpDetail.setVisibility(View.VISIBLE);
		locViewHideTimer();
	}
	
	//向左隐藏提示悬浮框
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				locViewHide();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	public void locViewHideTimer() {
		if (mLayoutHelpDetail.getVisibility() == View.VISIBLE) {
			// Schedules the hide only when the detail is actually visible; the task itself runs on
			// the Timer's thread and only posts a message.
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message mes = new Message();
					mes.what = 0;
					myHandler.sendMessage(mes);
				}
			};
			// 5000毫秒后隐藏
			timer.schedule(timerTask, 5000);
		}
	}
}
