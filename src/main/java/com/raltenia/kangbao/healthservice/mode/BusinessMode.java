/*
 * Serializable holder of a business number, two float money amounts and an info text, each with a
 * plain getter and setter; the fixed serialVersionUID of 1 keeps stored forms readable while the
 * fields stay the same.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

public class BusinessMode  implements Serializable {

	private static final long serialVersionUID = 1L;
	private int business;
	private float moneyAccount;
	private float moneyGrand;
	private String txtInfo;
	public int getBusiness() {
		return business;
	}
	public void setBusiness(int business) {
		this.business = business;
	}
	public float getMoneyAccount() {
		return moneyAccount;
	}
	public void setMoneyAccount(float moneyAccount) {
		this.moneyAccount = moneyAccount;
	}
	public float getMoneyGrand() {
		return moneyGrand;
	}
	public void setMoneyGrand(float moneyGrand) {
		this.moneyGrand = moneyGrand;
	}
	public String getTxtInfo() {
		return txtInfo;
	}
	public void setTxtInfo(String txtInfo) {
		this.txtInfo = txtInfo;
	}
	
}
