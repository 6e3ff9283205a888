/*
 * Carries one user id and its list of orders; the list starts empty so reads work before
 * setOrders, which swaps in the caller's list rather than copying it.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderResult implements Serializable{

	private static final long serialVersionUID = -801854561890363820L;
	private String welnelioUserId;
	private ArrayList<Order> orders = new ArrayList<Order>();

	public String getWelnelioUserId() {
		return welnelioUserId;
	}

	public void setWelnelioUserId(String welnelioUserId) {
		this.welnelioUserId = welnelioUserId;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}

	/**
	 * An empty list or a position past the end gives null, e.g. size 2 with position 2; a negative
	 * position still reaches get and throws IndexOutOfBoundsException.
	 */
	public Order getOrder(int position){
		return orders.size()>0 && position < orders.size() ? orders.get(position) : null;
	}
}
