/*
 * Stand-in for the train server and the user centre, which can't be had here: one small HTTP
 * server on 127.0.0.1 serving the train server under /train/ and the user centre under /user/.
 * It works from its own data file "/stub-data.json" on the class path (seat types and per-km
 * rates, delivery ways, call board, timetable, seeded user) and keeps orders, passengers and
 * addresses in memory. Payment is a billing service that is not stood in for: the pay page
 * always says 未支付 and nothing changes.
 */
package com.welnelio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	private static final String[] SEAT_KINDS = {"硬座", "软座", "一等座", "二等座"};

	private final int port;
	private HttpServer server;
	private ExecutorService pool;

	// Data file contents (read-only after loading)
	private final List<String> seatTypes = new ArrayList<>();
	private final Map<String, BigDecimal> rates = new HashMap<>();
	private final Map<String, BigDecimal> sendFees = new HashMap<>();
	private final JSONObject callBoard;
	private final Map<String, JSONObject> trains = new LinkedHashMap<>();

	// In-memory stores, guarded by "this"
	private final Map<String, Map<Integer, JSONObject>> frequentUsers = new HashMap<>();
	private final Map<String, Map<Integer, JSONObject>> addresses = new HashMap<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>(); // po -> order
	private final Map<String, String> orderOwners = new HashMap<>(); // po -> muid
	private int nextId = 1;
	private int orderSeq = 0;

	public StubServer(int port) {
		this.port = port;
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
			if (in == null) {
				throw new IllegalStateException("stub-data.json not on the class path");
			}
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			JSONArray types = data.getJSONArray("seatTypes");
			JSONObject rateObj = data.getJSONObject("ratePerKm");
			for (int i = 0; i < types.length(); i++) {
				seatTypes.add(types.getString(i));
				rates.put(types.getString(i), new BigDecimal(rateObj.getString(types.getString(i))));
			}
			JSONArray sends = data.getJSONArray("sendTypes");
			for (int i = 0; i < sends.length(); i++) {
				JSONObject s = sends.getJSONObject(i);
				sendFees.put(s.getString("code"), new BigDecimal(s.getString("fee")));
			}
			callBoard = data.getJSONObject("callBoard");
			JSONArray list = data.getJSONArray("trains");
			for (int i = 0; i < list.length(); i++) {
				trains.put(list.getJSONObject(i).getString("trainno"), list.getJSONObject(i));
			}
			JSONObject users = data.getJSONObject("users");
			for (String muid : users.keySet()) {
				JSONObject u = users.getJSONObject(muid);
				seed(userItems(frequentUsers, muid), u.getJSONArray("frequentUsers"));
				seed(userItems(addresses, muid), u.getJSONArray("addresses"));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot load stub-data.json", e);
		}
	}

	private void seed(Map<Integer, JSONObject> items, JSONArray list) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			items.put(item.getInt("id"), item);
			nextId = Math.max(nextId, item.getInt("id") + 1);
		}
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + port, e);
		}
		server.createContext("/train/", handler(true));
		server.createContext("/user/", handler(false));
		pool = Executors.newFixedThreadPool(4);
		server.setExecutor(pool);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		new StubServer(18080).start();
		System.out.println("stub server on http://127.0.0.1:18080/ (train/, user/)");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private HttpHandler handler(final boolean train) {
		return exchange -> {
			try {
				String path = exchange.getRequestURI().getPath();
				String name = path.substring(path.indexOf('/', 1) + 1);
				Map<String, String> form = readForm(exchange);
				if (train && name.equals("pay.do")) {
					send(exchange, 200, "text/html; charset=utf-8", payPage(form.get("po")));
					return;
				}
				JSONObject reply = train ? trainCall(name, form) : userCall(name, form);
				if (reply == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "no such endpoint: " + path);
				} else {
					send(exchange, 200, "application/json; charset=utf-8", reply.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", "error: " + e);
			} finally {
				exchange.close();
			}
		};
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), form);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		parseForm(body.toString(StandardCharsets.UTF_8), form);
		return form;
	}

	private static void parseForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---------------------------------------------------------------- train server

	private synchronized JSONObject trainCall(String name, Map<String, String> f) throws JSONException {
		switch (name) {
			case "queryTrain.do": return queryTrain(f);
			case "queryTrainStops.do": return queryTrainStops(f.get("checi"));
			case "queryPrice.do": return queryPrice(f);
			case "createOrder.do": return createOrder(f);
			case "queryOrder.do": return queryOrder(f);
			case "queryOrderDetail.do": return queryOrderDetail(f.get("po"));
			case "queryCallBoard.do":
				return new JSONObject().put("code", "0").put("paydelay", callBoard.getString("paydelay"))
						.put("title", callBoard.getString("title")).put("text", callBoard.getString("text"));
			default: return null;
		}
	}

	private JSONObject queryTrain(Map<String, String> f) throws JSONException {
		LocalDate date = parseDate(f.get("date"));
		if (date == null) {
			return fail("日期格式错误");
		}
		String from = str(f.get("startStation"));
		String to = str(f.get("endStation"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject train : trains.values()) {
			int[] seg = segment(train, from, to);
			if (seg != null) {
				found.add(trainEntry(train, seg, date));
			}
		}
		found.sort((a, b) -> a.optString("starttime").compareTo(b.optString("starttime")));
		return new JSONObject().put("code", "0").put("date", f.get("date")).put("list", new JSONArray(found));
	}

	private JSONObject trainEntry(JSONObject train, int[] seg, LocalDate date) throws JSONException {
		JSONArray stops = train.getJSONArray("stops");
		JSONObject board = stops.getJSONObject(seg[0]);
		JSONObject alight = stops.getJSONObject(seg[1]);
		String trainno = train.getString("trainno");
		int mileage = alight.getInt("mile") - board.getInt("mile");
		JSONObject seats = train.getJSONObject("seats");
		JSONArray tickets = new JSONArray();
		int bestSeat = -1;
		int bestSleep = -1;
		Integer minPrice = null;
		for (int i = 0; i < seatTypes.size(); i++) {
			String type = seatTypes.get(i);
			JSONObject t = new JSONObject().put("produceId", trainno + "-" + i).put("seatType", type);
			if (seats.has(type)) {
				int price = price(type, mileage);
				int surplus = surplus(train, date.toString(), type);
				t.put("seatPrice", String.valueOf(price)).put("seatState", state(surplus))
						.put("seatSurplus", String.valueOf(surplus));
				minPrice = minPrice == null ? price : Math.min(minPrice, price);
				if (isSeatKind(type)) {
					bestSeat = Math.max(bestSeat, surplus);
				} else {
					bestSleep = Math.max(bestSleep, surplus);
				}
			} else {
				t.put("seatPrice", "--").put("seatState", "--").put("seatSurplus", "0");
			}
			tickets.put(t);
		}
		boolean gone = departed(board.getString("depart"), date);
		String startType = seg[0] == 0 ? "0" : "1";
		String endType = seg[1] == stops.length() - 1 ? "2" : "1";
		return new JSONObject().put("trainno", trainno)
				.put("startStation", board.getString("station")).put("endStation", alight.getString("station"))
				.put("startStationType", startType).put("endStationType", endType)
				.put("starttime", board.getString("depart")).put("endtime", alight.getString("arrive"))
				.put("costtime", hhmm(minutes(alight.getString("arrive")) - minutes(board.getString("depart"))))
				.put("mileage", String.valueOf(mileage))
				.put("seatStat", gone ? "已发车" : bestSeat < 0 ? "--" : state(bestSeat))
				.put("sleepStat", gone ? "已发车" : bestSleep < 0 ? "--" : state(bestSleep))
				.put("minPrice", minPrice == null ? "--" : String.valueOf(minPrice))
				.put("stationType", startType + endType)
				.put("info", train.getString("info"))
				.put("tickets", tickets);
	}

	private JSONObject queryTrainStops(String checi) throws JSONException {
		JSONObject train = checi == null ? null : trains.get(checi.trim().toUpperCase());
		if (train == null) {
			return fail("没有该车次");
		}
		JSONArray stops = train.getJSONArray("stops");
		int first = minutes(stops.getJSONObject(0).getString("depart"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < stops.length(); i++) {
			JSONObject s = stops.getJSONObject(i);
			list.put(new JSONObject().put("stationseq", i + 1).put("stationname", s.getString("station"))
					.put("arrivetime", s.getString("arrive")).put("starttime", s.getString("depart"))
					.put("costtime", hhmm(i == 0 ? 0 : minutes(s.getString("arrive")) - first))
					.put("mile", s.getInt("mile")));
		}
		return new JSONObject().put("code", "0").put("list", list);
	}

	private JSONObject queryPrice(Map<String, String> f) throws JSONException {
		BigDecimal price = decimal(f.get("ticketPrice"));
		int num = integer(f.get("ticketNum"));
		BigDecimal base = sendFees.get(str(f.get("sendType")));
		if (price == null || price.signum() < 0 || num < 1 || num > 9 || base == null) {
			return fail("参数错误");
		}
		BigDecimal[] fees = fees(price, num, base);
		return new JSONObject().put("code", "0").put("serviceFee", money(fees[0])).put("logisticsFee", money(fees[1]))
				.put("payFee", money(fees[2])).put("totalPrice", money(fees[3]));
	}

	/** service, logistics, pay fee, total */
	private static BigDecimal[] fees(BigDecimal price, int num, BigDecimal base) {
		BigDecimal n = BigDecimal.valueOf(num);
		BigDecimal service = BigDecimal.valueOf(5L * num);
		BigDecimal logistics = base.add(BigDecimal.valueOf(5L * Math.max(0, num - 2)));
		BigDecimal sum = price.multiply(n).add(service).add(logistics);
		BigDecimal pay = sum.multiply(new BigDecimal("0.022")).setScale(2, RoundingMode.HALF_UP).max(BigDecimal.ONE);
		return new BigDecimal[] {service, logistics, pay, sum.add(pay)};
	}

	private JSONObject createOrder(Map<String, String> f) throws JSONException {
		String muid = str(f.get("muid"));
		JSONObject train = trains.get(str(f.get("trainno")));
		LocalDate date = parseDate(f.get("date"));
		String seatType = str(f.get("seatType"));
		int num = integer(f.get("ticketNum"));
		BigDecimal price = decimal(f.get("ticketPrice"));
		BigDecimal base = sendFees.get(str(f.get("sendType")));
		if (muid.isEmpty()) {
			return fail("未登录");
		}
		if (train == null) {
			return fail("没有该车次");
		}
		if (date == null) {
			return fail("日期格式错误");
		}
		int[] seg = segment(train, str(f.get("startStation")), str(f.get("endStation")));
		if (seg == null) {
			return fail("该车次不经过所选车站");
		}
		if (!train.getJSONObject("seats").has(seatType)) {
			return fail("该车次没有此席别");
		}
		JSONArray stops = train.getJSONArray("stops");
		JSONObject board = stops.getJSONObject(seg[0]);
		JSONObject alight = stops.getJSONObject(seg[1]);
		if (departed(board.getString("depart"), date)) {
			return fail("列车已发车");
		}
		JSONArray guests;
		try {
			guests = new JSONArray(str(f.get("guests")));
		} catch (JSONException e) {
			return fail("乘客信息错误");
		}
		if (num < 1 || num > 9 || guests.length() != num) {
			return fail("票数应为1至9张，且与乘客人数一致");
		}
		JSONArray cleanGuests = new JSONArray();
		for (int i = 0; i < guests.length(); i++) {
			JSONObject g = guests.optJSONObject(i);
			int card = g == null ? -1 : integer(g.optString("identifierType"));
			if (g == null || g.optString("guestName").trim().isEmpty() || g.optString("identifier").trim().isEmpty()
					|| card < 0 || card > 4) {
				return fail("乘客信息错误");
			}
			cleanGuests.put(new JSONObject().put("guestName", g.optString("guestName").trim())
					.put("sex", g.optString("sex")).put("identifierType", String.valueOf(card))
					.put("identifier", g.optString("identifier").trim()));
		}
		int mileage = alight.getInt("mile") - board.getInt("mile");
		int computed = price(seatType, mileage);
		if (price == null || price.compareTo(BigDecimal.valueOf(computed)) != 0) {
			return fail("票价不符，应为" + computed + "元");
		}
		if (base == null) {
			return fail("请选择送票方式");
		}
		if (surplus(train, date.toString(), seatType) < num) {
			return fail("余票不足");
		}
		BigDecimal[] fees = fees(price, num, base);
		LocalDateTime now = LocalDateTime.now();
		String po = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++orderSeq);
		JSONObject order = new JSONObject().put("status", "0").put("trainno", train.getString("trainno"))
				.put("date", date.toString()).put("po", po)
				.put("startStation", board.getString("station")).put("endStation", alight.getString("station"))
				.put("starttime", board.getString("depart")).put("endtime", alight.getString("arrive"))
				.put("seatType", seatType)
				.put("orderDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")))
				.put("orderTime", now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))).put("paytime", "")
				.put("ticketNum", String.valueOf(num)).put("paidPrice", "0").put("totalPrice", money(fees[3]))
				.put("servicefee", money(fees[0])).put("ticketPrice", String.valueOf(computed))
				.put("payfee", money(fees[2])).put("logisticsfee", money(fees[1]))
				.put("sendType", str(f.get("sendType"))).put("logisticsLtd", "").put("logisticsNum", "")
				.put("contactName", str(f.get("contactName"))).put("sendProvince", str(f.get("sendProvince")))
				.put("sendCity", str(f.get("sendCity"))).put("sendArea", str(f.get("sendArea")))
				.put("sendAddress", str(f.get("sendAddress"))).put("contactMobile", str(f.get("contactMobile")))
				.put("guests", cleanGuests);
		orders.put(po, order);
		orderOwners.put(po, muid);
		return new JSONObject().put("code", "0").put("message", po);
	}

	private JSONObject queryOrder(Map<String, String> f) throws JSONException {
		String muid = str(f.get("muid"));
		String status = str(f.get("status"));
		List<JSONObject> mine = new ArrayList<>();
		for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
			if (muid.equals(orderOwners.get(e.getKey()))
					&& (status.isEmpty() || status.equals(e.getValue().getString("status")))) {
				mine.add(0, copy(e.getValue())); // newest first
			}
		}
		return new JSONObject().put("code", "0").put("list", new JSONArray(mine));
	}

	private JSONObject queryOrderDetail(String po) throws JSONException {
		JSONObject order = po == null ? null : orders.get(po.trim());
		if (order == null) {
			return fail("没有该订单");
		}
		return new JSONObject().put("code", "0").put("list", new JSONArray().put(copy(order)));
	}

	private String payPage(String po) throws JSONException {
		JSONObject order;
		synchronized (this) {
			order = po == null ? null : orders.get(po.trim());
			order = order == null ? null : copy(order);
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<title>订单支付</title></head><body>");
		if (order == null) {
			html.append("<p>没有该订单：").append(esc(str(po))).append("</p>");
		} else {
			html.append("<h3>订单 ").append(esc(order.getString("po"))).append("</h3>")
					.append("<p>").append(esc(order.getString("trainno"))).append(" ")
					.append(esc(order.getString("date"))).append(" ")
					.append(esc(order.getString("startStation"))).append("→")
					.append(esc(order.getString("endStation"))).append("</p>")
					.append("<p>应付金额：").append(esc(order.getString("totalPrice"))).append("元</p>")
					.append("<p>订单状态：未支付</p>")
					.append("<p>支付服务暂不可用，订单仍为未支付。</p>");
		}
		return html.append("</body></html>").toString();
	}

	/** Indexes of the boarding and alighting stops, or null if the train doesn't go from one to the other. */
	private static int[] segment(JSONObject train, String from, String to) throws JSONException {
		JSONArray stops = train.getJSONArray("stops");
		int a = -1;
		for (int i = 0; i < stops.length(); i++) {
			String station = stops.getJSONObject(i).getString("station");
			if (a < 0 && station.equals(from)) {
				a = i;
			} else if (a >= 0 && station.equals(to)) {
				return new int[] {a, i};
			}
		}
		return null;
	}

	private int price(String seatType, int mileage) {
		BigDecimal p = rates.get(seatType).multiply(BigDecimal.valueOf(mileage)).setScale(0, RoundingMode.HALF_UP);
		return Math.max(1, p.intValue());
	}

	private int surplus(JSONObject train, String date, String seatType) throws JSONException {
		int left = train.getJSONObject("seats").getInt(seatType);
		for (JSONObject o : orders.values()) {
			if (o.getString("trainno").equals(train.getString("trainno")) && o.getString("date").equals(date)
					&& o.getString("seatType").equals(seatType)) {
				left -= o.getInt("ticketNum");
			}
		}
		return Math.max(0, left);
	}

	/** A train is gone when the date is past, or it is today and the boarding time has passed. */
	private static boolean departed(String depart, LocalDate date) {
		LocalDate today = LocalDate.now();
		if (date.isBefore(today)) {
			return true;
		}
		return date.equals(today) && LocalTime.now().getHour() * 60 + LocalTime.now().getMinute() > minutes(depart);
	}

	private static boolean isSeatKind(String type) {
		for (String s : SEAT_KINDS) {
			if (s.equals(type)) {
				return true;
			}
		}
		return false;
	}

	private static String state(int surplus) {
		return surplus >= 20 ? "有票" : surplus > 0 ? "紧张" : "无票";
	}

	// ---------------------------------------------------------------- user centre

	private synchronized JSONObject userCall(String name, Map<String, String> f) throws JSONException {
		if (!name.equals("queryFrequentUser.do") && !name.equals("uploadFrequentUser.do")
				&& !name.equals("queryAddressInfo.do") && !name.equals("uploadAddressInfo.do")) {
			return null;
		}
		JSONObject req;
		try {
			req = new JSONObject(str(f.get("req")));
		} catch (JSONException e) {
			return userFail("请求格式错误");
		}
		switch (name) {
			case "queryFrequentUser.do": return queryItems(req, frequentUsers, "frequentUserItems");
			case "queryAddressInfo.do": return queryItems(req, addresses, "addressInfoItems");
			case "uploadFrequentUser.do": return upload(req.optJSONObject("frequentUserItem"), false);
			default: return upload(req.optJSONObject("addressInfoItem"), true);
		}
	}

	private JSONObject queryItems(JSONObject req, Map<String, Map<Integer, JSONObject>> store, String key)
			throws JSONException {
		String muid = req.optString("muid").trim();
		if (muid.isEmpty()) {
			return userFail("缺少用户标识");
		}
		boolean defaultOnly = "1".equals(req.optString("isDefault"));
		JSONArray list = new JSONArray();
		for (JSONObject item : userItems(store, muid).values()) {
			if (!defaultOnly || "1".equals(item.optString("isDefault"))) {
				list.put(copy(item));
			}
		}
		return userOk().put(key, list);
	}

	private JSONObject upload(JSONObject item, boolean address) throws JSONException {
		if (item == null) {
			return userFail("请求格式错误");
		}
		String muid = item.optString("muid").trim();
		if (muid.isEmpty()) {
			return userFail("缺少用户标识");
		}
		Map<Integer, JSONObject> items = userItems(address ? addresses : frequentUsers, muid);
		String op = item.optString("opType");
		String what = address ? "地址" : "联系人";
		if (op.equals("1") || op.equals("2")) {
			int id = integer(item.optString("id"));
			JSONObject old = items.get(id);
			if (old == null) {
				return userFail(what + "不存在");
			}
			if (op.equals("2")) {
				items.remove(id);
				return userOk().put("id", id);
			}
			JSONObject changed = copy(old);
			for (String key : address ? new String[] {"receiverName", "phone", "fullAddress", "zipCode",
					"provinceCode", "cityCode", "districtCode", "isDefault"} : new String[] {"realname", "phone",
					"certificatetype", "certificatecode", "birthday", "isDefault", "sex"}) {
				if (item.has(key) && !item.isNull(key)) {
					changed.put(key, item.get(key));
				}
			}
			String bad = check(normalise(changed, address), address);
			if (bad != null) {
				return userFail(bad);
			}
			keep(items, id, changed, address);
			return userOk().put("id", id);
		}
		if (!op.equals("0")) {
			return userFail("未知操作类型");
		}
		int id = nextId;
		JSONObject added = address
				? new JSONObject().put("id", id).put("receiverName", item.optString("receiverName"))
						.put("phone", item.optString("phone")).put("fullAddress", item.optString("fullAddress"))
						.put("zipCode", item.optString("zipCode")).put("provinceCode", item.optString("provinceCode"))
						.put("cityCode", item.optString("cityCode")).put("districtCode", item.optString("districtCode"))
						.put("isDefault", item.optString("isDefault", "0"))
				: new JSONObject().put("id", id).put("realname", item.optString("realname"))
						.put("phone", item.optString("phone")).put("certificatetype", item.opt("certificatetype"))
						.put("certificatecode", item.optString("certificatecode"))
						.put("birthday", item.optString("birthday")).put("isDefault", item.opt("isDefault"))
						.put("sex", item.optString("sex"));
		String bad = check(normalise(added, address), address);
		if (bad != null) {
			return userFail(bad);
		}
		nextId++;
		keep(items, id, added, address);
		return userOk().put("id", id);
	}

	/** Types as the clients read them: ints for a passenger's id, certificatetype, isDefault; "0"/"1" text for an address's isDefault. */
	private static JSONObject normalise(JSONObject item, boolean address) throws JSONException {
		String def = "1".equals(item.optString("isDefault")) ? "1" : "0";
		if (address) {
			item.put("isDefault", def);
		} else {
			item.put("isDefault", Integer.parseInt(def));
			item.put("certificatetype", integer(item.optString("certificatetype")));
		}
		return item;
	}

	private static String check(JSONObject item, boolean address) {
		if (address) {
			if (item.optString("receiverName").trim().isEmpty()) {
				return "收件人姓名不能为空";
			}
			if (item.optString("phone").trim().isEmpty()) {
				return "联系电话不能为空";
			}
			if (item.optString("fullAddress").trim().isEmpty()) {
				return "详细地址不能为空";
			}
			return null;
		}
		if (item.optString("realname").trim().isEmpty()) {
			return "姓名不能为空";
		}
		if (item.optInt("certificatetype", -1) < 0 || item.optInt("certificatetype", -1) > 4) {
			return "证件类型错误";
		}
		if (item.optString("certificatecode").trim().isEmpty()) {
			return "证件号码不能为空";
		}
		return null;
	}

	/** Stores the item; a default address becomes the user's only default address. */
	private static void keep(Map<Integer, JSONObject> items, int id, JSONObject item, boolean address)
			throws JSONException {
		if (address && "1".equals(item.getString("isDefault"))) {
			for (JSONObject other : items.values()) {
				other.put("isDefault", "0");
			}
		}
		items.put(id, item);
	}

	private static Map<Integer, JSONObject> userItems(Map<String, Map<Integer, JSONObject>> store, String muid) {
		return store.computeIfAbsent(muid, k -> new LinkedHashMap<>());
	}

	private static JSONObject userOk() throws JSONException {
		return new JSONObject().put("result", "0").put("description", "成功");
	}

	private static JSONObject userFail(String description) throws JSONException {
		return new JSONObject().put("result", "1").put("description", description);
	}

	// ---------------------------------------------------------------- small helpers

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("code", "1").put("message", message);
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static String str(String s) {
		return s == null ? "" : s.trim();
	}

	private static LocalDate parseDate(String s) {
		try {
			return LocalDate.parse(str(s));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static int integer(String s) {
		try {
			return Integer.parseInt(str(s));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static BigDecimal decimal(String s) {
		try {
			return new BigDecimal(str(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Whole amounts as "25", others with two decimals as "12.35". */
	private static String money(BigDecimal v) {
		BigDecimal r = v.setScale(2, RoundingMode.HALF_UP);
		return r.signum() == 0 || r.stripTrailingZeros().scale() <= 0 ? r.toBigInteger().toString() : r.toPlainString();
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
	}

	private static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
