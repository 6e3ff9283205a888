/*
 * The order jobs: my orders behind the sign-in gate, filtered by state with the roll-back when a
 * state has no orders, sorted by time and price; an order's detail with its passengers and the pay
 * notice; the payment page, which the billing stand-in always answers unpaid.
 */
package com.welnelio.highrail.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelio.hall.Hall;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.Result;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.model.Ticket;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.ContactList;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.http.LoginAccessor;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test gets a fresh StubServer, so it starts with no orders.
 */
public class OrderJobsTest extends PluginTestCase {

	/**
	 * Books a G1 second-class order for the signed-in user's first passengers, as the order form
	 * sends it.
	 */
	private String book(int tickets) throws Exception {
		SearchParams sp = new SearchParams();
		sp.setStart_city("北京南");
		sp.setEnd_city("上海虹桥");
		// Two days ahead, the train never counts as departed, which StubServer checks only for
		// past dates or today's boarding time.
		sp.setDate(inDays(2));
		// StubServer refuses any price but the one it computes from rate and mileage, so the price
		// comes from a live search.
		Result result = TrainAccessor.searchTrains(app, sp);
		Train g1 = TraindetailActivity.getTrain("G1", result);
		Order order = new Order();
		order.setCustId(Hall.MUID);
		order.setCheci("G1");
		order.setDate(sp.getDate());
		order.setStartStation("北京南");
		order.setEndStation("上海虹桥");
		order.setSeatType("二等座");
		for (Ticket t : g1.getTickets()) {
			if (t.getSeatType().equals("二等座")) {
				order.setPrice(t.getSeatPrice());
			}
		}
		// StubServer takes 1 to 9 tickets and needs exactly as many passengers as tickets.
		order.setTicketNum(String.valueOf(tickets));
		// The express type must match a sendTypes code in StubServer's data file; an unknown code
		// is refused with 请选择送票方式.
		order.setExpressType("1");
		order.setReceiver(LoginAccessor.getAddress(app, Constant.GET_DEFAULT_DATA).getFirstItem());
		ContactList contacts = LoginAccessor.getContacts(app, Constant.GET_ALL_DATA);
		// subList throws IndexOutOfBoundsException when the user centre holds fewer passengers
		// than tickets, which is why the list test adds one before booking two.
		ArrayList<Contact> passengers = new ArrayList<Contact>(contacts.getList().subList(0, tickets));
		order.setPassengers(passengers);
		// On success message holds the new order number; on a refusal it holds the reason instead.
		return new JSONObject(TrainAccessor.sendOrder(app, order)).getString("message");
	}

	private void addPassenger() {
		Contact c = new Contact();
		c.name = "李四";
		c.cardType = 1;
		c.cardNo = "E12345678";
		LoginAccessor.addContact(app, c, Constant.ACTION_ADD);
	}

	@Test
	public void myOrdersSignsInListsFiltersWithRollBackAndSorts() throws Exception {
		ActivityController<MyOrderList> controller = Robolectric.buildActivity(MyOrderList.class)
				.setup();
		MyOrderList orders = controller.get();
		// Answers the login request the list started on setup, signing the user in; Hall.answer
		// throws if that request was no hall action.
		Hall.answer(orders);
		addPassenger();
		String one = book(1);
		String two = book(2);
		// Pausing and resuming has the screen fetch again, so the two orders booked after setup
		// appear.
		controller.pause().resume();
		idle();
		ListView lv = (ListView) orders.findViewById(R.id.order_list_listview);
		assertEquals(2, lv.getAdapter().getCount());

		// The first click puts the one-ticket order on top and the second puts the two-ticket
		// order there, so each click flips the direction.
		orders.findViewById(R.id.sort_price_layout).performClick();
		idle();
		assertEquals(one, orderAt(lv, 0));
		orders.findViewById(R.id.sort_price_layout).performClick();
		idle();
		assertEquals(two, orderAt(lv, 0));

		orders.findViewById(R.id.sort_model_layout).performClick();
		// Every order StubServer creates has status "0" and nothing changes it, so the filter at
		// item 1 finds no orders and brings up the no-data alert.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals(app.getString(R.string.nodata), shadowOf(dialog()).getMessage());
		// Confirming the alert rolls the filter back to 所有 and lists both orders again.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("所有", ((TextView) orders.findViewById(R.id.sort_model)).getText().toString());
		assertEquals(2, ((ListView) orders.findViewById(R.id.order_list_listview)).getAdapter()
				.getCount());
		// Sorting then re-sorts the orders shown.
		orders.findViewById(R.id.sort_price_layout).performClick();
		idle();
		assertEquals(one, orderAt((ListView) orders.findViewById(R.id.order_list_listview), 0));

		orders.findViewById(R.id.sort_model_layout).performClick();
		shadowOf(dialog()).clickOnItem(2);
		idle();
		assertEquals("可支付", ((TextView) orders.findViewById(R.id.sort_model)).getText().toString());

		shadowOf((ListView) orders.findViewById(R.id.order_list_listview)).performItemClick(0);
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity()
				.getComponent().getClassName());

