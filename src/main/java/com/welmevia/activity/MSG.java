/*
 * A Serializable bean for one private-message row. It is passed between screens in Intent extras
 * and edited in place before being saved back, as ProcessRequest does when it hides answered
 * friend requests. Only getLastTime computes anything: it turns the millisecond date into a
 * Calendar for sorting.
 */
package com.welmevia.activity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One private message (friend or doctor), a row of usermsg. admin is the local user and customer
 * the other party. fromName, headpato, time and newAmount are for display only and not stored.
 */
public class MSG implements Serializable {

	/**
	 * Kept fixed so a MSG put into an Intent extra or a broadcast deserializes against this class
	 * on the receiving side.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * This is the sender. ProcessRequest uses it as the friend id when the intent has neither
	 * "fid" nor "fromid".
	 */
	private int fromId;
	private int toId;
	/** 1 friend, 2 doctor */
	private int type;
	private int sendStatus;
	/** 1 hides the message from the lists */
	private int display;
	/** local picture of a message the user sent */
	private String adminImg;
	/** picture name on the image host */
	private String msgImg;
	private String msg;
	private int admin;
	/** 1 friend request, 0 plain message */
	private int friendsRequest;
	/** 0 message, 1 request, 3 request agreed, 4 friend deleted */
	private int state;
	private int customer;
	/** milliseconds */
	private long date;
	/**
	 * ProcessRequest marks answered requests as read by setting this to 1.
	 */
	private int read;

	private String fromName;
	private String headpato;
	private String time;
	private int newAmount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getAdminImg() {
		return adminImg;
	}

	public void setAdminImg(String adminImg) {
		this.adminImg = adminImg;
	}

	public String getMsgImg() {
		return msgImg;
	}

	public void setMsgImg(String msgImg) {
		this.msgImg = msgImg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getAdmin() {
		return admin;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	public int getFriendsRequest() {
		return friendsRequest;
	}

	public void setFriendsRequest(int friendsRequest) {
		this.friendsRequest = friendsRequest;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCustomer() {
		return customer;
	}

	public void setCustomer(int customer) {
		this.customer = customer;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getHeadpato() {
		return headpato;
	}

	public void setHeadpato(String headpato) {
		this.headpato = headpato;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getNewAmount() {
		return newAmount;
	}

	public void setNewAmount(int newAmount) {
		this.newAmount = newAmount;
	}

	/**
	 * Time of this message as a Calendar, used to sort conversations.
	 */
	public Calendar getLastTime() {
		// A new Calendar is built in the default time zone on each call, so callers may change it
		// freely. A date of 0 gives the start of the epoch.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		return c;
	}
}
