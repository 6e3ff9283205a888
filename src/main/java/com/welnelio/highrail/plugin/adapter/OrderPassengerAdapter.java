/*
 * Lists an order's passengers from a list of maps supplied by the caller. Each recycled row shows
 * the passenger's name, card number and card type. The divider under a row is hidden on the last
 * row only, so the list ends without a trailing line.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;

import java.util.ArrayList;
import java.util.Map;

public class OrderPassengerAdapter extends BaseAdapter{
	private Activity mContext;
	private ArrayList<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	
	public OrderPassengerAdapter(Activity context, ArrayList<Map<String,Object>> data)
	{
		this.data = data;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holdView hv;
		
		if(convertView == null)
		{
			hv = new holdView();
			convertView = mContext.getLayoutInflater().inflate(R.layout.person_list_item, null);
			hv.name = (TextView) convertView.findViewById(R.id.person_item_name);
			hv.sex = (TextView) convertView.findViewById(R.id.person_item_sex);
			hv.type = (TextView) convertView.findViewById(R.id.person_item_cardType);
			hv.card = (TextView) convertView.findViewById(R.id.person_item_card);
			hv.divider = convertView.findViewById(R.id.person_item_divider);
			convertView.setTag(hv);
		}else{
			hv = (holdView) convertView.getTag();
		}
		
		// Each map must hold non-null "name", "card" and "cardType" values, since toString is
		// called on them.
		Map<String, Object> map = data.get(position);
		hv.name.setText(map.get("name").toString());
		hv.card.setText(map.get("card").toString());
		hv.type.setText(map.get("cardType").toString());
		
		// Visibility is set in both branches because a row that was last may later be reused in
		// the middle of the list.
		if(position == data.size()-1)
			hv.divider.setVisibility(View.GONE);
		else
			hv.divider.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	class holdView
	{
		TextView name;
		TextView sex;
		TextView type;
		TextView card;
		View divider;
	}
}
