/*
 * Fills the letter-indexed station list. Rows marked as titles show a first letter as white text
 * on a blue bar. Other rows show a station name in black, with a check image that appears only for
 * the station passed to the activity as the "selectCityName" intent extra.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;
import com.welnelio.highrail.plugin.model.Station;

import java.util.ArrayList;

/**
 * 字母索引 adapter
 * 
 */
public class StationListAdapter extends LetterListAdapter {

	private Activity mActivity;

	public StationListAdapter() {
		super();
	}

	/**
	 * Sets this class's own mActivity, which setTheView uses both to inflate rows and to read the
	 * intent.
	 */
	public StationListAdapter(Activity activity,
			ArrayList<Station> citylist) {
		this.mCitylist = citylist;
		this.mActivity = activity;

	}

	@Override
	public View setTheView(int position, View convertView, ViewGroup parent) {
		boolean isTitle = mCitylist.get(position).isTitle() ;

		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.city_list_item, null);
			holder.selectedImage = (ImageView) convertView
					.findViewById(R.id.selected_item);
			holder.cityText = (TextView) convertView.findViewById(R.id.city_info);
			holder.cityLay = (RelativeLayout) convertView
					.findViewById(R.id.city_list_item_lay);
			holder.cityLay2 = (LinearLayout) convertView
					.findViewById(R.id.city_list_item_lay2);
			convertView.setTag(holder);

		} else {
			holder = (viewHolder) convertView.getTag();

		}

		// The cast needs cityLay's parent in city_list_item to be a LinearLayout. The height of 55
		// is in pixels and is applied to both kinds of row.
		LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.cityLay
				.getLayoutParams();

		Params.height = 55;
		// Both branches set every property they touch, because a recycled view can switch between
		// a header row and a station row.
		if (isTitle) {
			holder.cityLay.setLayoutParams(Params);
			holder.selectedImage.setVisibility(View.GONE);
			holder.cityText.setTextColor(0xffffffff);
			holder.cityLay2.setBackgroundResource(R.drawable.blue_bar);
			holder.cityText.setPadding(15, 3, 0, 0);
			String firstLetter = mCitylist.get(position).getFirst_letter();
			holder.cityText.setText(firstLetter);
		} else {
			holder.cityLay.setLayoutParams(Params);
			// INVISIBLE rather than GONE keeps the image's space in the layout even when the
			// station is not selected.
			holder.selectedImage.setVisibility(View.INVISIBLE);
			holder.cityText.setTextColor(0xff000000);
			holder.cityText.setPadding(0, 0, 0, 0);
			holder.cityLay2.setBackgroundResource(R.drawable.color_list_selector);
			String cityName = mCitylist.get(position).getStation();
			holder.cityText.setText(cityName);
			String selectCityName = mActivity.getIntent().getStringExtra("selectCityName");
			// The name must match the extra exactly; a null or empty extra selects nothing.
			if (selectCityName != null && !"".equals(selectCityName) && selectCityName.equals(cityName)) {
				holder.selectedImage.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class viewHolder {
		ImageView selectedImage;
		TextView cityText;
		LinearLayout cityLay2;
		RelativeLayout cityLay;

	}


}
