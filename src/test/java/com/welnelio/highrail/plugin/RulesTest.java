/*
 * The rules the jobs rest on: the three booking rules, the ID-card check, the certificate mapping,
 * the order sort by time, the error paths of the two JSON handlers, and the user centre's
 * addresses turned from codes into names.
 */
package com.welnelio.highrail.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnelio.highrail.plugin.handler.OrderHandler;
import com.welnelio.highrail.plugin.handler.TrainGetDetailHandler;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.highrail.plugin.util.Constants;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.passport.entities.PostalInfoList;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.comm.Constant;
import com.welnelio.shareModule.http.LoginAccessor;
import com.welnelio.shareModule.utils.CheckCetiType;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.junit.Test;

/**
 * Most of these checks call the code directly; only the address test talks to the server
 * PluginTestCase starts.
 */
public class RulesTest extends PluginTestCase {

	private static Train train(String checi) {
		Train train = new Train();
		train.setCheci(checi);
		return train;
	}

	private static SearchParams on(String date) {
		SearchParams sp = new SearchParams();
		sp.setDate(date);
		return sp;
	}

	@Test
	public void bookingRules() {
		// G and D trains can be booked, T cannot, as the order button's toast states.
		assertTrue(TrainUtil.isModelAble(train("G1")));
		assertTrue(TrainUtil.isModelAble(train("D311")));
		assertFalse(TrainUtil.isModelAble(train("T109")));

		// The window runs from today through nine days ahead: ten days counting today, with
		// yesterday outside it.
		assertTrue(TrainUtil.isDateDisable(on(inDays(0))));
		assertTrue(TrainUtil.isDateDisable(on(inDays(9))));
		assertFalse(TrainUtil.isDateDisable(on(inDays(10))));
		assertFalse(TrainUtil.isDateDisable(on(inDays(-1))));

		Calendar c = Calendar.getInstance();
		// Six hours two minutes ahead gives true and five hours fifty-eight minutes false, so the
		// line sits at six hours before departure.
		c.add(Calendar.MINUTE, 6 * 60 + 2);
		assertTrue(TrainUtil.isTimeDisable(String.format("%tR", c), String.format("%tF", c)));
		c.add(Calendar.MINUTE, -4);
		assertFalse(TrainUtil.isTimeDisable(String.format("%tR", c), String.format("%tF", c)));
	}

	@Test
	public void idCardCheck() {
		assertTrue(CheckCetiType.isIdCard("110101199003074514"));
		assertTrue(CheckCetiType.isIdCard("110101900307451"));
		// Only the last check character differs from the valid number.
		assertFalse(CheckCetiType.isIdCard("110101199003074515"));
		// The birth date 19900230 is 30 February, which does not exist.
		assertFalse(CheckCetiType.isIdCard("110101199002304514"));
		assertFalse(CheckCetiType.isIdCard("11010119900307451"));
		assertFalse(CheckCetiType.isIdCard("11010119900307451A"));
	}

	@Test
	public void certificateMapping() {
		// An unknown type number maps to an empty name.
		assertEquals("", CommTools.getCardName(-1));
		for (int i = 0; i < Constants.cardTypes.length; i++) {
			String name = Constants.cardTypes[i];
			// Each name must survive name to type to name and sit at its own index.
			assertEquals(name, TrainUtil.getCardName(TrainUtil.getCardType(name)));
			assertEquals(i, TrainUtil.getCardPosition(name));
		}
		assertEquals(-1, TrainUtil.getCardPosition(""));
	}

	@Test
	public void ordersSortByDeparture() {
		OrderResult result = new OrderResult();
		ArrayList<Order> orders = new ArrayList<Order>();
		// Sorted by date, then time: 12-18 15:00 is earliest, 12-20 09:00 latest.
		String[][] departures = { { "2026-12-20", "09:00" }, { "2026-12-18", "15:00" },
				{ "2026-12-20", "07:50" } };
		for (String[] d : departures) {
			Order o = new Order();
			o.setDate(d[0]);
			o.setStartTime(d[1]);
			orders.add(o);
		}
		result.setOrders(orders);
		// Mode 0 puts the earliest departure first, mode 1 the latest.
		assertEquals("15:00", TrainUtil.initDataByTimeForOrder(0, result).getOrder(0).getStartTime());
		assertEquals("09:00", TrainUtil.initDataByTimeForOrder(1, result).getOrder(0).getStartTime());
		// The input already starts with 09:00, so this holds whether or not the sort works on the
		// list in place.
		assertEquals("09:00", result.getOrder(0).getStartTime());
	}

