/*
 * The start: Robolectric stands for the phone and the host that loads the plug-in. This example
 * brings up the stub server and the hall stand-in, launches LauncherActivity as the host would,
 * goes through the help pages of a first run, then prints the texts the search screen shows and
 * saves the screen as target/launcher.png. Run it with the README's start command.
 */
package com.welnelio.highrail.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelio.hall.Hall;
import com.welnelio.highrail.plugin.HelpViewFlowActivity;
import com.welnelio.highrail.plugin.LauncherActivity;
import com.welnelio.stub.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(18080);
		server.start();
		try {
			Hall.install(RuntimeEnvironment.getApplication());
			Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			Intent help = shadowOf(launcher).getNextStartedActivity();
			if (help != null) {
				System.out.println("First run: the help pages open.");
				HelpViewFlowActivity pages = Robolectric.buildActivity(HelpViewFlowActivity.class,
						help).setup().get();
				Thread.sleep(200);
				pages.btnClose.performClick();
				launcher = Robolectric.buildActivity(LauncherActivity.class,
						shadowOf(pages).getNextStartedActivity()).setup().get();
			}
			View screen = launcher.getWindow().getDecorView();
			System.out.println("The search screen shows:");
			print(screen);
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/launcher.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved target/launcher.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
