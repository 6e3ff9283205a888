/*
 * Serializable postal address record: recipient name, province, city, area, postal code, address,
 * phone, and a default flag held as a String.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;

public class PostalInfo implements Serializable {

	private static final long serialVersionUID = 3578782096210099232L;
	public int id;
	public String postalname;
	public String postalprovince;
	public String postalcity;
	public String postalarea;
	public String postalcode;
	public String postaladdr;
	public String postalphone;
	public String postalisDefault;
}
