/*
 * A vertical LinearLayout that shows an adapter's rows inside a scrolling form, where a ListView
 * can't be nested: setAdapter adds one row per item, and a tap on a row reports the row and its
 * position to the OnItemClickListener.
 */
package com.welnelio.highrail.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(ViewGroup rootView, View selectedView, int pos);
	}

	private OnItemClickListener mOnItemClickListener;

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Rebuilds the rows from the adapter; call it again after the data changes.
	 */
	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int pos = i;
			final View row = adapter.getView(i, null, this);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(LinearLayoutForListView.this, row, pos);
					}
				}
			});
			addView(row);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
