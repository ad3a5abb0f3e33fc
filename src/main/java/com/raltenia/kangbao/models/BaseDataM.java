/*
 * Holds the fields shared by stored measurement records, together with column-name constants,
 * data-type bits and upload-state values used by subclasses and callers. getDataTypeName maps a
 * type value to a display label.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;

public class BaseDataM {
	public static final String f_id = "_id";
	public static final String f_datetime = "_datetime";
	public static final String f_userId = "userId";
	public static final String f_flag = "flag";
	public static final String f_flag_uploadError = "f_flag_uploadError";
	public static final String f_fId = "fId";

	/**
	 * The type values are single bits: 1, 2, 4, 8 and 16. Several can be combined with | and
	 * tested with &, and type_all is their union, 31.
	 */
	public static final int type_steps = 1;
	public static final int type_sleep = 1 << 1;
	public static final int type_sugar = 1 << 2;
	public static final int type_pressure = 1 << 3;
	public static final int type_weight = 1 << 4;
	/**
	 * 11 is not a single bit, and it is not part of type_all.
	 */
	public static final int type_device = 11;
	public static final int type_all = type_steps | type_sleep | type_sugar
			| type_pressure | type_weight;

	/**
	 * flag_uploading is 1 and flag_finished is 2, while a fresh object has flag 0.
	 */
	public static final int flag_uploading = 1;
	public static final int flag_finished = 1 << 1;

	public static final int flag_uplodadError_max = 3;

	private String id;
	private long fId;
	private int type;
	private int userId;
	private Calendar datetime;
	private int flag;//0正常，1上传中,2已上传
	private int flag_uplodadError;// 上传错误次数

	/**
	 * Only steps, sleep, sugar and pressure get a label. type_weight, type_device, combined masks
	 * and unknown values all return the empty string.
	 */
	public static String getDataTypeName(int dataType) {
		String name = "";
		switch (dataType) {
		case type_steps:
			name = "运动";
			break;
		case type_sleep:
			name = "睡眠";
			break;
		case type_sugar:
			name = "血糖";
			break;
		case type_pressure:
			name = "血压";
			break;
		case type_device:
			break;
		default:
			break;
		}
		return name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Calendar getDatetime() {
		return datetime;
	}

	public void setDatetime(Calendar datetime) {
		this.datetime = datetime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag_uplodadError() {
		return flag_uplodadError;
	}

	public void setFlag_uplodadError(int flag_uplodadError) {
		this.flag_uplodadError = flag_uplodadError;
	}

	public long getfId() {
		return fId;
	}

	public void setfId(long fId) {
		this.fId = fId;
	}

}
