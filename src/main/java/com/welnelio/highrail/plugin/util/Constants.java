/*
 * Fixed lists of the plug-in: the nine seat types in the order of TrainInfo's seat fields (the
 * server sends a train's tickets in this order; [3] 二等座 is the default seat when booking), and the
 * certificate names, whose positions are the codes CommTools maps.
 */
package com.welnelio.highrail.plugin.util;

public class Constants {

	public static final String[] TRAIN_TYPE = { "硬座", "软座", "一等座", "二等座", "硬卧上",
			"硬卧中", "硬卧下", "软卧上", "软卧下" };

	public static final String[] cardTypes = { "身份证", "护照", "军官证", "港澳通行证",
			"台湾通行证" };
}
