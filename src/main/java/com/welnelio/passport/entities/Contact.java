/*
 * Serializable contact record with public fields for identity, card, phone and a default flag;
 * cardType starts at -1 rather than 0.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;

public class Contact implements Serializable {
	private static final long serialVersionUID = -4988340484811552473L;
	public int id;
	public String name;
	public String cardNo;
	public String phone;
	public String type;
	public int cardType = -1;
	public String sex;
	public String brithday;
	public int isDefault;
}
