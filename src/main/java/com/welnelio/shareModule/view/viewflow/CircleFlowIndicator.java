/*
 * Page indicator for ViewFlow: one circle per page in a centred row, every circle outlined in the
 * stroke colour and the current page's circle filled with the fill colour. Colours and radius come
 * from the XML attributes fillColor, strokeColor and radius (R.styleable.CircleFlowIndicator);
 * without them the circles are white with a 4dp radius.
 */
package com.welnelio.shareModule.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welnelio.shareModule.R;

public class CircleFlowIndicator extends View {

	private static final int DEFAULT_COLOR = 0xFFFFFFFF;
	private static final float DEFAULT_RADIUS_DP = 4f;

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent = 0;

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(DEFAULT_COLOR, DEFAULT_COLOR, defaultRadius(context));
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int fillColor = a.getColor(R.styleable.CircleFlowIndicator_fillColor, DEFAULT_COLOR);
		int strokeColor = a.getColor(R.styleable.CircleFlowIndicator_strokeColor, DEFAULT_COLOR);
		float radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, defaultRadius(context));
		a.recycle();
		initColors(fillColor, strokeColor, radius);
	}

	private static float defaultRadius(Context context) {
		return DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	private void initColors(int fillColor, int strokeColor, float radius) {
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(strokeColor);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(fillColor);
		mRadius = radius;
	}

	/**
	 * The pager whose page count sets the number of circles.
	 */
	void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	/**
	 * Fills the circle of the given page.
	 */
	void setCurrent(int index) {
		mCurrent = index;
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getPageCount();
	}

	/**
	 * Circles are 2r wide with r between them.
	 */
	private float getRowWidth(int count) {
		if (count <= 0) {
			return 0;
		}
		return count * 2 * mRadius + (count - 1) * mRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft() + (contentWidth - getRowWidth(count)) / 2;
		float cy = getPaddingTop() + contentHeight / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + mRadius + i * 3 * mRadius;
			if (i == mCurrent) {
				canvas.drawCircle(cx, cy, mRadius, mPaintFill);
			}
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wantWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + getRowWidth(getCount()) + 1);
		int wantHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
				resolveSize(wantHeight, heightMeasureSpec));
	}
}
