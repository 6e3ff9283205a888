/*
 * Base of the Robolectric tests: starts a fresh stub server for each test, runs AsyncTasks in
 * place so each screen settles when the main looper idles, installs the hall stand-in, and gives
 * the few look-ups the tests share.
 */
package com.welnelio.highrail.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welnelio.hall.Hall;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.stub.StubServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestCase {

	protected StubServer server;
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		// A new server per test reloads the data file and empties the order stores; the fixed port
		// must be free, or start throws IllegalStateException.
		server = new StubServer(18080);
		server.start();
		app = RuntimeEnvironment.getApplication();
		// AsyncTask work runs on the calling thread, leaving only its posted results for idle() to
		// deliver on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the hall package so signIn can open it with createPackageContext.
		Hall.install(app);
	}

	@After
	public void stopServer() {
		// Frees port 18080 for the next test's server.
		server.stop();
	}

	protected void signIn() throws Exception {
		Hall.signIn(app, Hall.user());
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including those posted while it runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Lets work queued during creation finish before the test reads the screen.
		idle();
		return activity;
	}

	/**
	 * Starts, as the system would, the activity that the given one started last.
	 */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
		}
		return launch(screen, next);
	}

	/**
	 * Hands the result the child screen finished with back to the screen that asked for it.
	 */
	protected static void returnResult(Activity parent, Activity child) {
		// The parent must have started something for a result, else request is null and this
		// throws.
		ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	protected static String inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// %tF gives yyyy-MM-dd, the form StubServer's LocalDate.parse reads; a negative count
		// gives a past day.
		return String.format("%tF", c);
	}

	protected TrainListActivity trainList(String from, String to, String date) {
		SearchParams sp = new SearchParams();
		sp.setStart_city(from);
		sp.setEnd_city(to);
		sp.setDate(date);
		Intent intent = new Intent(app, TrainListActivity.class);
		intent.putExtra("SearchParams", sp);
		return launch(TrainListActivity.class, intent);
	}

	protected TraindetailActivity detail(String checi, String date) {
		// Always searches 北京南 to 上海虹桥; only the train number and date vary.
		TrainListActivity list = trainList("北京南", "上海虹桥", date);
		ListView lv = (ListView) list.findViewById(R.id.listmodel_listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is clicked in turn until the started intent carries the wanted train
			// number; none matching ends in an AssertionError.
			shadowOf(lv).performItemClick(i);
			Intent intent = shadowOf(list).getNextStartedActivity();
			if (checi.equals(intent.getStringExtra("checi"))) {
				return launch(TraindetailActivity.class, intent);
			}
		}
		throw new AssertionError("no " + checi);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
