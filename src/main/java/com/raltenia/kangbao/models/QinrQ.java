/*
 * Serializable record of a relative request between user uid and the person qrId, holding the
 * other side's name, the state, the time, the message text and a read flag.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Relative request, row of UserQinrQ. state: 1 request, 2 refused, 3 agreed, 4 deleted.
 */
public class QinrQ implements Serializable {

	/**
	 * An explicit id keeps the stream version fixed, so compatible field changes do not break
	 * reading requests that were serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private int uid;
	private int qrId;
	private String qrName;
	/**
	 * The setter does not reject values outside 1 to 4.
	 */
	private int state;
	private Calendar time;
	private String txt;
	private int readFlag;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getQrId() {
		return qrId;
	}

	public void setQrId(int qrId) {
		this.qrId = qrId;
	}

	public String getQrName() {
		return qrName;
	}

	public void setQrName(String qrName) {
		this.qrName = qrName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
}
