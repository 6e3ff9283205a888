/*
 * The delivery way of a booking: 市内送票 (code 1) or 快递送票 (code 2), the ways the price server
 * knows. The int extra "traffic" (-1 none) checks the current way; the next button returns the
 * chosen code as text in "traffic_type" and its name in "traffic_text" with RESULT_OK.
 */
package com.welnelio.highrail.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelio.highrail.plugin.base.HighRailBaseActivity;

public class TrainChooseTraffic extends HighRailBaseActivity {

	private static final int[] ROWS = { R.id.train_choose_traffic01, R.id.train_choose_traffic02 };
	private static final int[] CHECKS = { R.id.traffic_checkbox01, R.id.traffic_checkbox02 };
	private static final int[] TITLES = { R.id.traffic_title01, R.id.traffic_title02 };
	private static final int[] INTRODUCES = { R.id.traffic_introduce01, R.id.traffic_introduce02 };
	private static final String[] NAMES = { "市内送票", "快递送票" };
	private static final String[] INTRODUCTIONS = { "同城专人送票上门，配送费10元",
			"外省市以快件寄送，配送费20元" };

	private int mSelected = -1;

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.train_choose_traffic);
		for (int i = 0; i < ROWS.length; i++) {
			final int index = i;
			((TextView) findViewById(TITLES[i])).setText(NAMES[i]);
			((TextView) findViewById(INTRODUCES[i])).setText(INTRODUCTIONS[i]);
			findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select(index);
				}
			});
		}
		// Codes are the row positions plus one.
		select(getIntent().getIntExtra("traffic", -1) - 1);
		findViewById(R.id.train_choose_traffic_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mSelected < 0) {
					Toast.makeText(TrainChooseTraffic.this, "请选择配送方式", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("traffic_type", String.valueOf(mSelected + 1));
				data.putExtra("traffic_text", NAMES[mSelected]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void select(int index) {
		mSelected = index;
		for (int i = 0; i < CHECKS.length; i++) {
			((CheckBox) findViewById(CHECKS[i])).setChecked(i == index);
		}
	}
}