	@Test
	public void orderHandlerErrorPaths() throws Exception {
		// Null, empty, a non-zero code and a missing list all give null; code 0 with an empty list
		// gives an empty result.
		assertNull(OrderHandler.getOrderResult(null));
		assertNull(OrderHandler.getOrderResult(""));
		assertNull(OrderHandler.getOrderResult("{\"code\":\"1\",\"list\":[]}"));
		assertNull(OrderHandler.getOrderResult("{\"code\":\"0\"}"));
		assertEquals(0, OrderHandler.getOrderResult("{\"code\":\"0\",\"list\":[]}").getOrders().size());
		Order order = OrderHandler.getOrderResult("{\"code\":\"0\",\"list\":[{\"trainno\":\"D311\","
				+ "\"orderDate\":\"20261216\",\"ticketPrice\":\"309.0\",\"guests\":[{\"guestName\":\"张三\","
				+ "\"sex\":\"1\",\"identifierType\":\"身份证\",\"identifier\":\"x\"}]}]}").getOrder(0);
		// The D prefix is read as 动车.
		assertEquals("动车", order.getInfo());
		// yyyyMMdd comes back as yyyy-MM-dd, 309.0 as 309, 身份证 as card type 0 and sex 1 as 男.
		assertEquals("2026-12-16", order.getOrderDate());
		assertEquals("309", order.getPrice());
		assertEquals(0, order.getPassengers().get(0).cardType);
		assertEquals("男", order.getPassengers().get(0).sex);
		assertEquals(-1, OrderHandler.getOrderResult("{\"code\":\"0\",\"list\":[{\"guests\":"
				+ "[{\"identifierType\":\"\"}]}]}").getOrder(0).getPassengers().get(0).cardType);
		// An order lacking guests throws JSONException instead of returning null.
		try {
			OrderHandler.getOrderResult("{\"code\":\"0\",\"list\":[{\"trainno\":\"G1\"}]}");
			throw new AssertionError("an order without guests must throw");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void stopsHandlerErrorPaths() {
		TrainGetDetailHandler handler = new TrainGetDetailHandler();
		// A failing code and text that is not JSON both give 2 and leave no stops; code 0 gives 0.
		assertEquals("2", handler.parserJson("{\"code\":\"1\"}"));
		assertEquals(0, handler.getTrainInfoSet().getTrainLists().size());
		assertEquals("2", handler.parserJson("not json"));
		assertEquals("0", handler.parserJson("{\"code\":\"0\",\"list\":[{\"stationseq\":1,"
				+ "\"stationname\":\"北京南\",\"arrivetime\":\"\",\"starttime\":\"09:00\"}]}"));
		// An empty arrival time, as at the first stop, is shown as --.
		assertEquals("--", handler.getTrainInfoSet().getFirstTrainInfoItem().getArr_Time());
	}

	@Test
	public void addressesComeBackWithRegionNames() throws Exception {
		signIn();
		PostalInfo second = new PostalInfo();
		second.postalname = "王五";
		second.postalphone = "13900000000";
		second.postaladdr = "天河路1号";
		// The address goes in as region codes; the accessor hands back names.
		second.postalprovince = "440000";
		second.postalcity = "440100";
		second.postalarea = "440106";
		assertEquals("0", LoginAccessor.addAddress(app, second, Constant.ACTION_ADD).result);
		PostalInfoList all = LoginAccessor.getAddress(app, Constant.GET_ALL_DATA);
		// The seeded address plus the new one, in insertion order since StubServer keeps each
		// user's items in a LinkedHashMap.
		assertEquals(2, all.size());
		assertEquals("东城区", all.getItem(0).postalarea);
		assertEquals("广东省", all.getItem(1).postalprovince);
		assertEquals("天河区", all.getItem(1).postalarea);
	}
}
