/*
 * Parses a train's stop-by-stop timetable JSON into a fresh TrainInfoSet, one TrainInfo per list
 * entry, and returns the response code; callers then read the set through getTrainInfoSet.
 */
package com.welnelio.highrail.plugin.handler;

import com.welnelio.highrail.plugin.model.TrainInfo;
import com.welnelio.highrail.plugin.model.TrainInfoSet;
import com.welnelio.highrail.plugin.util.TrainUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainGetDetailHandler {

	private TrainInfoSet trainInfoSet = null;
	
	public TrainInfoSet getTrainInfoSet() {
		return trainInfoSet;
	}

	public String parserJson(String result) {
		// Reset on every call, so getTrainInfoSet reflects only the latest parse, even one that
		// fails partway.
		trainInfoSet = new TrainInfoSet();
		String code = "0";
		try {
			JSONObject root = new JSONObject(result);
			code = root.optString("code");
			if(!root.isNull("list")){
			JSONArray jsonarray = root.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++) {  
				    JSONObject obj = jsonarray.getJSONObject(i);
				    trainInfoSet.getTrainLists().add(new TrainInfo());
					trainInfoSet.getLastTrainInfoItem().setStation_No(obj.optString("stationseq") + "");
					trainInfoSet.getLastTrainInfoItem().setName(TrainUtil.replaceNoTime(obj.optString("stationname")));
					trainInfoSet.getLastTrainInfoItem().setArr_Time(TrainUtil.replaceNoTime(obj.optString("arrivetime")));
					trainInfoSet.getLastTrainInfoItem().setStart_Time(TrainUtil.replaceNoTime(obj.optString("starttime")));
					trainInfoSet.getLastTrainInfoItem().setYTime(TrainUtil.replaceNoTime(obj.optString("costtime")));
					trainInfoSet.getLastTrainInfoItem().setDistance(TrainUtil.replaceNoTime(obj.optString("mile")));
				}
			}else{
				// A missing or null list is reported as code "2".
				code = "2";
			}
		} catch (JSONException e) {
			// A JSON error is reported as code "2" too, and the set keeps any rows added before
			// the error.
			e.printStackTrace();
			code = "2";
		}
		return code;
	}

}
