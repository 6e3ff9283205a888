/*
 * Serializable holder for four fee amounts kept as strings; nothing here parses them or checks
 * that the total agrees with the other three, so any sum or format rule lies with whoever fills
 * it.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class PriceResult implements Serializable{
	
	private static final long serialVersionUID = -2594744356533053906L;
	/**
	 * Each value is the raw text the setter received, and null until a setter runs.
	 */
	private String logisticsFee;
	private String serviceFee;
	private String payFee;
	private String totalPrice;
	public String getLogisticsFee() {
		return logisticsFee;
	}
	public void setLogisticsFee(String logisticsFee) {
		this.logisticsFee = logisticsFee;
	}
	public String getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getPayFee() {
		return payFee;
	}
	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
