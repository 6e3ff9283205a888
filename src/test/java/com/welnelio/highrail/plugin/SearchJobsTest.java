/*
 * The jobs from the start screen to a train's stops: the launcher and its first run, the help
 * pages, the station picker, the train list, a train's detail with its share text, and its stops.
 */
package com.welnelio.highrail.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelio.hall.Hall;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.utils.SettingUtil;
import com.welnelio.shareModule.view.viewflow.ViewFlow;

import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchJobsTest extends PluginTestCase {

	private LauncherActivity launcher() {
		// Without this the launcher treats the run as its first and goes to the help pages, as the
		// next test shows.
		SettingUtil.setFirstHelp(app);
		return launch(LauncherActivity.class, null);
	}

	@Test
	public void firstRunOpensTheHelpPagesInsteadOfTheForm() {
		// Fresh preferences make this a first run: the launcher finishes itself and starts the
		// help pages.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertTrue(launcher.isFinishing());
		Intent help = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HelpViewFlowActivity.class.getName(), help.getComponent().getClassName());
	}

	@Test
	public void searchFormOpensTheTrainListOrRefusesTheSameStation() {
		LauncherActivity launcher = launcher();
		launcher.findViewById(R.id.train_search_btn).performClick();
		SearchParams sp = (SearchParams) shadowOf(launcher).getNextStartedActivity()
				.getSerializableExtra("SearchParams");
		assertEquals("北京南", sp.getStart_city());
		assertEquals("上海虹桥", sp.getEnd_city());
		assertEquals(inDays(1), sp.getDate());
		assertEquals(0, sp.getSearch_type());

		((TextView) launcher.findViewById(R.id.end_city)).setText("北京南");
		launcher.findViewById(R.id.train_search_btn).performClick();
		assertEquals(app.getString(R.string.same_station), toast());

		launcher.findViewById(R.id.train_help).performClick();
		Intent help = shadowOf(launcher).getNextStartedActivity();
		// The default true makes a missing extra fail; from the form the flag is false.
		assertEquals(false, help.getBooleanExtra(Constant.HELP_LAUNCHER, true));
	}

	private static void swipeLeft(View view) {
		// A 300-pixel drag to the left within 100 ms, from x 400 to 100, turns the flow one page;
		// idle lets the scroll finish.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		idle();
	}

	@Test
	public void helpPagesPageThroughAndStartReturnsToTheLauncher() throws Exception {
		HelpViewFlowActivity help = launch(HelpViewFlowActivity.class, null);
		ViewFlow flow = (ViewFlow) help.findViewById(R.id.viewflow);
		assertEquals(View.VISIBLE, help.btnClose.getVisibility());
		swipeLeft(flow);
		swipeLeft(flow);
		assertEquals(View.GONE, help.btnClose.getVisibility());
		assertEquals(View.VISIBLE, help.btnStart.getVisibility());
		assertEquals(R.drawable.help_sign_3, shadowOf(help.findViewById(R.id.viewflowindic2)
				.getBackground()).getCreatedFromResId());

		// Back asks first in a dialog instead of leaving at once.
		help.onBackPressed();
		assertTrue(dialog().isShowing());
		dialog().dismiss();

		Thread.sleep(100);
		help.btnStart.performClick();
		assertTrue(help.isFinishing());
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromHelp", false));
	}

	@Test
	public void stationPickerListsHotStationsThenLettersAndReturnsThePick() {
		LauncherActivity launcher = launcher();
		launcher.findViewById(R.id.start_city).performClick();
		StationListActivity picker = follow(launcher, StationListActivity.class);
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		// The list opens with a 热门 title row, then the hot stations, the first being 北京南.
		assertEquals("热门", picker.citylist.get(0).getFirst_letter());
		assertTrue(picker.citylist.get(0).isTitle());
		assertEquals("北京南", picker.citylist.get(1).getStation());
		// Row 1, 北京南, is the current start city and shows the selected mark.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.selected_item).getVisibility());

		int nanjing = -1;
		// Starting at mHotCount skips the hot section, so the match is the entry under its letter;
		// if 南京南 is missing, nanjing stays -1 and get(-2) throws.
		for (int i = picker.mHotCount; i < picker.citylist.size(); i++) {
			if ("南京南".equals(picker.citylist.get(i).getStation())) {
				nanjing = i;
			}
		}
		assertTrue(picker.citylist.get(nanjing - 1).isTitle());
		assertEquals("N", picker.citylist.get(nanjing - 1).getFirst_letter());

		// Picking finishes the picker; returnResult hands its result to the launcher, which shows
		// the station.
		shadowOf(list).performItemClick(nanjing);
		assertTrue(picker.isFinishing());
		returnResult(launcher, picker);
		assertEquals("南京南", ((TextView) launcher.findViewById(R.id.start_city)).getText().toString());
	}

	@Test
	public void trainListShowsTheTrainsAndOpensOne() {
		TrainListActivity list = trainList("北京南", "南京南", inDays(1));
		ListView lv = (ListView) list.findViewById(R.id.listmodel_listview);
		// StubServer lists every train that stops at 北京南 and later at 南京南, sorted by departure
		// time.
		assertTrue(lv.getAdapter().getCount() >= 4);
		// Lays out the rows so getChildAt finds them.
		shadowOf(lv).populateItems();
		View row = lv.getChildAt(0);
		// Rows show the boarding and alighting stations asked for, not the train's end points.
		assertEquals("北京南", ((TextView) row.findViewById(R.id.start_station)).getText().toString());
		assertEquals("南京南", ((TextView) row.findViewById(R.id.end_station)).getText().toString());

		shadowOf(lv).performItemClick(0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertNotNull(detail.getSerializableExtra("result"));
		assertNotNull(detail.getSerializableExtra("SearchParams"));
		assertEquals(((TextView) row.findViewById(R.id.train_checi)).getText().toString(),
				detail.getStringExtra("checi"));
	}

	@Test
	public void trainListWithoutTrainsShowsTheNoDataAlert() {
		// A train matches only when the start station comes before the end station among its
		// stops; the data has none running this way, so the no-data alert shows.
		TrainListActivity list = trainList("上海虹桥", "北京南", inDays(1));
		assertTrue(dialog().isShowing());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void trainDetailShowsSeatsAndShares() {
		TraindetailActivity detail = detail("G1", inDays(1));
		assertEquals("G1", ((TextView) detail.findViewById(R.id.train_checi)).getText().toString());
		// Seat types a train lacks come back from StubServer priced --, which is how the sleeper
		// field ends up --/--/--.
		assertEquals("￥989/593", ((TextView) detail.findViewById(R.id.softseat)).getText().toString());
		assertEquals("--/--/--", ((TextView) detail.findViewById(R.id.hardsleep)).getText().toString());

		detail.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The share button starts a chooser, with the send intent wrapped in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The stated time is StubServer's costtime: 13:48 minus 09:00 is 288 minutes, 04:48.
		assertTrue(text, text.startsWith("G1高铁，09:00北京南出发，13:48到达上海虹桥；历时4小时48分"));
	}

	@Test
	public void orderButtonKeepsTheThreeRules() throws Exception {
		detail("T109", inDays(1)).findViewById(R.id.orderBtn).performClick();
		assertEquals("目前暂仅支持高铁和动车（G和D字头列车）的车票预订", toast());

		detail("G1", inDays(12)).findViewById(R.id.orderBtn).performClick();
		assertEquals("目前暂仅支持预订10天内车票", toast());

		TraindetailActivity g1 = detail("G1", inDays(1));
		g1.findViewById(R.id.orderBtn).performClick();
		// A bookable train with nobody signed in asks the hall to log in first.
		Intent login = shadowOf(g1).getNextStartedActivity();
		assertEquals(Constant.ACTION_LOGIN, login.getAction());
		// Answering echoes the target data back, and the screen goes on to the order form with it.
		Hall.answer(g1);
		Intent order = shadowOf(g1).getNextStartedActivity();
		assertEquals(TrainOrderActivity.class.getName(), order.getComponent().getClassName());
		assertNotNull(order.getStringExtra(Constant.TARGET_DATA));

		// A login result that carries another class than the screens pass opens no order form.
		HashMap<String, Object> data = CommTools.getObjectFromStringByBase64(
				order.getStringExtra(Constant.TARGET_DATA));
		data.put("time", new Date());
		shadowOf(g1).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(
				Constant.TARGET_DATA, CommTools.getStringFromObjectByBase64(data)));
		assertEquals(null, shadowOf(g1).getNextStartedActivity());

		// The user is signed in now, so the button opens the order form without asking for login.
		g1.findViewById(R.id.orderBtn).performClick();
		order = shadowOf(g1).getNextStartedActivity();
		assertEquals(TrainOrderActivity.class.getName(), order.getComponent().getClassName());
	}

	@Test
	public void stopsShowTheTrainsRouteWithTheTravelledPartMarked() {
		TraindetailActivity detail = detail("G101", inDays(1));
		detail.findViewById(R.id.detailBtn).performClick();
		Activity stops = follow(detail, DetailActivity.class);
		ListView lv = (ListView) stops.findViewById(R.id.train_detail_list);
		// queryTrainStops returns every stop of the train, so the count is G101's whole route, not
		// just the trip booked.
		assertEquals(6, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("北京南", ((TextView) first.findViewById(R.id.train_name)).getText().toString());
		// The first stop has no arrival time, shown as --.
		assertEquals("--", ((TextView) first.findViewById(R.id.train_deatil_arrtime)).getText().toString());
		// 北京南 is where this trip boards, so it carries the colour that marks the travelled part.
		assertEquals(0xff295b0a, ((TextView) first.findViewById(R.id.train_name)).getCurrentTextColor());
	}
}
