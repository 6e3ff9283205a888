/*
 * Serializable list of Contact entries plus result and description fields. The ArrayList is
 * created in the constructor and never reassigned, so passengers is not null afterwards.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactList implements Serializable {
	private static final long serialVersionUID = 6289819424068813406L;
	public String result;
	public String description;

	private ArrayList<Contact> passengers = null;

	public ContactList() {
		passengers = new ArrayList<Contact>();
	}

	public void addItem(Contact contact) {
		passengers.add(contact);
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty.
	 */
	public Contact getFirstItem() {
		return passengers.get(0);
	}

	public Contact getItem(int index) {
		return passengers.get(index);
	}

	/**
	 * Returns the backing list itself, so edits made through it change this object.
	 */
	public ArrayList<Contact> getList() {
		return passengers;
	}

	public void remove(int index) {
		passengers.remove(index);
	}

	public int size() {
		return passengers.size();
	}

	public void clear() {
		passengers.clear();
	}

	/**
	 * Replaces only the first entry whose id equals contact.id. A null contact or id 0 returns
	 * false without searching. Example: id 7 matching the entry at index 2 sets index 2 and
	 * returns true.
	 */
	public boolean replaceById(Contact contact) {
		if (contact != null && contact.id != 0 && passengers != null) {
			for (int i = 0; i < passengers.size(); i++) {
				Contact c = passengers.get(i);
				if (contact.id == c.id) {
					passengers.set(i, contact);
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Returns true whenever set succeeds, since passengers is never null; an out-of-range index
	 * makes set throw instead.
	 */
	public boolean replaceByPos(int index, Contact contact) {
		boolean result = false;
		if (passengers != null) {
			passengers.set(index, contact);
			result = true;
		}
		return result;
	}

}
