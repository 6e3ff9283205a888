/*
 * Serializable record holding one add operation's outcome: the new id, spid, result code and
 * description.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;

public class AddResult implements Serializable {

	private static final long serialVersionUID = -8975111198698468467L;
	public int id;
	public String spid;
	public String result;
	public String description;
}