		// A filter whose search fails keeps the filter shown.
		server.stop();
		orders.findViewById(R.id.sort_model_layout).performClick();
		shadowOf(dialog()).clickOnItem(0);
		idle();
		assertEquals(app.getString(R.string.nodata), shadowOf(dialog()).getMessage());
		assertEquals("可支付", ((TextView) orders.findViewById(R.id.sort_model)).getText().toString());
	}

	/**
	 * Clicks the row and returns the orderId extra of the detail screen it starts.
	 */
	private static String orderAt(ListView lv, int position) {
		shadowOf(lv).performItemClick(position);
		return shadowOf((MyOrderList) lv.getContext()).getNextStartedActivity()
				.getStringExtra("orderId");
	}

	@Test
	public void orderDetailShowsTheOrderAndPaysThroughThePayPage() throws Exception {
		signIn();
		String po = book(1);
		TrainUtil.initApp(app);
		Intent intent = new Intent(app, OrderDetailActivity.class);
		intent.putExtra("orderId", po);
		OrderDetailActivity detail = launch(OrderDetailActivity.class, intent);
		assertEquals(po, ((TextView) detail.findViewById(R.id.order_detail_pid)).getText().toString());
		assertEquals("可支付", ((TextView) detail.findViewById(R.id.order_detail_status)).getText()
				.toString());
		assertEquals("乘客  (1人)", ((TextView) detail.findViewById(R.id.passengerNum)).getText()
				.toString());
		// 593 is StubServer's stored ticketPrice; its totalPrice adds 5 per ticket plus delivery
		// and pay fees.
		assertEquals("593元", ((TextView) detail.findViewById(R.id.confirm_price_count)).getText()
				.toString());
		assertEquals("请在下订单的45分钟内完成支付，否则此订单将失效！", toast());

		detail.findViewById(R.id.order_detail_finish).performClick();
		PayActivity pay = follow(detail, PayActivity.class);
		String url = shadowOf((WebView) pay.findViewById(R.id.pay_webView)).getLastLoadedUrl();
		assertEquals(app.getString(R.string.train_url) + "pay.do?po=" + po, url);
		// Robolectric's WebView records the URL but loads nothing, so the page is fetched over
		// HTTP to see what it says.
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page, page.contains("未支付"));
		assertEquals("0", TrainAccessor.getOrderDetail(app, po).getState());
	}

	@Test
	public void orderDetailOfAnUnknownOrderShowsTheNoDataAlert() {
		// No sign-in is needed: StubServer looks up an order detail by number only and answers
		// code 1 for one it does not hold.
		Intent intent = new Intent(app, OrderDetailActivity.class);
		intent.putExtra("orderId", "nope");
		launch(OrderDetailActivity.class, intent);
		assertEquals(app.getString(R.string.nodata), shadowOf(dialog()).getMessage());
	}
}
