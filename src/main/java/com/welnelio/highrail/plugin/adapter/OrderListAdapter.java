/*
 * Shows a list of train orders, one row per order. The constructor flattens the OrderResult once
 * into a list of string-keyed maps through getMap. getView reads those maps back to fill a
 * recycled row with the date, total price, "start-end" station text, train number and a coloured
 * status label. The row's inner LinearLayout switches between horizontal and vertical depending on
 * how long the station and train text is. The map list is built only in the constructor, so orders
 * added to the OrderResult later do not appear.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnelio.highrail.plugin.R;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.util.TrainUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {
	private Activity mContext;
	ArrayList<HashMap<String, Object>> list;
	OrderResult sort_orderResult = new OrderResult();

	public OrderListAdapter(Activity context, OrderResult orderResult) {
		this.mContext = context;
		this.sort_orderResult = orderResult;
		this.list = getMap(orderResult);

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every key read here must hold a non-null value, because toString is called on each one.
		String date = list.get(position).get("date").toString();
		String price = list.get(position).get("price").toString();
		String type = list.get(position).get("type").toString();
		String checi = list.get(position).get("checi").toString();
		String seatType = list.get(position).get("seatType").toString();
		String ticketNum = list.get(position).get("ticketNum").toString();
		String orderState = list.get(position).get("orderState").toString();
		String s_station = list.get(position).get("start_station").toString();
		String e_station = list.get(position).get("end_station").toString();
		holdView hv;
		if (convertView == null) {
			hv = new holdView();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.order_list_item, null);
			hv.mdate = (TextView) convertView
					.findViewById(R.id.order_list_item_time);
			hv.mprice = (TextView) convertView
					.findViewById(R.id.order_list_item_priceCount);
			hv.mstation = (TextView) convertView
					.findViewById(R.id.order_list_item_station);
			hv.mcheci = (TextView) convertView
					.findViewById(R.id.order_list_item_checi);
			hv.morderstate = (TextView) convertView
					.findViewById(R.id.order_list_item_state);
			hv.lay = (LinearLayout) convertView
					.findViewById(R.id.order_list_item_lay);
			convertView.setTag(hv);
		} else {
			hv = (holdView) convertView.getTag();

		}
		hv.mdate.setText(date);
		hv.mprice.setText(price);
		hv.mstation.setText(s_station + "-" + e_station);
		hv.mcheci.setText(checi);
		// The text returned by TrainUtil.getOrderStatus picks an ARGB colour. A status not matched
		// below still shows its text in the layout's font_black, set again as rows are recycled.
		String state = TrainUtil.getOrderStatus(orderState);
		if (state.equals("已支付")) {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(0xff0f4107);
		} else if (state.equals("已出票")) {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(0xffff0000);
		} else if (state.equals("已寄送")) {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(0xff3da817);
		} else if (state.equals("已退款")) {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(0xff787878);
		} else if (state.equals("可支付")) {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(0xffff0000);
		} else {
			hv.morderstate.setText(state);
			hv.morderstate.setTextColor(mContext.getResources().getColor(R.color.font_black));
		}
		// Example: "北京南-上海虹桥 G1" is 11 characters, which is over 10, so the layout turns vertical
		// (1). Shorter text keeps it horizontal (0). Both branches set the orientation because
		// rows are recycled.
		String len = s_station + "-" + e_station + " " + checi;
		if (len.length() > 10) {
			hv.lay.setOrientation(LinearLayout.VERTICAL);
		} else {
			hv.lay.setOrientation(LinearLayout.HORIZONTAL);
		}
		return convertView;
	}

	/**
	 * Builds one map per order in list order, with "id" holding its 1-based position. The keys set
	 * here are the ones getView reads back.
	 */
	private ArrayList<HashMap<String, Object>> getMap(OrderResult orderResult) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < orderResult.getOrders().size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", i + 1);
			map.put("type", orderResult.getOrder(i).getInfo());
			map.put("checi", orderResult.getOrder(i).getCheci());
			map.put("date", orderResult.getOrder(i).getDate());
			map.put("price", orderResult.getOrder(i).getTotalPrice());
			map.put("seatType", orderResult.getOrder(i).getSeatType());
			map.put("ticketNum", orderResult.getOrder(i).getTicketNum());
			map.put("orderState", orderResult.getOrder(i).getState());

			map.put("orderTime", orderResult.getOrder(i).getOrderTime());
			map.put("orderDate", orderResult.getOrder(i).getOrderDate());
			map.put("payTime", orderResult.getOrder(i).getPayTime());
			map.put("start_station", orderResult.getOrder(i).getStartStation());

			map.put("end_station", orderResult.getOrder(i).getEndStation());

			list.add(map);
		}
		return list;

	}

	/**
	 * Holds the row's views in the view tag, so a recycled row skips the findViewById lookups.
	 */
	class holdView {
		TextView mdate;// 乘车时间
		TextView mprice;// 价格
		TextView mstation;// 车站信息
		TextView mcheci;// 车次信息
		TextView morderstate;// 订单状态
		LinearLayout lay;

	}

}
