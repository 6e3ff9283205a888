/*
 * Calls to the train server (R.string.train_url + endpoint) through HttpHelper: orders (parsed by
 * OrderHandler), an order's detail, the booking price, a new order, the train search, a train's
 * stops (JSON for TrainGetDetailHandler) and the call board. A reply whose code is not "0" gives
 * null where a parsed object is returned.
 */
package com.welnelio.highrail.plugin.http;

import android.content.Context;

import com.welnelio.highrail.plugin.R;
import com.welnelio.highrail.plugin.handler.OrderHandler;
import com.welnelio.highrail.plugin.model.CallBoard;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.model.PriceResult;
import com.welnelio.highrail.plugin.model.Result;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.model.Ticket;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.shareModule.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls with no shared state. Each one fills a parameter map and, except getOrders, sends
 * it through request. Parsing failures from org.json propagate to the caller as exceptions.
 */
public class TrainAccessor {

	/**
	 * The endpoint name is appended to R.string.train_url as is, with nothing in between.
	 */
	private static String request(Context context, String action,
			HashMap<String, String> params) throws Exception {
		return HttpHelper.doRequestForString(context, context.getString(R.string.train_url)
				+ action, 0, params);
	}

	/**
	 * Unlike the other calls, this one takes a full url from the caller instead of going through
	 * request. A null from OrderHandler passes straight through; otherwise the result is stamped
	 * with muid.
	 */
	public static OrderResult getOrders(Context context, String url, String muid, String status)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("muid", muid);
		params.put("status", status);
		OrderResult result = OrderHandler.getOrderResult(HttpHelper.doRequestForString(context,
				url, 0, params));
		if (result != null) {
			result.setWelnelioUserId(muid);
		}
		return result;
	}

	public static Order getOrderDetail(Context context, String orderId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("po", orderId);
		OrderResult result = OrderHandler.getOrderResult(request(context,
				"queryOrderDetail.do", params));
		// Only the first order of the parsed result is returned.
		return result == null ? null : result.getOrder(0);
	}

	public static PriceResult getRriceResult(Context context, String price, String num,
			String sendType) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ticketPrice", price);
		params.put("ticketNum", num);
		params.put("sendType", sendType);
		JSONObject json = new JSONObject(request(context, "queryPrice.do", params));
		// optString gives "" when code is missing, so such a reply also returns null. The four fee
		// fields use getString, which throws JSONException if any of them is missing.
		if (!"0".equals(json.optString("code"))) {
			return null;
		}
		PriceResult result = new PriceResult();
		result.setServiceFee(json.getString("serviceFee"));
		result.setLogisticsFee(json.getString("logisticsFee"));
		result.setPayFee(json.getString("payFee"));
		result.setTotalPrice(json.getString("totalPrice"));
		return result;
	}

	/**
	 * Sends the order with its passengers and receiver; the reply text is {code, message}, message
	 * holding the new order id.
	 */
	public static String sendOrder(Context context, Order order) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("muid", order.getCustId());
		params.put("trainno", order.getCheci());
		params.put("date", order.getDate());
		params.put("startStation", order.getStartStation());
		params.put("endStation", order.getEndStation());
		params.put("starttime", order.getStartTime());
		params.put("endtime", order.getEndTime());
		params.put("seatType", order.getSeatType());
		params.put("ticketNum", order.getTicketNum());
		params.put("ticketPrice", order.getPrice());
		params.put("sendType", order.getExpressType());
		// The receiver must be set; a null receiver throws NullPointerException on the next line.
		PostalInfo receiver = order.getReceiver();
		params.put("contactName", receiver.postalname);
		params.put("contactMobile", receiver.postalphone);
		params.put("sendProvince", receiver.postalprovince);
		params.put("sendCity", receiver.postalcity);
		params.put("sendArea", receiver.postalarea);
		params.put("sendAddress", receiver.postaladdr);
		JSONArray guests = new JSONArray();
		for (Contact c : order.getPassengers()) {
			JSONObject guest = new JSONObject();
			guest.put("guestName", c.name);
			// A null sex is sent as "", because JSONObject.put with a null value removes the key
			// instead of storing it.
			guest.put("sex", c.sex == null ? "" : c.sex);
			guest.put("identifierType", String.valueOf(c.cardType));
			guest.put("identifier", c.cardNo);
			guests.put(guest);
		}
		// All passengers go as a single parameter holding the JSON array text.
		params.put("guests", guests.toString());
		return request(context, "createOrder.do", params);
	}

	public static Result searchTrains(Context context, SearchParams sp) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", sp.getDate());
		params.put("startStation", sp.getStart_city());
		params.put("endStation", sp.getEnd_city());
		// Same code check as the price call. A missing "list" yields an empty train list rather
		// than null; a list of three objects yields three trains.
		JSONObject json = new JSONObject(request(context, "queryTrain.do", params));
		if (!"0".equals(json.optString("code"))) {
			return null;
		}
		Result result = new Result();
		result.setDate(json.optString("date"));
		ArrayList<Train> trains = new ArrayList<Train>();
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			trains.add(getTrain(list.getJSONObject(i)));
		}
		result.setTrains(trains);
		return result;
	}

	/**
	 * "trainno" and "tickets" are required here, because getString and getJSONArray throw when
	 * they are missing. Every other field defaults to "" through optString.
	 */
	private static Train getTrain(JSONObject obj) throws JSONException {
		Train train = new Train();
		train.setCheci(obj.getString("trainno"));
		train.setInfo(obj.optString("info"));
		train.setStartStation(obj.optString("startStation"));
		train.setEndStation(obj.optString("endStation"));
		train.setStartStationType(obj.optString("startStationType"));
		train.setEndStationType(obj.optString("endStationType"));
		train.setStationType(obj.optString("stationType"));
		train.setStartTime(obj.optString("starttime"));
		train.setEndTime(obj.optString("endtime"));
		train.setCostTime(obj.optString("costtime"));
		train.setMileage(obj.optString("mileage"));
		train.setSeatStat(obj.optString("seatStat"));
		train.setSleepStat(obj.optString("sleepStat"));
		train.setMinPrice(obj.optString("minPrice"));
		ArrayList<Ticket> tickets = new ArrayList<Ticket>();
		JSONArray array = obj.getJSONArray("tickets");
		for (int i = 0; i < array.length(); i++) {
			JSONObject t = array.getJSONObject(i);
			Ticket ticket = new Ticket();
			ticket.setProduceId(t.optString("produceId"));
			ticket.setSeatType(t.optString("seatType"));
			ticket.setSeatPrice(t.optString("seatPrice"));
			ticket.setSeatState(t.optString("seatState"));
			ticket.setSeatSurplus(t.optString("seatSurplus"));
			tickets.add(ticket);
		}
		train.setTickets(tickets);
		return train;
	}

	/**
	 * Returns the raw reply text; the code check is left to the caller's parser.
	 */
	public static String getTrainStops(Context context, String checi) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("checi", checi);
		return request(context, "queryTrainStops.do", params);
	}

	public static CallBoard getCallBoard(Context context) throws Exception {
		JSONObject json = new JSONObject(request(context, "queryCallBoard.do",
				new HashMap<String, String>()));
		// No code check here: the board is always built and carries the code, so the caller has to
		// read it.
		CallBoard board = new CallBoard();
		board.setResultCode(json.optString("code"));
		board.setPaydelay(json.optString("paydelay"));
		return board;
	}
}
