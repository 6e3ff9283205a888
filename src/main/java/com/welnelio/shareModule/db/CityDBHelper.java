/*
 * Cities of the region database (table city: code, name, province_code).
 */
package com.welnelio.shareModule.db;

import android.content.Context;

import java.util.ArrayList;

public class CityDBHelper extends RegionDBHelper {

	public CityDBHelper(Context context) {
		super(context);
	}

	/**
	 * The city's name for its code, "" when unknown.
	 */
	public String getCityName(String code) {
		return queryString("SELECT name FROM city WHERE code = ? LIMIT 1", code);
	}

	/**
	 * The city's code for its name, "" when unknown.
	 */
	public String getCityCode(String name) {
		return queryString("SELECT code FROM city WHERE name = ? LIMIT 1", name);
	}

	/**
	 * The names of the cities of the named province, in code order; empty when unknown.
	 */
	public ArrayList<String> getCities(String provinceName) {
		return queryList("SELECT c.name FROM city c INNER JOIN province p ON c.province_code = p.code"
				+ " WHERE p.name = ? ORDER BY c.code", provinceName);
	}
}
