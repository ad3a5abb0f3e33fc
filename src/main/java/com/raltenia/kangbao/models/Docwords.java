/*
 * Holds one doctor message: its ids, the text and a Calendar time, each set and read through
 * accessors.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;

/**
 * A doctor's message to patients.
 */
public class Docwords {

	private long id;
	private long did;
	private String words;
	/**
	 * The Calendar is stored as passed in, so changing that object later also changes this
	 * message's time.
	 */
	private Calendar time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}
}
