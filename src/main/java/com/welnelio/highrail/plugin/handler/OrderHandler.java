/*
 * Converts an order-query JSON response into an OrderResult holding one Order per entry in its
 * list array, each with train details, prices, a delivery address and passengers. It returns null
 * when the text is null or empty, when code is not "0", or when list is absent or null; a present
 * but empty list gives a result with no orders. Malformed JSON, or an entry without a guests
 * array, throws JSONException to the caller.
 */
package com.welnelio.highrail.plugin.handler;

import com.welnelio.highrail.plugin.model.Order;
import com.welnelio.highrail.plugin.model.OrderResult;
import com.welnelio.highrail.plugin.util.DateUtil;
import com.welnelio.highrail.plugin.util.TrainUtil;
import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.PostalInfo;
import com.welnelio.shareModule.comm.CommTools;
import com.welnelio.shareModule.utils.LoginUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler {

	public static OrderResult getOrderResult(String result) throws JSONException {

		OrderResult orderResult = null;
		// 保存订单
		ArrayList<Order> orders = new ArrayList<Order>();
		// 保存乘客信息
		ArrayList<Contact> passengers = new ArrayList<Contact>();
		if(result!=null && !result.equals("")){
		JSONObject json = new JSONObject(result);
		
		String code = json.optString("code");
		if(code!=null && code.equals("0") && !json.isNull("list")){

		JSONArray jsonarray = json.getJSONArray("list");
		
			orderResult = new OrderResult();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject obj = jsonarray.getJSONObject(i);
				Order order = new Order();
				order.setState(obj.optString("status"));
				order.setCheci(obj.optString("trainno"));
				order.setDate(obj.optString("date"));
				order.setOrderId(obj.optString("po"));
				order.setStartStation(obj.optString("startStation"));
				order.setEndStation(obj.optString("endStation"));
				order.setStartTime(obj.optString("starttime"));
				order.setEndTime(obj.optString("endtime"));
				order.setSeatType(obj.optString("seatType"));
				order.setOrderDate(DateUtil.formatDate(obj.optString("orderDate")));
				order.setOrderTime(obj.optString("orderTime"));
				// A missing paytime becomes an empty string; when it is present it is read with
				// getString.
				if(obj.has("paytime")){
					order.setPayTime(obj.getString("paytime"));
				}else{
					order.setPayTime("");
				}
				order.setTicketNum(obj.optString("ticketNum"));
				// Each fee goes through TrainUtil.getPrice; ticketPrice feeds both price and
				// ticketPriceCount.
				order.setPaidPrice(TrainUtil.getPrice(obj.optString("paidPrice")));
				order.setTotalPrice(TrainUtil.getPrice(obj.optString("totalPrice")));
				order.setServicePrice(TrainUtil.getPrice(obj.optString("servicefee")));
				order.setPrice(TrainUtil.getPrice(obj.optString("ticketPrice")));
				order.setPayfee(TrainUtil.getPrice(obj.optString("payfee")));
				order.setTicketPriceCount(TrainUtil.getPrice(obj.optString("ticketPrice")));
				order.setExpressPrice(TrainUtil.getPrice(obj.optString("logisticsfee")));
				order.setExpressType(obj.optString("sendType"));
				order.setExpressName(obj.optString("logisticsLtd"));
				order.setExpressId(obj.optString("logisticsNum"));
				
				//向列车基本信息里面赋值
				order.setInfo(TrainUtil.getTrainModel(obj.optString("trainno")));
				
				//向快递信息里面赋值
				PostalInfo receiver = new PostalInfo();
				// The delivery contact and address are copied into a PostalInfo attached to the
				// order.
				receiver.postalname = obj.optString("contactName");
				receiver.postalprovince = obj.optString("sendProvince");
				receiver.postalcity = obj.optString("sendCity");
				receiver.postalarea = obj.optString("sendArea");
				receiver.postaladdr = obj.optString("sendAddress");
				receiver.postalphone = obj.optString("contactMobile");
				order.setReceiver(receiver);
				
				
				JSONArray guests = obj.getJSONArray("guests");
				//向联系人列表中赋值
				passengers = new ArrayList<Contact>();
				// A new passenger list is built for each order, so orders never share one.
				for(int j=0;j<guests.length();j++){
					JSONObject guest = guests.getJSONObject(j);
					Contact passenger = new Contact();
					passenger.name = guest.optString("guestName");
					passenger.sex = LoginUtil.getSex(guest.optString("sex"));
						String cardtype = guest.optString("identifierType");
						if(cardtype.matches("(^.*[\u4e00-\u9fa5]+.*$)")){
							passenger.cardType = CommTools.getCardType(guest.optString("identifierType"));
						}else if(cardtype.matches("\\d+")){
							passenger.cardType = Integer.valueOf(guest.optString("identifierType"));
						}
					passenger.cardNo = guest.optString("identifier");
					passengers.add(passenger);
				}
				order.setPassengers(passengers);
		
				orders.add(order);
			}
			orderResult.setOrders(orders);
			
		}
		}
		// Stays null unless the code and list checks above passed.
		return orderResult;
	}
}
