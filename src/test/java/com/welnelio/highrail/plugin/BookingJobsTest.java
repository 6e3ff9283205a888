/*
 * The booking jobs: the order form with its sign-in gate and defaults from the user centre, the
 * delivery way, the price, the booking notes, the checks and the submit; the passenger and address
 * forms with their refusals and their sync to the user centre; the hall's pickers offering what was
 * synced.
 */
package com.welnelio.highrail.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welnelio.hall.Hall;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.view.LinearLayoutForListView;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.shareModule.http.LoginAccessor;

import org.junit.Test;

public class BookingJobsTest extends PluginTestCase {

	/**
	 * Every booking test starts here: sign in, open train G1's detail for inDays(1), press order
	 * and take the TrainOrderActivity that press started.
	 */
	private TrainOrderActivity orderForm() throws Exception {
		signIn();
		TraindetailActivity g1 = detail("G1", inDays(1));
		g1.findViewById(R.id.orderBtn).performClick();
		return follow(g1, TrainOrderActivity.class);
	}

	/**
	 * Casts, so an id that is not a TextView throws ClassCastException.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderFormNeedsASignedInUser() {
		Intent intent = new Intent(app, TrainOrderActivity.class);
		// Without signIn the form is already finishing right after launch.
		assertTrue(launch(TrainOrderActivity.class, intent).isFinishing());
	}

	@Test
	public void bookingPricesChecksAndSubmitsTheOrder() throws Exception {
		TrainOrderActivity form = orderForm();
		// Defaults before any input: second-class seat, one passenger row and the address name
		// from the user centre.
		assertEquals("二等座", text(form, R.id.train_order_seattype));
		LinearLayoutForListView passengers = (LinearLayoutForListView) form
				.findViewById(R.id.ListPassenger);
		assertEquals(1, passengers.getChildCount());
		assertEquals("张三", text(form, R.id.train_order_address_name));

		// The booking notes open on the first booking; their box is kept.
		HelpDailogActivity notes = follow(form, HelpDailogActivity.class);
		((CheckBox) notes.findViewById(R.id.help_check)).setChecked(true);
		notes.findViewById(R.id.helpBtn).performClick();
		// The checked box is stored as 1 under SP_TAG; the check at the end of this test depends
		// on it.
		assertEquals(1, app.getSharedPreferences(HelpDailogActivity.SP_TAG, Context.MODE_PRIVATE)
				.getInt(HelpDailogActivity.SP_TAG, 0));

		// The checks run in order: delivery way first, then passenger count against ticket count,
		// then the terms box.
		form.findViewById(R.id.train_order_next).performClick();
		assertEquals("请选择配送方式", toast());

		form.findViewById(R.id.choose_traffic).performClick();
		TrainChooseTraffic traffic = follow(form, TrainChooseTraffic.class);
		traffic.findViewById(R.id.train_choose_traffic02).performClick();
		traffic.findViewById(R.id.train_choose_traffic_next).performClick();
		returnResult(form, traffic);
		// The expected total below comes from 593 + 5 + 20 = 618 and 618 × 0.022 = 13.596, shown
		// rounded to 13.60.
		assertEquals("快递送票", text(form, R.id.choose_traffic));
		// 593 + 5 service + 20 delivery + 2.2% pay fee 13.60
		assertEquals("共计：￥631.60元", text(form, R.id.confirm_price_counts));

		form.findViewById(R.id.hotel_order_add).performClick();
		idle();
		// Two tickets against one passenger row, so the next press is refused with the count
		// mismatch.
		assertEquals("2", text(form, R.id.TvRoom));
		form.findViewById(R.id.train_order_next).performClick();
		assertEquals("乘客数和预订票数不相同", toast());
		form.findViewById(R.id.hotel_order_reduce).performClick();
		idle();
		// A long press doubles the count, up to the nine a booking may hold.
		for (int i = 0; i < 4; i++) {
			form.findViewById(R.id.hotel_order_add).performLongClick();
			idle();
		}
		// Four long presses go 1, 2, 4, 8, then 9 at the cap, where the add button is disabled.
		assertEquals("9", text(form, R.id.TvRoom));
		assertFalse(form.findViewById(R.id.hotel_order_add).isEnabled());
		// Counts whose price can't be had leave no old price to order with.
		server.stop();
		// Eight reduces bring the count from 9 back to 1 while no price request can succeed.
		for (int i = 0; i < 8; i++) {
			form.findViewById(R.id.hotel_order_reduce).performClick();
			idle();
		}
		server.start();

		// Count and passengers match again, so the terms box is the next check reached.
		form.findViewById(R.id.train_order_next).performClick();
		assertEquals("请查看并接受服务条款", toast());
		((CheckBox) form.findViewById(R.id.train_order_check)).setChecked(true);
		form.findViewById(R.id.train_order_next).performClick();
		idle();
		// With no valid price for the current count, even checked terms start nothing.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		// An add and a reduce with the server up fetch a price for one ticket again, after which
		// submit opens the order detail.
		form.findViewById(R.id.hotel_order_add).performClick();
		idle();
		form.findViewById(R.id.hotel_order_reduce).performClick();
		idle();
		form.findViewById(R.id.train_order_next).performClick();
		idle();
		Intent detail = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The order is read back from the server, and its state must be "0".
		assertEquals("0", TrainAccessor.getOrderDetail(app, detail.getStringExtra("orderId"))
				.getState());

		// The notes stay closed on the next booking.
		TrainOrderActivity next = orderForm();
		// The stored flag keeps the notes from opening, so this form starts no activity.
		assertEquals(null, shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void passengerFormChecksAndSyncsToTheUserCentre() throws Exception {
		TrainOrderActivity form = orderForm();
		form.findViewById(R.id.BtnAddPassenger).performClick();
		PassengerEditActivity edit = follow(form, PassengerEditActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.EditName);
		EditText cardNo = (EditText) edit.findViewById(R.id.EditCardNo);

		// Save refuses in order: no name, badly formed name, no card number, wrong card number.
		edit.findViewById(R.id.BtnSave).performClick();
		assertEquals("请至少填写一项中英文名", toast());
		name.setText("Li ");
		edit.findViewById(R.id.BtnSave).performClick();
		assertEquals("中文姓名应为2-10个中文字符\n英文姓名应为2-50个英文字符", toast());
		name.setText("李四");
		edit.findViewById(R.id.BtnSave).performClick();
		assertEquals("请填写证件号码", toast());
		cardNo.setText("abc");
		// Typing "abc" leaves the card field empty, so letters are filtered out as they are
		// entered.
		assertEquals("", cardNo.getText().toString());
		// By the MOD 11-2 rule CheckCetiType applies, the first 17 digits weigh to 166, and 166 %
		// 11 = 1 maps to check character '0'. So this number, ending in 1, is refused, and the
		// next one, ending in 0, passes.
		cardNo.setText("320102198511120021");
		edit.findViewById(R.id.BtnSave).performClick();
		assertEquals("请填写正确的身份证号", toast());
		cardNo.setText("320102198511120020");
		((CheckBox) edit.findViewById(R.id.checkBox)).setChecked(true);
		edit.findViewById(R.id.BtnSave).performClick();
		assertTrue(edit.isFinishing());
		returnResult(form, edit);

		// With the box checked, saving also syncs the passenger, and the form now lists two rows.
		assertEquals("同步数据成功！", toast());
		assertEquals(2, ((LinearLayoutForListView) form.findViewById(R.id.ListPassenger))
				.getChildCount());
		boolean kept = false;
		for (Contact c : LoginAccessor.getContacts(app, 0).getList()) {
			// Passes only if some contact of card type 0 is named 李四 and has an id above 1.
			kept |= "李四".equals(c.name) && c.cardType == 0 && c.id > 1;
		}
		assertTrue(kept);

		// The hall's passenger picker offers the synced passenger on the next booking.
		TrainOrderActivity next = orderForm();
		next.findViewById(R.id.choose_person).performClick();
		// The hall answers the passenger picker, and the form must then list as many rows as the
		// user centre holds contacts.
		Hall.answer(next);
		idle();
		assertEquals(LoginAccessor.getContacts(app, 0).size(),
				((LinearLayoutForListView) next.findViewById(R.id.ListPassenger)).getChildCount());
	}

	@Test
	public void addressFormRefusesEmptyFieldsAndSyncsAnEdit() throws Exception {
		Intent blank = new Intent(app, AddressNativeEditActivity.class);
		// Launched without extras, so the form starts blank and save checks name, province, and
		// then the street address.
		AddressNativeEditActivity empty = launch(AddressNativeEditActivity.class, blank);
		empty.findViewById(R.id.BtnSave).performClick();
		assertEquals("请填写收件人姓名", toast());
		((EditText) empty.findViewById(R.id.EditName)).setText("王五");
		((EditText) empty.findViewById(R.id.EditPhone)).setText("13900000000");
		empty.findViewById(R.id.BtnSave).performClick();
		assertEquals("请选择省份", toast());
		empty.findViewById(R.id.add_address_province).performClick();
		// Item 1 of the province dialog must be 上海市.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("上海市", text(empty, R.id.add_address_province));
		empty.findViewById(R.id.add_address_city).performClick();
		shadowOf(dialog()).clickOnItem(0);
		empty.findViewById(R.id.add_address_area).performClick();
		// The chosen city offers three districts, and item 1 becomes the 徐汇区 checked in the
		// result.
		assertEquals(3, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(1);
		empty.findViewById(R.id.BtnSave).performClick();
		assertEquals("请填写详细配送地址", toast());
		((EditText) empty.findViewById(R.id.EditAddress)).setText("漕溪北路1号");
		empty.findViewById(R.id.BtnSave).performClick();
		// The saved address comes back under "selected_data".
		PostalInfo added = (PostalInfo) shadowOf(empty).getResultIntent()
				.getSerializableExtra("selected_data");
		assertEquals("徐汇区", added.postalarea);

		TrainOrderActivity form = orderForm();
		form.findViewById(R.id.train_order_adress_layout).performClick();
		AddressNativeEditActivity edit = follow(form, AddressNativeEditActivity.class);
		// Editing from the order form starts with the current address, named 张三.
		assertEquals("张三", text(edit, R.id.EditName));
		((EditText) edit.findViewById(R.id.EditAddress)).setText("东长安街2号");
		((CheckBox) edit.findViewById(R.id.checkBox)).setChecked(true);
		edit.findViewById(R.id.BtnSave).performClick();
		returnResult(form, edit);
		assertEquals("东长安街2号", text(form, R.id.train_order_address));
		// With the box checked, the edit reaches the user centre: the new street is stored and the
		// district stays 东城区.
		PostalInfo kept = LoginAccessor.getAddress(app, 1).getFirstItem();
		assertEquals("东长安街2号", kept.postaladdr);
		assertEquals("东城区", kept.postalarea);

		// The hall's address picker offers it on the next booking.
		TrainOrderActivity next = orderForm();
		next.findViewById(R.id.choose_address).performClick();
		Hall.answer(next);
		idle();
		assertEquals("东长安街2号", text(next, R.id.train_order_address));
	}

	@Test
	public void deliveryWayReturnsTheChosenWay() {
		Intent intent = new Intent(app, TrainChooseTraffic.class);
		// Way 1 preselects the first box only, and confirming returns the way as the string "1"
		// with its label.
		intent.putExtra("traffic", 1);
		TrainChooseTraffic traffic = launch(TrainChooseTraffic.class, intent);
		assertTrue(((CheckBox) traffic.findViewById(R.id.traffic_checkbox01)).isChecked());
		assertFalse(((CheckBox) traffic.findViewById(R.id.traffic_checkbox02)).isChecked());
		traffic.findViewById(R.id.train_choose_traffic_next).performClick();
		Intent result = shadowOf(traffic).getResultIntent();
		assertEquals("1", result.getStringExtra("traffic_type"));
		assertEquals("市内送票", result.getStringExtra("traffic_text"));
	}
}
