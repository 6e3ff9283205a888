/*
 * Serializable bundle of query inputs: a date, a start and end city, a station, a train, checi and
 * an int search_type. Each field is set and read on its own, with no validation or link between
 * them, so the caller decides which fields a given search needs.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class SearchParams implements Serializable {

	private static final long serialVersionUID = -8219041032670092361L;
	private String date;
	private String start_city;
	private String end_city;
	/**
	 * Unlike the String fields, an unset search_type reads as 0 rather than null, so 0 cannot be
	 * told apart from never set.
	 */
	private int search_type;
	private String station;
	private String train;
	private String checi;
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStart_city() {
		return start_city;
	}

	public void setStart_city(String start_city) {
		this.start_city = start_city;
	}

	public String getEnd_city() {
		return end_city;
	}

	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}

	public int getSearch_type() {
		return search_type;
	}

	public void setSearch_type(int search_type) {
		this.search_type = search_type;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getTrain() {
		return train;
	}

	public void setTrain(String train) {
		this.train = train;
	}
	
	public String getCheci() {
		return checi;
	}

	public void setCheci(String checi) {
		this.checi = checi;
	}
}
