/*
 * One train-ticket order as the order list, the detail screen and the booking form use it.
 * Prices and counts are kept as the text the server sent (see TrainUtil.getPrice); the receiver
 * and the passengers travel with the order.
 */
package com.welnelio.highrail.plugin.model;

import com.welnelio.passport.entities.Contact;
import com.welnelio.passport.entities.PostalInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialisation checks this value when an order is read back from the Base64 map, so changing
 * it makes text written with the old value unreadable and CommTools.getObjectFromStringByBase64
 * then returns an empty map.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = -3581262542237004164L;
	private String orderId;
	private String custId;
	/**
	 * Status code as text; TrainUtil.getOrderStatus looks it up among MyOrderList's codes and
	 * shows "" for a code it does not know.
	 */
	private String state;
	/**
	 * TrainUtil.getTrainModel reads only the first letter, upper-cased, so "G1" and "g1" both give
	 * 高铁.
	 */
	private String checi;
	private String info;
	/**
	 * The time sort joins this with startTime as "date startTime" and compares the texts, which
	 * follows the clock only while both are zero-padded: "08:05" comes before "10:00", but "9:05"
	 * would sort after "10:00".
	 */
	private String date;
	private String startStation;
	private String endStation;
	private String startTime;
	private String endTime;
	private String seatType;
	private String orderDate;
	private String orderTime;
	private String payTime;
	private String ticketNum;
	private String price;
	private String ticketPriceCount;
	private String paidPrice;
	/**
	 * The price sort parses this with Double.parseDouble; null or text that is no number counts as
	 * 0, so such orders come first in the cheapest-first sort (2) and last in the dearest-first
	 * sort (3).
	 */
	private String totalPrice;
	private String servicePrice;
	private String payfee;
	private String expressPrice;
	private String expressType;
	private String expressName;
	private String expressId;
	/**
	 * Receiver and passengers are classes of the user centre's entity package, which
	 * ModelInputStream accepts by package name, so an order read back from the Base64 map keeps
	 * them.
	 */
	private PostalInfo receiver;
	private ArrayList<Contact> passengers;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCheci() {
		return checi;
	}

	public void setCheci(String checi) {
		this.checi = checi;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTicketPriceCount() {
		return ticketPriceCount;
	}

	public void setTicketPriceCount(String ticketPriceCount) {
		this.ticketPriceCount = ticketPriceCount;
	}

	public String getPaidPrice() {
		return paidPrice;
	}

	public void setPaidPrice(String paidPrice) {
		this.paidPrice = paidPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}

	public String getPayfee() {
		return payfee;
	}

	public void setPayfee(String payfee) {
		this.payfee = payfee;
	}

	public String getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		this.expressPrice = expressPrice;
	}

	public String getExpressType() {
		return expressType;
	}

	public void setExpressType(String expressType) {
		this.expressType = expressType;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	/**
	 * Returns the stored PostalInfo itself; it is null until setReceiver is called.
	 */
	public PostalInfo getReceiver() {
		return receiver;
	}

	public void setReceiver(PostalInfo receiver) {
		this.receiver = receiver;
	}

	/**
	 * Returns the list itself, not a copy: adding or removing passengers through it changes this
	 * order.
	 */
	public ArrayList<Contact> getPassengers() {
		return passengers;
	}

	/**
	 * Keeps the caller's list, so later changes to that list show up in this order.
	 */
	public void setPassengers(ArrayList<Contact> passengers) {
		this.passengers = passengers;
	}
}
