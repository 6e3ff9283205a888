/*
 * The payment page of the "order" extra, loaded from the train server in a WebView. Payment
 * itself is the billing service's, which the page stands for.
 */
package com.welnelio.highrail.plugin;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnelio.highrail.plugin.base.HighRailBaseActivity;
import com.welnelio.highrail.plugin.model.Order;

public class PayActivity extends HighRailBaseActivity {

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.pay);
		Order order = (Order) getIntent().getSerializableExtra("order");
		WebView webView = (WebView) findViewById(R.id.pay_webView);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(R.string.train_url) + "pay.do?po=" + order.getOrderId());
	}
}
