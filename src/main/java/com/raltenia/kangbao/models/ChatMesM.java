/*
 * Serializable holder for one chat message's fields, read and written only through its getters and
 * setters, with no logic of its own.
 */
package com.raltenia.kangbao.models;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One message of a doctor chat, row of tab_ChatMesM. pic and localPic are not serialized.
 */
public class ChatMesM implements Serializable {

	/**
	 * An explicit id keeps the stream version fixed, so adding compatible fields does not stop
	 * older serialized messages from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long cid;
	private int uid;
	private String txt;
	/**
	 * Because these are transient, pic and localPic are null after a message is serialized and
	 * read back, so only picUrl still locates the image.
	 */
	private transient Bitmap pic;
	private transient Uri localPic;
	private String picUrl;
	/**
	 * Calendar is Serializable, so the message time travels with the object.
	 */
	private Calendar time;
	private int sendFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public Uri getLocalPic() {
		return localPic;
	}

	public void setLocalPic(Uri localPic) {
		this.localPic = localPic;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public int getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}
}
