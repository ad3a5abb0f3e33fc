/*
 * Tuisong is a serializable holder for one pushed message: title, cover, content, time, owning uid
 * and a read state, with table and column name constants and plain getters and setters.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 推送内容表
 */
public class Tuisong implements Serializable {
	private static final long serialVersionUID = -5614094741922076845L;

	public static final String tab_name = "tab_tuisong";
	public static final String f_id = "id";
	public static final String f_tuiSongId = "tuiSongId";
	public static final String f_title = "title";
	public static final String f_fengmian = "fengmian";
	public static final String f_content = "content";
	/**
	 * The time column is named _time, not time, so queries must use this constant rather than the
	 * field name.
	 */
	public static final String f_time = "_time";
	public static final String f_uid = "uid";
	public static final String f_readFlag = "readFlag";

	/**
	 * 新消息
	 */
	public static final int readFlag_new = 0;
	/**
	 * 显示了通知
	 */
	public static final int readFlag_notifyed = 1;
	/**
	 * 已读取消息
	 */
	public static final int readFlag_readed = 2;

	/**
	 * The row id is a String, while tuiSongId is a long; the two are separate values.
	 */
	private String id;
	private String content;
	private long tuiSongId;
	private String title;
	private String fengmian;
	/**
	 * Meant to hold readFlag_new (0), readFlag_notifyed (1) or readFlag_readed (2); a fresh object
	 * starts at 0, the new state.
	 */
	private int readFlag;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTuiSongId() {
		return tuiSongId;
	}

	public void setTuiSongId(long tuiSongId) {
		this.tuiSongId = tuiSongId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFengmian() {
		return fengmian;
	}

	public void setFengmian(String fengmian) {
		this.fengmian = fengmian;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	private Calendar time;
	private int uid;

}
