/*
 * Holds one grade record: several int ids, the user name, two part grades with a total, free text
 * and the grading time.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;

/**
 * A user's grade of a doctor after a chat.
 */
public class GradeDocM {

	private int id;
	private int cid;
	private int did;
	private int uid;
	private String uName;
	private float grade1;
	private float grade2;
	/**
	 * gradeTotal is stored as set; nothing here computes it from grade1 and grade2, so whoever
	 * sets them must keep the three values consistent.
	 */
	private float gradeTotal;
	private String words;
	/**
	 * The Calendar reference is kept as passed in, so later changes to that object change this
	 * grade's time.
	 */
	private Calendar gtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public void setGrade1(float grade1) {
		this.grade1 = grade1;
	}

	public void setGrade2(float grade2) {
		this.grade2 = grade2;
	}

	public float getGradeTotal() {
		return gradeTotal;
	}

	public void setGradeTotal(float gradeTotal) {
		this.gradeTotal = gradeTotal;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public void setGtime(Calendar gtime) {
		this.gtime = gtime;
	}
}
