/*
 * Base screen for picking a station from a long list with an auto-complete search box. onCreate
 * runs the subclass hooks in a fixed order: layout, then letter data (first letters, database, hot
 * cities, flight cities into citylist), then the shared view setup, then the click listeners.
 * While the list scrolls, a floating overlay shows the first letter of the middle row and hides it
 * three seconds after the last scroll. onStart attaches that overlay to the window and onStop
 * detaches it. A text watcher caps the search box at 25 characters.
 */
package com.welnelio.highrail.plugin.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.R;
import com.welnelio.highrail.plugin.adapter.LetterListAdapter;
import com.welnelio.highrail.plugin.model.Station;

import java.util.ArrayList;

public abstract class CityListBaseActivity extends HighRailBaseActivity implements
		AbsListView.OnScrollListener {

	final static int SELECT_HOT_CITY = 0;
	final static int SELECT_FLIGHT_CITY = 1;

	public TextView mDialogText;// 首字母图标
	public Handler handler;
	public RemoveWindow mRemoveWindow;
	public WindowManager windowManager;
	public ListView mAllListView;
	public AutoCompleteTextView auto_text;
	public Cursor mHotCursor;
	public int mHotCount = 0;
	public ArrayList<Station> citylist = new ArrayList<Station>();
	public String flight_city_first_letter[];// 收藏和热门的首字母
	public ArrayAdapter<String> aAdapter; // 自动补全的Adapter
	public LetterListAdapter llAdapter;
	int mScroll;
	boolean mShowing = false;
	int selectType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheContentView();
		initFirstLetter();
		// init dereferences mAllListView, auto_text and aAdapter, so the earlier hooks, or
		// setAdapter and initAutoData inside init, must have assigned them by the time each is
		// used.
		init();
		setListViewOnItemClickListener();
		setAutoCompleteTextViewOnItemClickListener();
	}

	/**
	 * 初始化首字母
	 */
	private void initFirstLetter() {
		setFirstletter();
		initDBHelper();
		addHotCityFirstLetter();
		// Taken after the hot-city hook and before the flight-city hook, so it counts only the
		// entries citylist held at that point.
		mHotCount = citylist.size();
		addFlightCityFirstLetter();
	}

	private void init() {
		// Inflated without a parent because it is shown as its own window overlay in onStart, not
		// inside the layout.
		mDialogText = (TextView) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.city_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mRemoveWindow = new RemoveWindow();
		handler = new Handler();
		windowManager = getWindowManager();

		setAdapter();

		mAllListView.setOnScrollListener(this);
		mAllListView.setFastScrollEnabled(true);
		initAutoData();
		auto_text.setAdapter(aAdapter);
		// Suggestions appear from the first typed character.
		auto_text.setThreshold(1);
		auto_text.addTextChangedListener(textWatcher);
	}

	public abstract void initDBHelper();
	public abstract void setTheContentView();
	public abstract void setFirstletter();
	public abstract void addHotCityFirstLetter();
	public abstract void addFlightCityFirstLetter();
	public abstract void setListViewOnItemClickListener();
	public abstract void setAutoCompleteTextViewOnItemClickListener();
	public abstract void setAdapter();
	public abstract void initAutoData();

	@Override
	public void onStart() {
		super.onStart();

		// Full-screen translucent overlay that takes neither touches nor focus, so the list
		// underneath stays usable while the letter is drawn on top.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(mDialogText, lp);
		// Counting restarts, so the first onScroll call after a start shows nothing and the letter
		// appears only from the second call on.
		mScroll = 0;
	}

	@Override
	public void onStop() {
		super.onStop();
		// removeView throws if the overlay is not attached; the exception is only logged, so
		// onStop still completes.
		try {
			mScroll = 0;
			windowManager.removeView(mDialogText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除首字母
	final class RemoveWindow implements Runnable {
		private RemoveWindow() {
		}

		public void run() {
			removeWindow();
		}
	}

	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	// Auto Complete TextView 的 Listener
	private TextWatcher textWatcher = new TextWatcher() {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence temp;

		public void afterTextChanged(Editable s) {
			selectionStart = auto_text.getSelectionStart();
			selectionEnd = auto_text.getSelectionEnd();

			// temp is the text captured in beforeTextChanged. With 27 characters and the cursor at
			// 27, positions 25 to 27 are deleted, trimming the excess just before the cursor, and
			// the shortened text is written back to the box.
			if (temp.length() > 25) {
				Toast.makeText(CityListBaseActivity.this, "不可超过25字",
						Toast.LENGTH_SHORT).show();
				s.delete(selectionStart - (temp.length() - 25), selectionEnd);
				int tempSelection = selectionStart;
				auto_text.setText(s);
				auto_text.setSelection(tempSelection);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		// 把光标移到文本末尾
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit, so the cursor is moved to the end of the text after each change.
			auto_text.setSelection(auto_text.getText().length());
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mScroll++;
		if (mScroll >= 2) {
			// Picks the middle visible row: a first visible row of 10 with 7 rows visible gives
			// row 13.
			int position = firstVisibleItem + visibleItemCount / 2;
			String firstLetter = ((Station) mAllListView.getAdapter()
					.getItem(position)).getFirst_letter();
			String hot = ((Station) mAllListView.getAdapter().getItem(position))
					.getHot();
			// Hot rows, and rows whose letter contains "1", show the first entry of
			// flight_city_first_letter instead of their own letter.
			if (hot != null && hot.contains("1")) {
				firstLetter = flight_city_first_letter[0];
			} else if (firstLetter != null && firstLetter.contains("1")) {
				firstLetter = flight_city_first_letter[0];
			}
			if (firstLetter != null) {
				mShowing = true;
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(firstLetter);
				// Cancelling the pending hide before reposting restarts the 3000 ms countdown, so
				// the letter stays up while scrolling continues and hides three seconds after the
				// last scroll.
				handler.removeCallbacks(mRemoveWindow);
				handler.postDelayed(mRemoveWindow, 3000);
			}
		}
	}

}
