/*
 * Serializable record holding one train's details as strings: route endpoints and their types,
 * times, distance figures, a value for each seat or sleeper class with a matching Stat field, and
 * per-stop fields such as Station_No and Name. Every accessor stores or returns the raw string
 * with no parsing, defaulting or cross-field checks, so values may be null, empty or in any format
 * the producer chose. Fields are capitalised, so most setters assign to the field by its bare
 * name, which works only because the parameter name differs by case.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class TrainInfo implements Serializable {

	private static final long serialVersionUID = 7485976736829026590L;

	/**
	 * StationNo and Station_No are separate fields with separate accessors; setting one never
	 * updates the other.
	 */
	private String StationNo;
	/**
	 * Its setter's parameter has exactly this name, unlike the other setters, hence the
	 * this-qualified assignment there.
	 */
	private String CheCi;
	private String StartStation;
	private String EndStation;
	private String StartStationType;
	private String EndStationType;
	/**
	 * StartTime with Start_Time and ArrTime with Arr_Time are likewise independent pairs, each
	 * read only through its own getter.
	 */
	private String StartTime;
	private String ArrTime;
	private String Mileage;
	private String CostTime;
	private String YTime;
	private String Model;
	private String Distance;
	/**
	 * Each seat or sleeper field here pairs by name prefix with a Stat field below, e.g. HardSeat
	 * with HardSeatStat; nothing in this class keeps the two in step.
	 */
	private String HardSeat;
	private String SoftSeat;
	private String FirstSeat;
	private String SecondSeat;
	private String HardSleeperup;
	private String HardSleeper;
	private String HardSleeperdown;
	private String SoftSleeperup;
	private String SoftSleeper;
	private String HardSeatStat;
	private String SoftSeatStat;
	private String FirstSeatStat;
	private String SecondSeatStat;
	private String HardSleeperupStat;
	private String HardSleeperStat;
	private String HardSleeperdownStat;
	private String SoftSleeperupStat;
	private String SoftSleeperStat;
	/**
	 * SleepStat and SeatStat have their own accessors and no computed link to the per-class Stat
	 * fields.
	 */
	private String SleepStat;
	private String SeatStat;
	private String Station_No;
	private String Name;
	private String Arr_Time;
	private String Start_Time;
	private String refno;
	
	public String getStationNo() {
		return StationNo;
	}

	public void setStationNo(String stationNo) {
		StationNo = stationNo;
	}

	public String getCheCi() {
		return CheCi;
	}

	/**
	 * Without this., the assignment would set the parameter to itself and leave the field null.
	 */
	public void setCheCi(String CheCi) {
		this.CheCi = CheCi;
	}

	public String getStartStation() {
		return StartStation;
	}

	public void setStartStation(String startStation) {
		StartStation = startStation;
	}

	public String getEndStation() {
		return EndStation;
	}

	public void setEndStation(String endStation) {
		EndStation = endStation;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	/**
	 * EndCity is declared further down; Java lets methods use a field wherever it sits in the
	 * class body.
	 */
	public String getEndCity() {
		return EndCity;
	}

	public void setEndCity(String endCity) {
		EndCity = endCity;
	}

	public String getRefno() {
		return refno;
	}

	public void setRefno(String refno) {
		this.refno = refno;
	}

	/**
	 * Stored and returned as given, null until setEndCity runs.
	 */
	private String EndCity;
	
	public String getArrTime() {
		return ArrTime;
	}

	public void setArrTime(String arrTime) {
		ArrTime = arrTime;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getCostTime() {
		return CostTime;
	}

	public void setCostTime(String costTime) {
		CostTime = costTime;
	}

	public String getHardSeat() {
		return HardSeat;
	}

	public void setHardSeat(String hardSeat) {
		HardSeat = hardSeat;
	}

	public String getSoftSeat() {
		return SoftSeat;
	}

	public void setSoftSeat(String softSeat) {
		SoftSeat = softSeat;
	}

	public String getFirstSeat() {
		return FirstSeat;
	}

	public void setFirstSeat(String firstSeat) {
		FirstSeat = firstSeat;
	}

	public String getSecondSeat() {
		return SecondSeat;
	}

	public void setSecondSeat(String secondSeat) {
		SecondSeat = secondSeat;
	}

	public String getHardSleeperup() {
		return HardSleeperup;
	}

	public void setHardSleeperup(String hardSleeperup) {
		HardSleeperup = hardSleeperup;
	}

	public String getHardSleeper() {
		return HardSleeper;
	}

	public void setHardSleeper(String hardSleeper) {
		HardSleeper = hardSleeper;
	}

	public String getHardSleeperdown() {
		return HardSleeperdown;
	}

	public void setHardSleeperdown(String hardSleeperdown) {
		HardSleeperdown = hardSleeperdown;
	}

	public String getSoftSleeperup() {
		return SoftSleeperup;
	}

	public void setSoftSleeperup(String softSleeperup) {
		SoftSleeperup = softSleeperup;
	}

	public String getSoftSleeper() {
		return SoftSleeper;
	}

	public void setSoftSleeper(String softSleeper) {
		SoftSleeper = softSleeper;
	}

	public String getHardSeatStat() {
		return HardSeatStat;
	}

	public void setHardSeatStat(String hardSeatStat) {
		HardSeatStat = hardSeatStat;
	}

	public String getSoftSeatStat() {
		return SoftSeatStat;
	}

	public void setSoftSeatStat(String softSeatStat) {
		SoftSeatStat = softSeatStat;
	}

	public String getFirstSeatStat() {
		return FirstSeatStat;
	}

	public void setFirstSeatStat(String firstSeatStat) {
		FirstSeatStat = firstSeatStat;
	}

	public String getSecondSeatStat() {
		return SecondSeatStat;
	}

	public void setSecondSeatStat(String secondSeatStat) {
		SecondSeatStat = secondSeatStat;
	}

	public String getHardSleeperupStat() {
		return HardSleeperupStat;
	}

	public void setHardSleeperupStat(String hardSleeperupStat) {
		HardSleeperupStat = hardSleeperupStat;
	}

	public String getHardSleeperStat() {
		return HardSleeperStat;
	}

	public void setHardSleeperStat(String hardSleeperStat) {
		HardSleeperStat = hardSleeperStat;
	}

	public String getHardSleeperdownStat() {
		return HardSleeperdownStat;
	}

	public void setHardSleeperdownStat(String hardSleeperdownStat) {
		HardSleeperdownStat = hardSleeperdownStat;
	}

	public String getSoftSleeperupStat() {
		return SoftSleeperupStat;
	}

	public void setSoftSleeperupStat(String softSleeperupStat) {
		SoftSleeperupStat = softSleeperupStat;
	}

	public String getSoftSleeperStat() {
		return SoftSleeperStat;
	}

	public void setSoftSleeperStat(String softSleeperStat) {
		SoftSleeperStat = softSleeperStat;
	}

	public String getSeatStat() {
		return SeatStat;
	}

	public void setSeatStat(String seatStat) {
		SeatStat = seatStat;
	}

	public String getSleepStat() {
		return SleepStat;
	}

	public void setSleepStat(String sleepStat) {
		SleepStat = sleepStat;
	}

	public String getStation_No() {
		return Station_No;
	}

	public void setStation_No(String station_No) {
		Station_No = station_No;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * The getter keeps the field's capital Y, so bean introspection names the property YTime
	 * rather than yTime.
	 */
	public String getYTime() {
		return YTime;
	}

	public void setYTime(String yTime) {
		YTime = yTime;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getArr_Time() {
		return Arr_Time;
	}

	public void setArr_Time(String arr_Time) {
		Arr_Time = arr_Time;
	}

	public String getStart_Time() {
		return Start_Time;
	}

	public void setStart_Time(String start_Time) {
		Start_Time = start_Time;
	}

	/**
	 * Both station type values are stored as given; no set of allowed values is enforced here.
	 */
	public String getStartStationType() {
		return StartStationType;
	}

	public void setStartStationType(String startStationType) {
		StartStationType = startStationType;
	}

	public String getEndStationType() {
		return EndStationType;
	}

	public void setEndStationType(String endStationType) {
		EndStationType = endStationType;
	}
	
	
}
