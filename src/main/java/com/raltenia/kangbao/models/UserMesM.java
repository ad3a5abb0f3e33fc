/*
 * Plain pair of ints, a message id and the user uid it belongs to, with accessors only.
 */
package com.raltenia.kangbao.models;

/**
 * Last user-message id fetched for a user, row of tab_UserMesM.
 */
public class UserMesM {

	private int id;
	private int uid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
