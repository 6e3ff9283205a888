/*
 * A train's stops, from the train server through TrainGetDetailHandler, shown by
 * TrainDetailAdapter with the stretch between the two searched stations highlighted (their stop
 * numbers are sn and en). No stops bring the no-data alert.
 */
package com.welnelio.highrail.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelio.highrail.plugin.adapter.TrainDetailAdapter;
import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.handler.TrainGetDetailHandler;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.TrainInfo;
import com.welnelio.highrail.plugin.util.NetIOUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the stops once per creation. The train number from the intent serves both as the title and
 * as the request key.
 */
public class DetailActivity extends HighRailBaseActivity {

	private String checi;
	private String startStation;
	private String endStation;
	private StopsTask task;

	/**
	 * Static entry point that keeps the three extra keys in one place, matching the names onCreate
	 * reads back.
	 */
	public static void luanch(Activity activity, String checi, String startStation,
			String endStation) {
		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("checi", checi);
		intent.putExtra("startStation", startStation);
		intent.putExtra("endStation", endStation);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.train_detail);
		checi = getIntent().getStringExtra("checi");
		startStation = getIntent().getStringExtra("startStation");
		endStation = getIntent().getStringExtra("endStation");
		((TextView) findViewById(R.id.train_detail_title)).setText(checi);
		// The field is set before execute, so onPreExecute can already hand this task to the
		// no-network check.
		task = new StopsTask();
		task.execute();
	}

	class StopsTask extends AsyncTask<Void, Void, TrainGetDetailHandler> {

		@Override
		protected void onPreExecute() {
			NetIOUtils.showNoNetDialogForTask(DetailActivity.this, task);
		}

		@Override
		protected TrainGetDetailHandler doInBackground(Void... params) {
			TrainGetDetailHandler handler = new TrainGetDetailHandler();
			try {
				// Only a parse result of "0" returns the handler. Any other code, or any exception
				// while fetching or parsing, returns null.
				if ("0".equals(handler.parserJson(TrainAccessor.getTrainStops(
						DetailActivity.this, checi)))) {
					return handler;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(TrainGetDetailHandler handler) {
			// A null handler and an empty stop list lead to the same no-data alert, so nothing
			// below runs without at least one stop.
			if (handler == null || handler.getTrainInfoSet().getTrainLists().size() == 0) {
				showNoData();
				return;
			}
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			// sn and en stay 0 when a searched station is not among the stops, and the adapter
			// then gets 0 for that end.
			int sn = 0;
			int en = 0;
			for (TrainInfo info : handler.getTrainInfoSet().getTrainLists()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("StationNo", info.getStation_No());
				map.put("Name", info.getName());
				map.put("StartTime", info.getStart_Time());
				map.put("ArrTime", info.getArr_Time());
				map.put("Distance", info.getDistance());
				list.add(map);
				// Names must match exactly. For example, the start at Station_No "1" and the end
				// at "5" give sn 1 and en 5. A station number that is not an integer string throws
				// NumberFormatException here.
				if (info.getName().equals(startStation)) {
					sn = Integer.valueOf(info.getStation_No());
				}
				if (info.getName().equals(endStation)) {
					en = Integer.valueOf(info.getStation_No());
				}
			}
			((ListView) findViewById(R.id.train_detail_list)).setAdapter(new TrainDetailAdapter(
					DetailActivity.this, list, sn, en));
		}
	}
}
