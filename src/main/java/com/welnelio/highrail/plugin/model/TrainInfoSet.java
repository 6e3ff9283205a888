/*
 * Same list wrapper shape for TrainInfo but without an append method, so items go in through
 * getTrainLists or as a whole list via setTrainLists.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainInfoSet implements Serializable {

	private static final long serialVersionUID = -37372517928217359L;
	private ArrayList<TrainInfo> trainLists = new ArrayList<TrainInfo>();

	public ArrayList<TrainInfo> getTrainLists() {
		return trainLists;
	}

	public void setTrainLists(ArrayList<TrainInfo> trainLists) {
		this.trainLists = trainLists;
	}

	/**
	 * An empty list makes both end reads throw IndexOutOfBoundsException.
	 */
	public TrainInfo getLastTrainInfoItem() {
		return trainLists.get(trainLists.size() - 1);
	}

	public TrainInfo getFirstTrainInfoItem() {
		return trainLists.get(0);
	}
}
