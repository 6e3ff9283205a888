/*
 * Serializable record for one seat offering: an id plus the seat's type, price, state and
 * remaining count, all held as unparsed strings that the setters store exactly as given.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class Ticket implements Serializable{

	private static final long serialVersionUID = -2057802460946892843L;
	
	private String produceId;
	private String seatType;
	private String seatPrice;
	private String seatState;
	/**
	 * Surplus stays a String, so code comparing counts must parse it and handle null or
	 * non-numeric text itself.
	 */
	private String seatSurplus;
	
	
	public String getProduceId() {
		return produceId;
	}
	public void setProduceId(String produceId) {
		this.produceId = produceId;
	}
	public String getSeatType() {
		return seatType;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	public String getSeatPrice() {
		return seatPrice;
	}
	public void setSeatPrice(String seatPrice) {
		this.seatPrice = seatPrice;
	}
	public String getSeatState() {
		return seatState;
	}
	public void setSeatState(String seatState) {
		this.seatState = seatState;
	}
	public String getSeatSurplus() {
		return seatSurplus;
	}
	public void setSeatSurplus(String seatSurplus) {
		this.seatSurplus = seatSurplus;
	}
	
}
