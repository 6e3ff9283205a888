/*
 * Serializable station record with an id, a name, pinyin, hot text and a first letter, plus a
 * boolean exposed through isTitle and setTitle.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class Station implements Serializable {

	private static final long serialVersionUID = 5210897908890864553L;
	/**
	 * The leading underscore carries into the accessors, get_ID and set_ID, instead of bean-style
	 * getId.
	 */
	private String _ID;
	private String station;
	private String pinyin;
	private String hot;
	private String first_letter;
	/**
	 * The setter drops the is prefix, so naming-based tools see the property as title; it defaults
	 * to false.
	 */
	private boolean isTitle;
	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String get_ID() {
		return _ID;
	}

	public void set_ID(String _id) {
		this._ID = _id;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
}
