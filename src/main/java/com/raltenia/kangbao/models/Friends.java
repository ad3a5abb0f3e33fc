/*
 * Plain holder linking user uid to friend fid, together with the friend's name, remark, avatar
 * address, sex and state. It has no logic.
 */
package com.raltenia.kangbao.models;

/**
 * A friend of user uid, row of the friends table.
 */
public class Friends {

	private int uid;
	private int fid;
	/**
	 * No range is enforced, so state is whatever int was last set.
	 */
	private int state;
	private String remark;
	private String name;
	private String headpato;// 头像地址
	/**
	 * This is an int, and the setter accepts any value.
	 */
	private int sex;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadpato() {
		return headpato;
	}

	public void setHeadpato(String headpato) {
		this.headpato = headpato;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
