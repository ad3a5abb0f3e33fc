/*
 * WeixinBind is a serializable record of one WeChat binding for a user: the WeChat number and
 * name, a state and a read flag, plus a list of HShouq entries. It also holds the table and column
 * name constants and plain getters and setters.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭绑定微信
 */
public class WeixinBind implements Serializable {

	private static final long serialVersionUID = 3557791865865496401L;

	/**
	 * 待达成状态
	 */
	public static final int state_wait = 1;

	/**
	 * 已达成状态
	 */
	public static final int state_success = 2;

	/**
	 * 未达成状态
	 */
	public static final int state_fail = 3;

	/**
	 * The table name lacks the tab_ prefix that the other models use.
	 */
	public static final String tab_name = "WeixinBind";
	public static final String f_id = "id";
	public static final String f_uid = "uid";
	public static final String f_weixinNO = "weixinNO";
	public static final String f_weixinName = "weixinName";
	public static final String f_state = "state";
	public static final String f_readFlag = "readFlag";


	private long id;
	private int uid;
	private String weixinNO;
	private String weixinName;
	/**
	 * Expected to be state_wait (1), state_success (2) or state_fail (3). The default 0 matches
	 * none of them, so a new object has no valid state until one is set.
	 */
	private int state;
	private int readFlag;
	/**
	 * No column constant exists for this list, so it travels with the object rather than being
	 * named as a column.
	 */
	private List<HShouq> shouqList;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getWeixinNO() {
		return weixinNO;
	}

	public void setWeixinNO(String weixinNO) {
		this.weixinNO = weixinNO;
	}

	public String getWeixinName() {
		return weixinName;
	}

	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public List<HShouq> getShouqList() {
		return shouqList;
	}

	public void setShouqList(List<HShouq> shouqList) {
		this.shouqList = shouqList;
	}

}
