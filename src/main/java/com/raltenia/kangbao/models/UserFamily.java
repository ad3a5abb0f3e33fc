/*
 * UserFamily holds one family member's row, keyed by fId and tied to an account by uid, with name,
 * gender, birth, height and weight fields and the table and column name constants.
 */
package com.raltenia.kangbao.models;

/**
 * 家庭成员
 */

public class UserFamily {

	public static final String tab_name = "tab_UserFamily";
	public static final String f_fName = "fName";
	/**
	 * Unlike the other constants, this column name keeps the f_ prefix, so it reads f_fId and not
	 * fId.
	 */
	public static final String f_fId = "f_fId";
	public static final String f_uid = "uid";

	/**
	 * 家庭成员性别
	 */
	public static final String f_Gender = "fGender";

	public static final String f_birth = "fBirth";
	public static final String f_Height = "fHeight";
	public static final String f_Weight = "fWeight";

	public long getfId() {
		return fId;
	}

	public void setfId(long fId) {
		this.fId = fId;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getfGender() {
		return fGender;
	}

	public void setfGender(int fGender) {
		this.fGender = fGender;
	}

	public String getfBirth() {
		return fBirth;
	}

	public void setfBirth(String fBirth) {
		this.fBirth = fBirth;
	}

	public float getfHeight() {
		return fHeight;
	}

	public void setfHeight(float fHeight) {
		this.fHeight = fHeight;
	}

	public float getfWeight() {
		return fWeight;
	}

	public void setfWeight(float fWeight) {
		this.fWeight = fWeight;
	}

	private long fId;
	private String fName;
	private int uid;
	private int fGender;
	/**
	 * The birth date is kept as a String, not a Calendar, so its format is whatever the caller
	 * stores.
	 */
	private String fBirth;
	private float fHeight;
	private float fWeight;
}
