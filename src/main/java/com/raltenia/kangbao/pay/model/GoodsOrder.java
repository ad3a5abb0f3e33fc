/*
 * A plain holder for one order's fields, with a getter and setter for each. Nothing is checked or
 * derived, so any field not set stays null or 0.
 */
package com.raltenia.kangbao.pay.model;

/**
 * One order in the user's pay list.
 */
public class GoodsOrder {

	private String orderId;
	private String goodsName;
	private String goodsIco;// 相对路径
	private String addTime;
	private float price;
	/**
	 * state and stateStr are stored separately; setting one does not change the other, so whoever
	 * fills the order keeps them consistent.
	 */
	private int state;
	private int goodsType;
	private String stateStr;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsIco() {
		return goodsIco;
	}

	public void setGoodsIco(String goodsIco) {
		this.goodsIco = goodsIco;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}
}
