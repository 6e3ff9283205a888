/*
 * Shows the details of one train, picked from a search result passed in the launching Intent, and
 * lets the user order it, share it as text or open a detail screen. onCreate fills the fields from
 * the Intent before building the views, because setViewText reads map, train and sp. Ordering goes
 * through the static sendOrder, which checks search type, train model, date and departure time in
 * turn. A logged-out user is sent to a login activity for a result, and onActivityResult later
 * resumes the order from the Base64 payload that comes back.
 */
package com.welnelio.highrail.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.handler.TrainHandler;
import com.welnelio.highrail.plugin.model.Result;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.highrail.plugin.util.Constants;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.utils.LoginUtil;
import com.welnelio.statapi.StatApi;

import java.util.ArrayList;
import java.util.HashMap;

public class TraindetailActivity extends HighRailBaseActivity implements
		View.OnClickListener {

	/**
	 * Display values for the train, built by TrainHandler.getMapFromTrain and keyed by names such
	 * as "checi", "sleepsurplus" and the price keys in Constants.TRAIN_TYPE; setViewText calls
	 * toString on each lookup, so every key it reads must hold a non-null value.
	 */
	HashMap<String, Object> map;
	Train train;
	TextView checi;
	TextView type;
	TextView sleep_surplus;
	TextView seat_surplus;
	TextView start_city;
	TextView start_city_time;
	TextView cost_time;
	TextView end_city;
	TextView end_city_time;
	TextView mileage;
	ImageView start_station_img;
	ImageView end_station_img;
	TextView seat_stat_img;
	TextView sleep_stat_img;
	ViewGroup seatImgLay;
	TextView hardseat;
	TextView softseat;
	TextView softsleep;
	TextView hardsleep;
	Button orderBtn;
	Button shareBtn;
	Button detailBtn;
	/**
	 * Search result from the Intent; getTrain looks up the chosen train in its list.
	 */
	private Result result;
	/**
	 * Search parameters from the Intent; only search type 0 lets the order button look active and
	 * lets sendOrder go past its first check.
	 */
	private SearchParams sp;

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traindetail);
		init(this, -1);
		// Must run before initView, since initView ends in setViewText, which reads map, train and
		// sp.
		getBundleData();
		initView();

	}

	/**
	 * 获取传递的数据
	 */
	public void getBundleData() {
		String checi = getIntent().getStringExtra("checi");
		result = (Result) getIntent().getSerializableExtra("result");
		sp = (SearchParams) getIntent().getSerializableExtra("SearchParams");
		// train is null when no train in the result has this checi.
		train = getTrain(checi, result);
		map = TrainHandler.getMapFromTrain(result, train);

	}

	/**
	 * 初始化界面控件对象，设置主要内容
	 */
	public void initView() {
		checi = (TextView) findViewById(R.id.train_checi);
		type = (TextView) findViewById(R.id.train_type);
		sleep_surplus = (TextView) findViewById(R.id.sleep_surplus);
		seat_surplus = (TextView) findViewById(R.id.seat_surplus);
		start_city = (TextView) findViewById(R.id.start_station);
		start_city_time = (TextView) findViewById(R.id.start_time);
		cost_time = (TextView) findViewById(R.id.cost_time);
		end_city = (TextView) findViewById(R.id.end_station);
		end_city_time = (TextView) findViewById(R.id.arr_time);
		mileage = (TextView) findViewById(R.id.mileage);
		start_station_img = (ImageView) findViewById(R.id.start_station_img);
		end_station_img = (ImageView) findViewById(R.id.end_station_img);
		seat_stat_img = (TextView) findViewById(R.id.seat_img);
		sleep_stat_img = (TextView) findViewById(R.id.sleep_img);
		seatImgLay = (ViewGroup) findViewById(R.id.seat_img_lay);
		hardseat = (TextView) findViewById(R.id.hardseat);
		softseat = (TextView) findViewById(R.id.softseat);
		softsleep = (TextView) findViewById(R.id.softsleep);
		hardsleep = (TextView) findViewById(R.id.hardsleep);
		orderBtn = (Button) findViewById(R.id.orderBtn);
		shareBtn = (Button) findViewById(R.id.shareBtn);
		detailBtn = (Button) findViewById(R.id.detailBtn);

		// All three buttons share onClick, which picks the action by view id.
		orderBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		detailBtn.setOnClickListener(this);
		setViewText();
	}

	/**
	 * 为界面对象赋值
	 */
	public void setViewText() {
		checi.setText(map.get("checi").toString());
		type.setText(map.get("info").toString());
		sleep_surplus.setText(map.get("sleepsurplus").toString());
		seat_surplus.setText(map.get("seatsurplus").toString());
		start_city.setText(map.get("startstation").toString());
		start_city_time.setText(map.get("starttime").toString());
		cost_time.setText(TrainUtil.subCostTime(map.get("costtime").toString()));
		end_city.setText(map.get("endstation").toString());
		end_city_time.setText(map.get("endtime").toString());
		mileage.setText(map.get("mileage").toString() + "公里");
		// If either surplus text equals "已发车", the seat status views are hidden and the sleep
		// surplus text turns grey at size 18. Otherwise each surplus is coloured on its own: red
		// for "无票", orange for "紧张", black for anything else.
		if (map.get("sleepsurplus").toString().equals("已发车")
				|| map.get("seatsurplus").toString().equals("已发车")) {
			sleep_stat_img.setVisibility(View.GONE);
			seatImgLay.setVisibility(View.GONE);
			sleep_surplus.setTextColor(0xFF464646);
			sleep_surplus.setTextSize(18);
		} else {
			seatImgLay.setVisibility(View.VISIBLE);
			sleep_stat_img.setVisibility(View.VISIBLE);
			sleep_surplus.setTextSize(14);
			seat_surplus.setTextSize(14);
			if (map.get("sleepsurplus").toString().equals("无票")) {
				sleep_surplus.setTextColor(0xFFFF0000);
			} else {
				if (map.get("sleepsurplus").toString().equals("紧张")) {
					sleep_surplus.setTextColor(0xFFFF7400);
				} else {
					sleep_surplus.setTextColor(Color.BLACK);
				}
			}
			if (map.get("seatsurplus").toString().equals("无票")) {
				seat_surplus.setTextColor(0xFFFF0000);

			} else {
				if (map.get("seatsurplus").toString().equals("紧张")) {
					seat_surplus.setTextColor(0xFFFF7400);
				} else {
					seat_surplus.setTextColor(Color.BLACK);
				}
			}
		}
		// Type "0" shows the start icon, "2" the end icon and "1" the pass icon; any other value
		// leaves the image's existing background.
		if (map.get("startStationType").toString().equals("0")) {
			start_station_img.setBackgroundResource(R.drawable.start_station_ico);
		} else if (map.get("startStationType").toString().equals("2")) {
			start_station_img.setBackgroundResource(R.drawable.end_station_ico);
		} else if (map.get("startStationType").toString().equals("1")) {
			start_station_img
					.setBackgroundResource(R.drawable.pass_station_ico);
		}
		if (map.get("endStationType").toString().equals("0")) {
			end_station_img.setBackgroundResource(R.drawable.start_station_ico);
		} else if (map.get("endStationType").toString().equals("2")) {
			end_station_img.setBackgroundResource(R.drawable.end_station_ico);
		} else if (map.get("endStationType").toString().equals("1")) {
			end_station_img.setBackgroundResource(R.drawable.pass_station_ico);
		}

		String hardseatString = "";
		String softseatString = "";
		String softsleepString = "";
		String hardsleepString = "";
		// "--" marks a missing price. A single price gets the currency prefix from R.string.rmb
		// only when it is present. A slash-joined group drops the prefix only when every part is
		// "--", so TRAIN_TYPE[7] "--" with TRAIN_TYPE[8] "320" shows the prefix then "--/320".
		final String spit = "--";
		// 一等座
		if (!map.get(Constants.TRAIN_TYPE[0]).toString().equals(spit)) {
			hardseatString = getString(R.string.rmb)
					+ map.get(Constants.TRAIN_TYPE[0]).toString();
		} else {
			hardseatString = map.get(Constants.TRAIN_TYPE[0]).toString();

		}

		// 二等座
		ViewGroup softSeatLay = (ViewGroup) findViewById(R.id.softSeatLay);
		// For trains accepted by isModelAble, the extra seat row is shown and softseat joins
		// TRAIN_TYPE[2] and TRAIN_TYPE[3]. Otherwise the row is hidden and softseat shows
		// TRAIN_TYPE[1] alone.
		if (TrainUtil.isModelAble(train)) {
			softSeatLay.setVisibility(View.VISIBLE);
			if (map.get(Constants.TRAIN_TYPE[2]).toString().equals(spit)
					&& map.get(Constants.TRAIN_TYPE[3]).toString()
							.equals(spit)) {
				softseatString = map.get(Constants.TRAIN_TYPE[2]).toString()
						+ "/"
						+ map.get(Constants.TRAIN_TYPE[3]).toString();
			} else {
				softseatString = getString(R.string.rmb)
						+ map.get(Constants.TRAIN_TYPE[2]).toString() + "/"
						+ map.get(Constants.TRAIN_TYPE[3]).toString();
			}
		} else {
			softSeatLay.setVisibility(View.GONE);
			if (!map.get(Constants.TRAIN_TYPE[1]).toString().equals(spit)) {
				softseatString = getString(R.string.rmb)
						+ map.get(Constants.TRAIN_TYPE[1]).toString();
			} else {
				softseatString = map.get(Constants.TRAIN_TYPE[1]).toString();
			}
		}

		if (map.get(Constants.TRAIN_TYPE[7]).toString().equals(spit)
				&& map.get(Constants.TRAIN_TYPE[8]).toString().equals(spit)) {
			softsleepString = map.get(Constants.TRAIN_TYPE[7]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[8]).toString();
		} else {
			softsleepString = getString(R.string.rmb)
					+ map.get(Constants.TRAIN_TYPE[7]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[8]).toString();
		}

		if (map.get(Constants.TRAIN_TYPE[4]).toString().equals(spit)
				&& map.get(Constants.TRAIN_TYPE[5]).toString().equals(spit)
				&& map.get(Constants.TRAIN_TYPE[6]).toString().equals(spit)) {
			hardsleepString = map.get(Constants.TRAIN_TYPE[4]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[5]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[6]).toString();
		} else {
			hardsleepString = getString(R.string.rmb)
					+ map.get(Constants.TRAIN_TYPE[4]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[5]).toString() + "/"
					+ map.get(Constants.TRAIN_TYPE[6]).toString();
		}

		hardseat.setText(hardseatString);
		softseat.setText(softseatString);
		softsleep.setText(softsleepString);
		hardsleep.setText(hardsleepString);

		// The button looks active only when every check that sendOrder makes passes, so its look
		// matches what a tap will do. Every other case gets the same grey, disabled look.
		if (sp.getSearch_type() == 0) {
			if (TrainUtil.isModelAble(train) && TrainUtil.isDateDisable(sp)
					&& TrainUtil.isTimeDisable(train.getStartTime(), sp.getDate())) {
				orderBtn.setTextColor(getResources().getColor(R.color.gray2));
				orderBtn.setBackgroundResource(R.drawable.btn_orange_selector);
			} else {
				orderBtn.setTextColor(0xFF808080);
				orderBtn.setBackgroundResource(R.drawable.btn_oranger_disable);

			}
		} else {
			orderBtn.setTextColor(0xFF808080);
			orderBtn.setBackgroundResource(R.drawable.btn_oranger_disable);
		}
	}

	/**
	 * 根据车次和搜索结果获取车次对象
	 * 
	 * @param checi
	 * @param rt
	 * @return
	 */
	public static Train getTrain(String checi, Result rt) {
		// Linear scan of the result's trains. The first train whose checi equals the argument
		// wins, and null is returned when none matches, including when checi is null.
		ArrayList<Train> t = rt.getTrains();
		Train train = null;
		for (Train t1 : t) {
			if (t1.getCheci().equals(checi)) {
				train = t1;
				break;
			}
		}
		return train;

	}

	/**
	 * 车票信息分享
	 * 
	 * @param train
	 */
	public void shareTrain(Train train) {
		StatApi.onEvent(TraindetailActivity.this, "Train_Share");
		Intent shareIntentString = new Intent(Intent.ACTION_SEND);
		// Builds a single sentence from the train's fields. The cost time goes through
		// TrainUtil.subCostTime, the same formatting used on screen.
		String shareText = train.getCheci() + train.getInfo() + "，"
				+ train.getStartTime() + train.getStartStation() + "出发" + "，"
				+ train.getEndTime() + "到达" + train.getEndStation() + "；历时"
				+ TrainUtil.subCostTime(train.getCostTime()) + "时间，共计"
				+ train.getMileage() + "公里。--示例出行 wap.travel.example";
		shareIntentString.setType("text/plain");
		shareIntentString.putExtra(Intent.EXTRA_SUBJECT, "高铁订票 分享");
		shareIntentString.putExtra(Intent.EXTRA_TEXT, shareText);
		// The chooser lets the user pick the app to share with and uses the activity title as its
		// heading.
		startActivity(Intent.createChooser(shareIntentString, getTitle()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderBtn:
			// The layout id doubles as the request code, which onActivityResult checks to
			// recognise the return from login.
			TraindetailActivity.sendOrder(this, train, sp, map,R.layout.traindetail);
			break;
		case R.id.shareBtn:
			shareTrain(train);
			break;
		case R.id.detailBtn:
			// Passes the displayed stations from map, not the train's own fields.
			DetailActivity.luanch(this, train.getCheci(),map.get("startstation")
					.toString(), map.get("endstation").toString());
			break;
		default:
			break;
		}

	}

	/**
	 * 发送订单
	 * 
	 * @param activity
	 * @param train
	 * @param sp
	 * @param map
	 */
	public static void sendOrder(Activity activity, Train train, SearchParams sp,
			HashMap<String, Object> map,int resultId) {
		// The checks run in a fixed order: search type, train model, date range, then departure
		// time. The first one that fails shows its own toast and stops, so the user never starts
		// an order that would be refused.
		if (sp.getSearch_type() == 0) {
			if (TrainUtil.isModelAble(train)) {
				if (TrainUtil.isDateDisable(sp)) {
					if (TrainUtil.isTimeDisable(train.getStartTime(), sp.getDate())) {
						// The payload is built only after every check passes. It goes under the
						// same extra key whether the user logs in first or goes straight to
						// TrainOrderActivity.
						String value = getBase64ForLogin(train, sp, map);
						if (!LoginUtil.isLogin(activity)) {
							//登录
							Intent intent = new Intent("com.welnelio.passport.login");
							intent.putExtra("com.welnelio.passport.comm.targetData", value);
							activity.startActivityForResult(intent, resultId);
						} else {
							Intent intent = new Intent(activity,
									TrainOrderActivity.class);
							intent.putExtra("com.welnelio.passport.comm.targetData", value);
							activity.startActivity(intent);
						}
					} else {
						Toast.makeText(activity, "目前暂仅支持预订6小时之后的车票", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(activity, "目前暂仅支持预订10天内车票", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(activity, "目前暂仅支持高铁和动车（G和D字头列车）的车票预订",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.user_line_order), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取要到登录界面的Base64的打包数据
	 * 
	 * @param train
	 * @param sp
	 * @param map
	 * @return
	 */
	public static String getBase64ForLogin(Train train, SearchParams sp,
			HashMap<String, Object> map) {
		// Packs the Train object, the displayed start and end stations from map, and the search
		// date from sp into one map. CommTools then serialises the map to a Base64 string.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("train", train);
		hm.put("startStation", map.get("startstation").toString());
		hm.put("date", sp.getDate());
		hm.put("endStation", map.get("endstation").toString());
		return CommTools.getStringFromObjectByBase64(hm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return whose request code is the traindetail layout id, as sendOrder
		// uses, resumes the order.
		if (resultCode == RESULT_OK && requestCode == R.layout.traindetail) {
			if (data != null) {
				String value = data
						.getStringExtra("com.welnelio.passport.comm.targetData");
				HashMap<String, Object> hm = CommTools
						.getObjectFromStringByBase64(value);
				// All four keys written by getBase64ForLogin must be present. If any is missing,
				// nothing is started.
				if (hm.containsKey("train") && hm.containsKey("startStation")
						&& hm.containsKey("date")
						&& hm.containsKey("endStation")) {
					// Re-encodes the decoded map rather than forwarding the received string, so
					// TrainOrderActivity gets the same payload as on the logged-in path.
					Intent intent = new Intent(this, TrainOrderActivity.class);
					intent.putExtra("com.welnelio.passport.comm.targetData",
							CommTools.getStringFromObjectByBase64(hm));
					startActivity(intent);
				}
			}
		}
	}
}
