/*
 * Plain holder for a splash ad's id, image url and time; the time is kept as a string and is never
 * parsed here.
 */
package com.raltenia.kangbao.models;

/**
 * Splash ad: server id, image url (local Uri once downloaded) and time.
 */
public class WelcomeAD {

	private int id;
	private String url;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
