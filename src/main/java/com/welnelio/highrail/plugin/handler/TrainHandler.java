/*
 * Flattens train search results into string-keyed maps, one per train, for list display. Every map
 * carries the result's date, the train's fields under fixed keys, and one extra entry per ticket
 * whose key is the seat type and whose value is its price.
 */
package com.welnelio.highrail.plugin.handler;

import com.welnelio.highrail.plugin.model.Result;
import com.welnelio.highrail.plugin.model.Ticket;
import com.welnelio.highrail.plugin.model.Train;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainHandler {
	
	public static ArrayList<HashMap<String, Object>> getListFromResult(Result result){
		
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// A null result or a null train list yields an empty list rather than null.
		if(result!=null && result.getTrains()!=null){
			ArrayList<Train> trains = result.getTrains();
			for(int i=0;i<trains.size();i++){
				HashMap<String,Object> map = new HashMap<String,Object>();
				Train train = trains.get(i);
				map.put("startstation", train.getStartStation());
				map.put("endstation", train.getEndStation());
				map.put("date",result.getDate());	
				map.put("sleepsurplus", train.getSleepStat());
				map.put("seatsurplus", train.getSeatStat());
				map.put("checi", train.getCheci());
				map.put("costtime", train.getCostTime());
				map.put("endtime", train.getEndTime());
				map.put("info", train.getInfo());
				map.put("mileage",train.getMileage());
				map.put("starttime",train.getStartTime());
				map.put("stationtype",train.getStationType());
				map.put("minPrice",train.getMinPrice());
				map.put("startStationType",train.getStartStationType());
				map.put("endStationType",train.getEndStationType());
				
				List<Ticket> tickets = train.getTickets();
				// A seat type equal to a fixed key such as "checi" overwrites that field, and
				// repeated seat types keep the last price.
				for(int j=0;j<tickets.size();j++){
					Ticket t = tickets.get(j);
					//处理价格
					map.put(t.getSeatType(), t.getSeatPrice());
				}
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * Builds the same map as one iteration of getListFromResult, for a single train; result, train
	 * and its ticket list are dereferenced without checks, so none may be null.
	 */
	public static HashMap<String,Object> getMapFromTrain(Result result, Train train) {
			HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("startstation", train.getStartStation());
				map.put("endstation", train.getEndStation());
				map.put("date",result.getDate());	
				map.put("sleepsurplus", train.getSleepStat());
				map.put("seatsurplus", train.getSeatStat());
				map.put("checi", train.getCheci());
				map.put("costtime", train.getCostTime());
				map.put("endtime", train.getEndTime());
				map.put("info", train.getInfo());
				map.put("mileage",train.getMileage());
				map.put("starttime",train.getStartTime());
				map.put("stationtype",train.getStationType());
				map.put("minPrice",train.getMinPrice());
				map.put("startStationType",train.getStartStationType());
				map.put("endStationType",train.getEndStationType());
				
				List<Ticket> tickets = train.getTickets();
				for(int j=0;j<tickets.size();j++){
					Ticket t = tickets.get(j);
					//处理价格
					map.put(t.getSeatType(), t.getSeatPrice());
				}
		return map;
	}
	
	
}
