/*
 * The trains between the two searched stations on the searched date. The search runs in an
 * AsyncTask behind the loading dialog; the trains show through TrainHandler and TrainListAdapter,
 * no trains bring the no-data alert, and a tap opens TraindetailActivity with the train number,
 * the whole result and the search.
 */
package com.welnelio.highrail.plugin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelio.highrail.plugin.adapter.TrainListAdapter;
import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.handler.TrainHandler;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.Result;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.util.DateUtil;
import com.welnelio.highrail.plugin.util.NetIOUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one search per creation and keeps its result for the detail screen. Tap positions index the
 * same list the adapter shows.
 */
public class TrainListActivity extends HighRailBaseActivity {

	private SearchParams sp;
	/**
	 * Stored even when null and passed whole to the detail screen on each tap.
	 */
	private Result result;
	private ArrayList<HashMap<String, Object>> list;
	private ListView lv;
	private ProgressDialog dialog;
	private SearchTask task;

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.train_list);
		sp = (SearchParams) getIntent().getSerializableExtra("SearchParams");
		((TextView) findViewById(R.id.trian_list_title)).setText(sp.getStart_city() + "-"
				+ sp.getEnd_city());
		((TextView) findViewById(R.id.trian_list_date)).setText(sp.getDate() + " "
				+ DateUtil.getWeekFromDate(sp.getDate()));
		lv = (ListView) findViewById(R.id.listmodel_listview);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(TrainListActivity.this, TraindetailActivity.class);
				// list is set before the adapter, so any tapped row has an entry at the same
				// position.
				i.putExtra("checi", list.get(position).get("checi").toString());
				i.putExtra("result", result);
				i.putExtra("SearchParams", sp);
				startActivity(i);
			}
		});
		task = new SearchTask();
		task.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from running on a destroyed activity, since a cancelled
		// AsyncTask calls onCancelled instead.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	class SearchTask extends AsyncTask<Void, Void, Result> {

		@Override
		protected void onPreExecute() {
			// The loading dialog opens only when the network check returns false, so dialog can
			// stay null. onPostExecute checks for that.
			if (!NetIOUtils.showNoNetDialogForTask(TrainListActivity.this, task)) {
				dialog = ProgressDialog.show(TrainListActivity.this,
						getString(R.string.loading_title), getString(R.string.loading_msg), true);
			}
		}

		@Override
		protected Result doInBackground(Void... params) {
			try {
				// Any exception here becomes null, the same value searchTrains gives for a reply
				// whose code is not "0".
				return TrainAccessor.searchTrains(TrainListActivity.this, sp);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result re) {
			if (dialog != null) {
				dialog.dismiss();
			}
			result = re;
			list = TrainHandler.getListFromResult(re);
			// Size 0 shows the no-data alert and leaves the list without an adapter, so no row can
			// be tapped.
			if (list.size() == 0) {
				showNoData();
			} else {
				lv.setAdapter(new TrainListAdapter(TrainListActivity.this, list));
			}
		}
	}
}
