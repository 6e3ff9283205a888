/*
 * Rules and texts the screens share: certificate names (one mapping with CommTools), order status
 * texts after MyOrderList's status codes, price and travel-time texts, the train type from its
 * number, the call board loaded once, the two order sorts, and the three booking rules: only G and D
 * trains, only within the next 10 days, only 6 hours or more before departure.
 */
package com.welnelio.highrail.plugin.util;

import android.content.Context;

import com.welnelio.highrail.plugin.MyOrderList;
import com.welnelio.highrail.plugin.http.TrainAccessor;
import com.welnelio.highrail.plugin.model.CallBoard;
import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.model.SearchParams;
import com.welnelio.highrail.plugin.model.Train;
import com.welnelio.shareModule.comm.CommTools;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TrainUtil {

	private static CallBoard mCallBoard = null;

	private static final HashMap<String, String> ORDER_STATUS = new HashMap<String, String>();
	static {
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_INIT, "可支付");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_PAY_CANCEL, "已取消");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_PAIED, "已支付");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_PAY_TONGJIE, "已统结");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_SENDED, "已寄送");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_ARRIVED, "已送达");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_BACKED, "已退票");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_MONEY_PAYBACKED, "已退款");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TRANSACTION_COMPLETED, "交易完成");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_PAIED_FAILURE, "支付失败");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_GETANDTOSEND, "已出票");
		ORDER_STATUS.put(MyOrderList.TRAIN_ORDER_STATUS_TICKET_UNGET, "未出票");
	}

	public static String getCardName(int cardType) {
		return CommTools.getCardName(cardType);
	}

	public static int getCardType(String cardName) {
		return CommTools.getCardType(cardName);
	}

	/**
	 * Position of the name in Constants.cardTypes, -1 when it is not there.
	 */
	public static int getCardPosition(String cardName) {
		for (int i = 0; i < Constants.cardTypes.length; i++) {
			if (Constants.cardTypes[i].equals(cardName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * "0" gives 可支付, "10" 已出票; an unknown code gives "".
	 */
	public static String getOrderStatus(String status) {
		String text = ORDER_STATUS.get(status);
		return text == null ? "" : text;
	}

	public static String getOrderStatus(Order order) {
		return getOrderStatus(order.getState());
	}

	/**
	 * "553.0" gives "553", "12.50" gives "12.5", an empty text "0"; text that is no number comes back
	 * unchanged.
	 */
	public static String getPrice(String price) {
		if (price == null || price.trim().equals("")) {
			return "0";
		}
		try {
			return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return price;
		}
	}

	/**
	 * The type from the train number's first letter: G1 is 高铁, D311 动车, T109 特快.
	 */
	public static String getTrainModel(String checi) {
		String first = checi == null || checi.length() == 0 ? "" : checi.substring(0, 1).toUpperCase();
		if (first.equals("G")) {
			return "高铁";
		} else if (first.equals("D")) {
			return "动车";
		} else if (first.equals("C")) {
			return "城际";
		} else if (first.equals("Z")) {
			return "直达";
		} else if (first.equals("T")) {
			return "特快";
		} else if (first.equals("K")) {
			return "快速";
		}
		return "普通";
	}

	/**
	 * Loads the call board from the server unless it is loaded already; runs off the main thread.
	 */
	public static void initApp(Context context) {
		if (mCallBoard == null) {
			try {
				mCallBoard = TrainAccessor.getCallBoard(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static CallBoard getmCallBoard() {
		return mCallBoard;
	}

	/**
	 * Copy sorted by departure (date and start time): 0 earliest first, 1 latest first.
	 */
	public static OrderResult initDataByTimeForOrder(int sort, OrderResult orderResult) {
		return sortOrders(orderResult, new Comparator<Order>() {
			public int compare(Order a, Order b) {
				return (a.getDate() + " " + a.getStartTime()).compareTo(b.getDate() + " "
						+ b.getStartTime());
			}
		}, sort == 1);
	}

	/**
	 * Copy sorted by total price: 2 cheapest first, 3 dearest first.
	 */
	public static OrderResult initDataByPriceForOrder(int sort, OrderResult orderResult) {
		return sortOrders(orderResult, new Comparator<Order>() {
			public int compare(Order a, Order b) {
				return Double.compare(toNumber(a.getTotalPrice()), toNumber(b.getTotalPrice()));
			}
		}, sort == 3);
	}

	private static OrderResult sortOrders(OrderResult orderResult, Comparator<Order> comparator,
			boolean descending) {
		ArrayList<Order> orders = new ArrayList<Order>(orderResult.getOrders());
		Collections.sort(orders, descending ? Collections.reverseOrder(comparator) : comparator);
		OrderResult sorted = new OrderResult();
		sorted.setWelnelioUserId(orderResult.getWelnelioUserId());
		sorted.setOrders(orders);
		return sorted;
	}

	private static double toNumber(String price) {
		try {
			return Double.parseDouble(price);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Only 高铁 and 动车, the G and D trains, can be booked.
	 */
	public static boolean isModelAble(Train train) {
		String checi = train.getCheci() == null ? "" : train.getCheci().toUpperCase();
		return checi.startsWith("G") || checi.startsWith("D");
	}

	/**
	 * True when the travel date lies within the next 10 days: today up to 9 days ahead.
	 */
	public static boolean isDateDisable(SearchParams sp) {
		Date date = parse("yyyy-MM-dd", sp.getDate());
		if (date == null) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar last = (Calendar) today.clone();
		last.add(Calendar.DAY_OF_MONTH, 10);
		return !date.before(today.getTime()) && date.before(last.getTime());
	}

	/**
	 * True when the departure, date "yyyy-MM-dd" at "HH:mm", is 6 hours or more away.
	 */
	public static boolean isTimeDisable(String startTime, String date) {
		Date departure = parse("yyyy-MM-dd HH:mm", date + " " + startTime);
		if (departure == null) {
			return false;
		}
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.HOUR_OF_DAY, 6);
		return !departure.before(limit.getTime());
	}

	private static Date parse(String pattern, String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * A stop's missing value (empty or "null", as at the first and last stop) is shown as "--".
	 */
	public static String replaceNoTime(String time) {
		if (time == null || time.trim().equals("") || time.equals("null")) {
			return "--";
		}
		return time;
	}

	/**
	 * The server's "HH:mm" travel time as shown: "04:48" gives "4小时48分", "00:45" gives "45分".
	 */
	public static String subCostTime(String costTime) {
		if (costTime == null || !costTime.matches("\\d{1,2}:\\d{2}")) {
			return costTime;
		}
		String[] parts = costTime.split(":");
		int hours = Integer.parseInt(parts[0]);
		int minutes = Integer.parseInt(parts[1]);
		return (hours > 0 ? hours + "小时" : "") + minutes + "分";
	}
}
