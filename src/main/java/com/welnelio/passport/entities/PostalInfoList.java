/*
 * Serializable list of PostalInfo entries with result and description fields, backed by an
 * ArrayList created in the constructor.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PostalInfoList implements Serializable {
	private static final long serialVersionUID = 6289819424068813406L;
	public String result;
	public String description;

	private ArrayList<PostalInfo> postals = null;

	public PostalInfoList() {
		postals = new ArrayList<PostalInfo>();
	}

	public void addItem(PostalInfo info) {
		postals.add(info);
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list.
	 */
	public PostalInfo getFirstItem() {
		return postals.get(0);
	}

	public PostalInfo getItem(int index) {
		return postals.get(index);
	}

	/**
	 * Returns the backing list itself, so changes through it affect this object.
	 */
	public ArrayList<PostalInfo> getList() {
		return postals;
	}

	public void remove(int index) {
		postals.remove(index);
	}

	public int size() {
		return postals.size();
	}

	public void clear() {
		postals.clear();
	}
}
