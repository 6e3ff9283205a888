/*
 * One train of a search result, between the two searched stations: times, mileage, the
 * seat and sleeper states, and one Ticket for each of the nine seat types of Constants.TRAIN_TYPE
 * (price "--" where the train has none). It travels in intents and in the Base64 map, so it is
 * Serializable.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Train implements Serializable {

	/**
	 * Must stay fixed while serialised trains may still be read back; a mismatch fails the read
	 * and the Base64 map comes back empty.
	 */
	private static final long serialVersionUID = 2978456381540417295L;
	/**
	 * TrainUtil.isModelAble upper-cases this and allows booking only when it starts with G or D; a
	 * null number counts as "" and is refused.
	 */
	private String checi;
	private String info;
	private String startStation;
	private String endStation;
	private String startStationType;
	private String endStationType;
	private String stationType;
	/**
	 * Departure as "HH:mm"; a train holds no date, so isTimeDisable joins this with the search's
	 * date and returns true only when the departure is 6 hours or more away, and false when the
	 * text does not parse.
	 */
	private String startTime;
	private String endTime;
	/**
	 * The server's "HH:mm" travel time; TrainUtil.subCostTime shows "01:05" as "1小时5分" and leaves
	 * text of another shape unchanged.
	 */
	private String costTime;
	private String mileage;
	private String seatStat;
	private String sleepStat;
	private String minPrice;
	/**
	 * Entry i belongs to the seat type Constants.TRAIN_TYPE[i]; reordering either list pairs
	 * prices with the wrong seat names.
	 */
	private ArrayList<Ticket> tickets;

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

	public String getStartStationType() {
		return startStationType;
	}

	public void setStartStationType(String startStationType) {
		this.startStationType = startStationType;
	}

	public String getEndStationType() {
		return endStationType;
	}

	public void setEndStationType(String endStationType) {
		this.endStationType = endStationType;
	}

	public String getStationType() {
		return stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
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

	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getSeatStat() {
		return seatStat;
	}

	public void setSeatStat(String seatStat) {
		this.seatStat = seatStat;
	}

	public String getSleepStat() {
		return sleepStat;
	}

	public void setSleepStat(String sleepStat) {
		this.sleepStat = sleepStat;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	/**
	 * Returns the list itself, so changes through it change this train.
	 */
	public ArrayList<Ticket> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<Ticket> tickets) {
		this.tickets = tickets;
	}
}
