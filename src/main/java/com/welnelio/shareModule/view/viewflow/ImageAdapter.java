/*
 * Adapter for the help pages: one page per drawable id, each shown in the ImageView imgIcon of the
 * layout comm_module_help_image_item.
 */
package com.welnelio.shareModule.view.viewflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnelio.shareModule.R;

/**
 * Adapter whose items are drawable ids; the position indexes the id array directly, so the
 * position is also the item id.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mIds;

	public ImageAdapter(Context context, int[] ids) {
		mContext = context;
		// A null id array becomes an empty one, so getCount gives 0 and ViewFlow shows no page
		// rather than throwing.
		mIds = ids == null ? new int[] {} : ids;
	}

	public int getCount() {
		return mIds.length;
	}

	/**
	 * A position outside the id array throws ArrayIndexOutOfBoundsException; ViewFlow only asks
	 * for indexes below getCount.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(mIds[position]);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// ViewFlow always passes null here, so each page switch inflates a new item view.
		if (view == null) {
			// Inflated against the parent without attaching, so the layout's own params survive
			// and ViewFlow adds the view with them.
			view = LayoutInflater.from(mContext).inflate(R.layout.comm_module_help_image_item,
					parent, false);
		}
		ImageView image = (ImageView) view.findViewById(R.id.imgIcon);
		image.setImageResource(mIds[position]);
		return view;
	}
}
