/*
 * Serializable bundle of a doctor's certification text fields, all strings, filled through setters
 * and read through getters for display.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;

/**
 * Doctor certification details shown by OnlineDoctorCretificationActivity.
 */
public class DoctorDetail implements Serializable {

	/**
	 * An explicit id keeps the stream version fixed, so compatible field changes do not break
	 * reading detail objects that were serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * This holds a string reference to the picture, not the image data, so whatever displays it
	 * has to load the image itself.
	 */
	private String image;
	private String adress;
	private String depart;
	private String duty;
	private String profession;
	private String doc_info;
	private String doc_workadress;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getDoc_info() {
		return doc_info;
	}

	public void setDoc_info(String doc_info) {
		this.doc_info = doc_info;
	}

	public void setDoc_workadress(String doc_workadress) {
		this.doc_workadress = doc_workadress;
	}
}
