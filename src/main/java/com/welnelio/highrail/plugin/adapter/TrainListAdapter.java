/*
 * Shows train search results, one recycled row per map, with the train number, type, two
 * remaining-ticket fields, stations and times, a travel time passed through TrainUtil.subCostTime,
 * and the mileage followed by 公里. If either ticket field reads 已发车, the status area is hidden and
 * sleep_surplus turns dark grey at 18 sp; otherwise both fields are coloured by availability. The
 * start and end icons come from the startStationType and endStationType codes 0, 1 and 2. Any
 * other code sets no icon, so the row keeps the icon its recycled view last had.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;
import com.welnelio.highrail.plugin.util.TrainUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<HashMap<String, Object>> mList;

	public TrainListAdapter(Activity context,
			ArrayList<HashMap<String, Object>> list) {
		
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holderView hv;
		// Views are looked up only when a row is first inflated; after that they come from the
		// holder stored in the tag.
		if (convertView == null) {
			hv = new holderView();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.train_list_item, null);
			hv.checi = (TextView) convertView.findViewById(R.id.train_checi);
			hv.type = (TextView) convertView.findViewById(R.id.train_type);
			hv.sleep_surplus = (TextView) convertView
					.findViewById(R.id.sleep_surplus);
			hv.seat_surplus = (TextView) convertView
					.findViewById(R.id.seat_surplus);
			hv.start_city = (TextView) convertView
					.findViewById(R.id.start_station);
			hv.start_city_time = (TextView) convertView
					.findViewById(R.id.start_time);
			hv.cost_time = (TextView) convertView.findViewById(R.id.cost_time);
			hv.end_city = (TextView) convertView.findViewById(R.id.end_station);
			hv.end_city_time = (TextView) convertView
					.findViewById(R.id.arr_time);
			hv.mileage = (TextView) convertView.findViewById(R.id.mileage);
			hv.start_station_img = (ImageView) convertView
					.findViewById(R.id.start_station_img);
			hv.end_station_img = (ImageView) convertView
					.findViewById(R.id.end_station_img);
			hv.seat_stat_img = (TextView) convertView.findViewById(R.id.seat_img);
			hv.sleep_stat_img = (TextView) convertView.findViewById(R.id.sleep_img);
			hv.seatImgLay = (ViewGroup) convertView.findViewById(R.id.seat_img_lay);
			convertView.setTag(hv);
		} else {
			hv = (holderView) convertView.getTag();

		}
		// Every key read below must be present with a non-null value, since toString is called on
		// each one.
		HashMap<String, Object> maps = mList.get(position);
		hv.checi.setText(maps.get("checi").toString());
		hv.type.setText(maps.get("info").toString());
		hv.sleep_surplus.setText(maps.get("sleepsurplus").toString());
		hv.seat_surplus.setText(maps.get("seatsurplus").toString());
		hv.start_city.setText(maps.get("startstation").toString());
		hv.start_city_time.setText(maps.get("starttime").toString());
		hv.cost_time.setText(TrainUtil.subCostTime(maps.get("costtime")
				.toString()));
		hv.end_city.setText(maps.get("endstation").toString());
		hv.end_city_time.setText(maps.get("endtime").toString());
		hv.mileage.setText(maps.get("mileage").toString() + "公里");
		// A match in either field is enough to style the row as departed. Only sleep_surplus is
		// restyled in this branch.
		if(maps.get("sleepsurplus").toString().equals("已发车") || maps.get("seatsurplus").toString().equals("已发车")){
			hv.sleep_stat_img.setVisibility(View.GONE);
			hv.seatImgLay.setVisibility(View.GONE);
			hv.sleep_surplus.setTextColor(0xff464646);
			hv.sleep_surplus.setTextSize(18);
		}else{
			// Visibility and text sizes are reset here because the recycled row may have been
			// styled as departed before.
			hv.seatImgLay.setVisibility(View.VISIBLE);
			hv.sleep_stat_img.setVisibility(View.VISIBLE);
			hv.sleep_surplus.setTextSize(14);
			hv.seat_surplus.setTextSize(14);
			// 无票 gives red, 紧张 gives orange and anything else gives black. The seat field below
			// follows the same rule.
			if(maps.get("sleepsurplus").toString().equals("无票")){
				hv.sleep_surplus.setTextColor(0xffff0000);
			}else if(maps.get("sleepsurplus").toString().equals("紧张")){
				hv.sleep_surplus.setTextColor(0xffff7400);
			}else{
				hv.sleep_surplus.setTextColor(0xff000000);
			}
			
			if(maps.get("seatsurplus").toString().equals("无票")){
				hv.seat_surplus.setTextColor(0xffff0000);
			}else if(maps.get("seatsurplus").toString().equals("紧张")){
				hv.seat_surplus.setTextColor(0xffff7400);
			}else{
				hv.seat_surplus.setTextColor(0xff000000);
			}
		}
		
		//设置始发地 列车图标
		if(maps.get("startStationType").toString().equals("0")){
			//始发站
			hv.start_station_img.setBackgroundResource(R.drawable.start_station_ico);
		}else if(maps.get("startStationType").toString().equals("2")){
			//终点站
			hv.start_station_img.setBackgroundResource(R.drawable.end_station_ico);
		}else if(maps.get("startStationType").toString().equals("1")){
			//经停站
			hv.start_station_img.setBackgroundResource(R.drawable.pass_station_ico);
		}
		
		//设置目的地 列车图标
		if(maps.get("endStationType").toString().equals("0")){
			//始发站
			hv.end_station_img.setBackgroundResource(R.drawable.start_station_ico);
		}else if(maps.get("endStationType").toString().equals("2")){
			//终点站
			hv.end_station_img.setBackgroundResource(R.drawable.end_station_ico);
		}else if(maps.get("endStationType").toString().equals("1")){
			//经停站
			hv.end_station_img.setBackgroundResource(R.drawable.pass_station_ico);
		}
		
		// Returns either the newly inflated row or the recycled one, now fully rebound to this
		// position's map.
		return convertView;
	}

	/**
	 * Holds the row's views in the view tag, so findViewById runs only once per inflated row.
	 */
	class holderView {
		TextView checi; // 车次
		TextView type; // 车型
		TextView sleep_surplus; // 软卧余票
		TextView seat_surplus;// 硬座余票
		TextView start_city; // 起始地
		TextView start_city_time; // 开车时间
		TextView cost_time; // 历时
		TextView end_city; // 目的地
		TextView end_city_time; // 达到时间
		TextView mileage;// 路程里程
		ImageView start_station_img; // 始发车站
		ImageView end_station_img; // 到达车站
		TextView seat_stat_img;// 余票状态
		TextView sleep_stat_img;
		ViewGroup seatImgLay;
		ViewGroup viewGroup;
	}

}
