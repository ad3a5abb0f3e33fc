/*
 * Plain holder for a pushed message: owner userId, title, content, url, a Calendar time and the
 * read flag.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;

/**
 * Pushed message, row of tab_msg. flag: read state.
 */
public class MsgM {

	private int id;
	private int userId;
	private String title;
	private String content;
	private String url;
	private Calendar time;
	/**
	 * setFlag only changes this object, so writing the new read state back to storage is left to
	 * the caller.
	 */
	private int flag;

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
