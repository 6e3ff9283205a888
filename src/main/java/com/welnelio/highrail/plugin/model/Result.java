/*
 * A train search's answer: the travel date and the trains found.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {

	private static final long serialVersionUID = -6630357711904426181L;
	private String date;
	private ArrayList<Train> trains;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<Train> getTrains() {
		return trains;
	}

	public void setTrains(ArrayList<Train> trains) {
		this.trains = trains;
	}
}
