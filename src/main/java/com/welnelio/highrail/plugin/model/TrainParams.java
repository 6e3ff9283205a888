/*
 * Serializable parameter bundle of a date, start and end stations, checi, a station type, info
 * text and seat type, surplus and price. All are plain strings passed through without checks, and
 * fields are independent, so filling one never clears or derives another.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class TrainParams implements Serializable {
	
	private static final long serialVersionUID = 7079164995537889062L;

	private String date;
	private String startStation;
	private String endStation;
	private String checi;
	private String stationType;
	
	private String info;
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
	public String getCheci() {
		return checi;
	}
	public void setCheci(String checi) {
		this.checi = checi;
	}
	public String getStationType() {
		return stationType;
	}
	public void setStationType(String stationType) {
		this.stationType = stationType;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * The seat fields are declared among the accessors; Java resolves field names across the whole
	 * class body, so their position does not affect what the accessors read or write.
	 */
	private String seatType;
	public String getSeatType() {
		return seatType;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	public String getSeatSurplus() {
		return seatSurplus;
	}
	public void setSeatSurplus(String seatSurplus) {
		this.seatSurplus = seatSurplus;
	}
	public String getSeatPrice() {
		return seatPrice;
	}
	public void setSeatPrice(String seatPrice) {
		this.seatPrice = seatPrice;
	}
	/**
	 * Both default to null until set, so callers formatting them must handle a missing value.
	 */
	private String seatSurplus;
	private String seatPrice;
}
