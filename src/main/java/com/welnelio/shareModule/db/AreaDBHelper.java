/*
 * Districts of the region database (table area: code, name, city_code).
 */
package com.welnelio.shareModule.db;

import android.content.Context;

import java.util.ArrayList;

public class AreaDBHelper extends RegionDBHelper {

	public AreaDBHelper(Context context) {
		super(context);
	}

	/**
	 * The district's name for its code, "" when unknown.
	 */
	public String getAreaName(String code) {
		return queryString("SELECT name FROM area WHERE code = ? LIMIT 1", code);
	}

	/**
	 * The district's code for its name, "" when unknown.
	 */
	public String getAreaCode(String name) {
		return queryString("SELECT code FROM area WHERE name = ? LIMIT 1", name);
	}

	/**
	 * The names of the districts of the named city, in code order; empty when unknown.
	 */
	public ArrayList<String> getAreas(String cityName) {
		return queryList("SELECT a.name FROM area a INNER JOIN city c ON a.city_code = c.code"
				+ " WHERE c.name = ? ORDER BY a.code", cityName);
	}
}
