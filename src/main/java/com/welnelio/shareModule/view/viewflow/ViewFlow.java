/*
 * Pager for the help screen: shows one view of its adapter at a time, filling the frame. A
 * horizontal swipe (finger down, then up more than the touch slop to the side) moves one page:
 * right-to-left to the next page, left-to-right to the previous one, never past either end. Each
 * page switch updates the CircleFlowIndicator and calls the help activity's changeBackGround with
 * the new page index.
 */
package com.welnelio.shareModule.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.welnelio.shareModule.HelpViewFlowActivity;

public class ViewFlow extends FrameLayout {

	public Adapter mAdapter;

	private HelpViewFlowActivity mActivity;
	private CircleFlowIndicator mIndicator;
	private int mCurrentIndex = 0;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mTracking = false;

	public ViewFlow(Context context) {
		super(context);
		initFlow(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlow(context);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlow(context);
	}

	private void initFlow(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shows the adapter's first page.
	 */
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrentIndex = 0;
		showCurrentView();
		if (mIndicator != null) {
			mIndicator.setCurrent(mCurrentIndex);
		}
	}

	/**
	 * The activity told of every page switch; the first page is not reported.
	 */
	public void init(HelpViewFlowActivity activity) {
		mActivity = activity;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
			mIndicator.setCurrent(mCurrentIndex);
		}
	}

	/**
	 * Pages the adapter holds, 0 without one.
	 */
	int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void showCurrentView() {
		removeAllViews();
		if (getPageCount() == 0) {
			return;
		}
		View view = mAdapter.getView(mCurrentIndex, null, this);
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			addView(view, lp);
		}
	}

	/**
	 * Moves to the page index when it exists and differs from the current one.
	 */
	private void switchTo(int index) {
		if (index < 0 || index >= getPageCount() || index == mCurrentIndex) {
			return;
		}
		mCurrentIndex = index;
		showCurrentView();
		if (mIndicator != null) {
			mIndicator.setCurrent(mCurrentIndex);
		}
		if (mActivity != null) {
			mActivity.changeBackGround(mCurrentIndex);
		}
	}

	/**
	 * Takes the gesture from a clickable page once the finger has moved sideways past the slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = true;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			return mTracking && dx > mTouchSlop && dx > dy;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			if (mTracking) {
				mTracking = false;
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					if (dx < 0) {
						switchTo(mCurrentIndex + 1);
					} else {
						switchTo(mCurrentIndex - 1);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
