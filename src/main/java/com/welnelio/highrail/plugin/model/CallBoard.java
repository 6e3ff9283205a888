/*
 * The server's call board: its result code and the minutes an order may wait for payment.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class CallBoard implements Serializable {

	private static final long serialVersionUID = 8120346126497786853L;
	private String resultCode;
	private String paydelay;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getPaydelay() {
		return paydelay;
	}

	public void setPaydelay(String paydelay) {
		this.paydelay = paydelay;
	}
}
