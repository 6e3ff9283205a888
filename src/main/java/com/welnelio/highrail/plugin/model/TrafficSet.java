/*
 * Wraps an ordered list of Traffic items; setTraffic appends one item, while setTrainLists
 * replaces the whole list with the caller's instance.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrafficSet implements Serializable {

	private static final long serialVersionUID = -37372517928217359L;
	private ArrayList<Traffic> trainLists = new ArrayList<Traffic>();

	public ArrayList<Traffic> getTrainLists() {
		return trainLists;
	}

	public void setTrainLists(ArrayList<Traffic> trainLists) {
		this.trainLists = trainLists;
	}
	
	/**
	 * Both end accessors need a non-empty list: on an empty one get throws
	 * IndexOutOfBoundsException, with index -1 here and 0 below.
	 */
	public Traffic getLastTrainInfoItem(){
		return trainLists.get(trainLists.size() - 1);
	}
	public Traffic getFirstTrainInfoItem(){
		return trainLists.get(0);
	}
	public void setTraffic(Traffic tf) {
		trainLists.add(tf);
		
	}
	
}
