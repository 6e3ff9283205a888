/*
 * Base list adapter over a list of Station objects that leaves building each row to subclasses.
 * Count and items come straight from mCitylist, each item's id is its position, and getView only
 * forwards to setTheView.
 */
package com.welnelio.highrail.plugin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welnelio.highrail.plugin.model.Station;

import java.util.ArrayList;

/**
 * 带字母索引的ListView 的adaper
 * 
 */
public abstract class LetterListAdapter extends BaseAdapter {
	ArrayList<Station> mCitylist;
	Activity mActivity;

	public LetterListAdapter() {
		super();
	}

	public LetterListAdapter(Activity activity, ArrayList<Station> citylist) {
		this.mCitylist = citylist;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {

		return mCitylist.size();
	}

	@Override
	public Object getItem(int position) {

		return mCitylist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return setTheView(position, convertView, parent);
	}

	/**
	 * Subclasses build or recycle the row here. mCitylist must already be set, since getCount and
	 * getItem read it directly.
	 */
	public abstract View setTheView(int position, View convertView,
			ViewGroup parent);

}
