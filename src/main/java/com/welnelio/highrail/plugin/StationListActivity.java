/*
 * The station picker over CityListBaseActivity: hot stations under the first title of
 * flight_city_first_letter, then every station under a title row of its first letter, and an
 * auto-complete box over the names. A pick returns the name as "selectCityName" with RESULT_OK.
 */
package com.welnelio.highrail.plugin;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.welnelio.highrail.plugin.adapter.StationListAdapter;
import com.welnelio.highrail.plugin.base.CityListBaseActivity;
import com.welnelio.highrail.plugin.db.StationDBHelper;
import com.welnelio.highrail.plugin.model.Station;

import java.util.ArrayList;

/**
 * Fills the hooks of CityListBaseActivity. initDBHelper must run before both add methods, since
 * they use mDBHelper and mHotCursor. addFlightCityFirstLetter must run before initAutoData, since
 * it fills mNames.
 */
public class StationListActivity extends CityListBaseActivity {

	private StationDBHelper mDBHelper;
	/**
	 * The auto-complete names, filled only from the full station list, so each station appears
	 * once even if it is also hot.
	 */
	private ArrayList<String> mNames = new ArrayList<String>();

	@Override
	public void setTheContentView() {
		setContentView(R.layout.change_city);
		mAllListView = (ListView) findViewById(android.R.id.list);
		auto_text = (AutoCompleteTextView) findViewById(R.id.change_city_auto_text);
	}

	@Override
	public void setFirstletter() {
		flight_city_first_letter = getResources().getStringArray(R.array.flight_city_first_letter);
	}

	@Override
	public void initDBHelper() {
		mDBHelper = new StationDBHelper(this);
		// The hot cursor is opened here and closed only after addHotCityFirstLetter has read it.
		mHotCursor = mDBHelper.getHotStations();
	}

	@Override
	public void addHotCityFirstLetter() {
		// The hot section is headed by the first entry of the letter array, not by a letter taken
		// from the data.
		citylist.add(title(flight_city_first_letter[0]));
		while (mHotCursor.moveToNext()) {
			citylist.add(station(mHotCursor));
		}
		mHotCursor.close();
	}

	@Override
	public void addFlightCityFirstLetter() {
		Cursor cursor = mDBHelper.getAllStations();
		String letter = null;
		while (cursor.moveToNext()) {
			Station station = station(cursor);
			// The full query sorts by first_letter, so each change of letter starts a title row;
			// letters A, A, B give title A, two stations, title B, one station. letter starts
			// null, and equals(null) is false, so the first station always gets a title.
			if (!station.getFirst_letter().equals(letter)) {
				letter = station.getFirst_letter();
				citylist.add(title(letter));
			}
			citylist.add(station);
			mNames.add(station.getStation());
		}
		cursor.close();
		// After this no query can run through the helper, so the hot rows must already have been
		// read.
		mDBHelper.close();
	}

	/**
	 * A title row carries only its letter and the title flag; its station name stays unset.
	 */
	private static Station title(String letter) {
		Station title = new Station();
		title.setFirst_letter(letter);
		title.setTitle(true);
		return title;
	}

	/**
	 * Reads columns by position, which relies on the SELECT order in StationDBHelper: _id,
	 * station, pinyin, hot, first_letter.
	 */
	private static Station station(Cursor cursor) {
		Station station = new Station();
		station.set_ID(cursor.getString(0));
		station.setStation(cursor.getString(1));
		station.setPinyin(cursor.getString(2));
		station.setHot(cursor.getString(3));
		station.setFirst_letter(cursor.getString(4));
		return station;
	}

	@Override
	public void setAdapter() {
		llAdapter = new StationListAdapter(this, citylist);
		mAllListView.setAdapter(llAdapter);
	}

	@Override
	public void initAutoData() {
		aAdapter = new ArrayAdapter<String>(this, R.layout.auto_dropdown_item,
				R.id.auto_dropdown_item_text, mNames);
	}

	@Override
	public void setListViewOnItemClickListener() {
		mAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes citylist directly, matching the adapter built on the same list.
				// Taps on title rows do nothing.
				Station station = citylist.get(position);
				if (!station.isTitle()) {
					pick(station.getStation());
				}
			}
		});
	}

	@Override
	public void setAutoCompleteTextViewOnItemClickListener() {
		auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter because a dropdown position refers to the
				// filtered names, not to mNames.
				pick(aAdapter.getItem(position));
			}
		});
	}

	private void pick(String name) {
		Intent data = new Intent();
		data.putExtra("selectCityName", name);
		setResult(RESULT_OK, data);
		finish();
	}
}
