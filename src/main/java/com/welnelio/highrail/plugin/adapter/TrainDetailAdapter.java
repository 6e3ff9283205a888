/*
 * Shows the stops of one train as a table, with one recycled row per stop map giving the stop
 * number, name, departure and arrival times and distance. Row backgrounds alternate between even
 * and odd positions, and the last row gets separate bottom drawables. The sn and en passed to the
 * constructor mark a range of stop numbers: stops inside it are drawn dark green, and the rest
 * light grey.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainDetailAdapter extends BaseAdapter{
	private Activity mContext;
	private ArrayList<HashMap<String, Object>> mList;
	private int sn;
	private int en;
	
	public TrainDetailAdapter(Activity context,ArrayList<HashMap<String, Object>> list,int sn,int en)
	{
		mContext = context;
		mList = list;
		this.sn = sn;
		this.en = en;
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
		HashMap<String, Object> map = mList.get(position);
		// A missing key becomes an empty string, so setText never receives null.
		String id = map.get("StationNo")==null?"":map.get("StationNo").toString();
		String start_time = map.get("StartTime")==null?"":map.get("StartTime").toString();
		String end_time = map.get("ArrTime")==null?"":map.get("ArrTime").toString();
		String mileage = map.get("Distance")==null?"":map.get("Distance").toString();
		String start_city = map.get("Name")==null?"":map.get("Name").toString();
		holdView hv;
		if(convertView == null)
		{
			hv = new holdView();
			convertView = mContext.getLayoutInflater().inflate(R.layout.train_detail_item, null);
			hv.start_city = (TextView)convertView.findViewById(R.id.train_name);
			hv.start_city_time = (TextView)convertView.findViewById(R.id.train_deatil_starttime);
			hv.end_city_time = (TextView)convertView.findViewById(R.id.train_deatil_arrtime);
			hv.mileage = (TextView)convertView.findViewById(R.id.train_distance);
			hv.id = (TextView)convertView.findViewById(R.id.train_stationno);
			convertView.setTag(hv);
		}else{
			hv = (holdView) convertView.getTag();
		}
		
		//设置背景
		if(position==mList.size()-1)
		{
			// Example: with 4 stops the last row is position 3, which is odd, so it uses
			// table_buttom_2. With 5 stops the last row is position 4 and uses table_buttom.
			if(position%2==0)
				convertView.setBackgroundResource(R.drawable.table_buttom);
			else
				convertView.setBackgroundResource(R.drawable.table_buttom_2);
		}
		else
		{
			if(position%2==0)
			{
				convertView.setBackgroundResource(R.drawable.table_m_1);
			}else{
				convertView.setBackgroundResource(R.drawable.table_m_2);
			}
		}
		hv.id.setText(id);
		hv.start_city.setText(start_city);
		hv.start_city_time.setText(start_time);
		hv.end_city_time.setText(end_time);
		hv.mileage.setText(mileage);
		//设置字体颜色
		int color = id.length() > 0 && sn<= Integer.valueOf(id) && en >= Integer.valueOf(id) ? 0xff295b0a:0xffbfbfbf;
		hv.id.setTextColor(color);
		hv.start_city.setTextColor(color);
		hv.start_city_time.setTextColor(color);
		hv.end_city_time.setTextColor(color);
		hv.mileage.setTextColor(color);
		return convertView;
	}
	class holdView
	{
		TextView id;//车站编号
		TextView start_city;//出发城市名
		TextView start_city_time;//始发时间
		TextView end_city_time;//结束时间
		TextView mileage;//公里数
	}

}
