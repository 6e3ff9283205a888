/*
 * Mutable public fields with no accessors, serialization or checks.
 */
package com.welnelio.highrail.plugin.model;

public class ShareModel {
	public String classid;
	public String senderPhonenum;//发件人手机号码
	public String userName;//用户姓名
	public String userPhonenum;//用户手机号码
}
