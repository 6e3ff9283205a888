/*
 * The plug-in's start: the search form. On the first run of a version it opens the help pages
 * instead and closes. The from and to stations come from StationListActivity, the date from a
 * DatePickerDialog (tomorrow at first); search opens TrainListActivity with the SearchParams of a
 * station-to-station search (search_type 0). The help button opens the help pages outside launcher
 * mode, and the bottom strip carries the booking rules.
 */
package com.welnelio.highrail.plugin;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.utils.SettingUtil;

import java.util.Calendar;

/**
 * Implements the click listener itself, so one onClick serves both station fields, the date,
 * search and help. The chosen date lives only in mCalendar and in its text.
 */
public class LauncherActivity extends HighRailBaseActivity implements View.OnClickListener {

	private TextView mStartCity;
	private TextView mEndCity;
	private TextView mDate;
	/**
	 * Created with the activity, so the default "tomorrow" is counted from the moment the activity
	 * is constructed.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		// On a first run the form is never built. finish removes this activity, so none of the
		// fields below are set up.
		if (SettingUtil.isFirstHelp(this)) {
			startActivity(new Intent(this, HelpViewFlowActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.train_search);
		mStartCity = (TextView) findViewById(R.id.start_city);
		mEndCity = (TextView) findViewById(R.id.end_city);
		mDate = (TextView) findViewById(R.id.date);
		mStartCity.setText("北京南");
		mEndCity.setText("上海虹桥");
		// Calendar.add rolls over month and year ends; a calendar made on a month's last day moves
		// to the first of the next month.
		mCalendar.add(Calendar.DAY_OF_MONTH, 1);
		showDate();
		mStartCity.setOnClickListener(this);
		mEndCity.setOnClickListener(this);
		mDate.setOnClickListener(this);
		findViewById(R.id.train_search_btn).setOnClickListener(this);
		findViewById(R.id.train_help).setOnClickListener(this);
		initHelp(getString(R.string.tag_1));
	}

	private void showDate() {
		// %tF gives a four-digit year, a two-digit month and a two-digit day joined by hyphens.
		// The search sends exactly this text as its date.
		mDate.setText(String.format("%tF", mCalendar));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_city:
		case R.id.end_city: {
			Intent intent = new Intent(this, StationListActivity.class);
			intent.putExtra("selectCityName", ((TextView) v).getText().toString());
			// The clicked view's id is the request code, which is how onActivityResult knows which
			// field to fill. The current name goes along as "selectCityName".
			startActivityForResult(intent, v.getId());
			break;
		}
		case R.id.date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are zero-based like Calendar.MONTH, so they pass straight
					// through. The dialog opens on the date currently held.
					mCalendar.set(year, month, day);
					showDate();
				}
			}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.train_search_btn: {
			String start = mStartCity.getText().toString();
			String end = mEndCity.getText().toString();
			// If both fields hold the same text, a toast shows and no activity starts.
			if (start.equals(end)) {
				Toast.makeText(this, R.string.same_station, Toast.LENGTH_SHORT).show();
				break;
			}
			SearchParams sp = new SearchParams();
			sp.setStart_city(start);
			sp.setEnd_city(end);
			sp.setDate(mDate.getText().toString());
			sp.setSearch_type(0);
			Intent intent = new Intent(this, TrainListActivity.class);
			intent.putExtra("SearchParams", sp);
			startActivity(intent);
			break;
		}
		case R.id.train_help: {
			Intent intent = new Intent(this, HelpViewFlowActivity.class);
			// Unlike the first-run start, this intent carries HELP_LAUNCHER as false.
			intent.putExtra(Constant.HELP_LAUNCHER, false);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Any request code other than start_city fills the destination field. A cancel, or a
			// result without data, leaves both fields unchanged.
			TextView station = requestCode == R.id.start_city ? mStartCity : mEndCity;
			station.setText(data.getStringExtra("selectCityName"));
		}
	}
}
