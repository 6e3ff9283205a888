/*
 * Serializable user profile returned with a result and description: account ids, region fields,
 * names, contact details, certificate type and code, and sex, all kept as strings.
 */
package com.welnelio.passport.entities;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = -791451212763389425L;
	public String result;
	public String description;
	public String spid;
	public String muid;
	public String regioncode;
	public String areaid;
	public String povinceid;
	public String custId;
	public String username;
	public String nickname;
	public String realname;
	public String phone;
	public String email;
	public String certificatetype;
	public String certificatecode;
	public String sex;
}
