/*
 * Provinces of the region database (table province: code, name).
 */
package com.welnelio.shareModule.db;

import android.content.Context;

import java.util.ArrayList;

public class ProvinceDBHelper extends RegionDBHelper {

	public ProvinceDBHelper(Context context) {
		super(context);
	}

	/**
	 * The province's name for its code, "" when unknown.
	 */
	public String getProvinceName(String code) {
		return queryString("SELECT name FROM province WHERE code = ? LIMIT 1", code);
	}

	/**
	 * The province's code for its name, "" when unknown.
	 */
	public String getProvinceCode(String name) {
		return queryString("SELECT code FROM province WHERE name = ? LIMIT 1", name);
	}

	/**
	 * Every province name, in code order.
	 */
	public ArrayList<String> getProvinces() {
		return queryList("SELECT name FROM province ORDER BY code");
	}
}
