/*
 * Carries one doctor's text details as plain string fields with getters and setters and no logic;
 * each field stays null until it is set.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

/**
 * 医生，作为 Intent 参数传递，并放在 HospitalModel/ServiceModel 里一起序列化
 */
public class DoctorMode implements Serializable {

	/**
	 * Kept fixed so that data written before a field was added still reads back, with the new
	 * field null. Without it, Java would derive an id from the class shape and reject the older
	 * data.
	 */
	private static final long serialVersionUID = 1L;
	String name;
	String imageHead;
	String titleName;
	String docFeature;
	String hospital;
	String docProfession;
	String departName;
	String docGoodat;
	String docSuccessCase;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageHead() {
		return imageHead;
	}
	public void setImageHead(String imageHead) {
		this.imageHead = imageHead;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getDocFeature() {
		return docFeature;
	}
	public void setDocFeature(String docFeature) {
		this.docFeature = docFeature;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDocProfession() {
		return docProfession;
	}
	public void setDocProfession(String docProfession) {
		this.docProfession = docProfession;
	}
	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	public String getDocGoodat() {
		return docGoodat;
	}
	public void setDocGoodat(String docGoodat) {
		this.docGoodat = docGoodat;
	}
	public String getDocSuccessCase() {
		return docSuccessCase;
	}
	public void setDocSuccessCase(String docSuccessCase) {
		this.docSuccessCase = docSuccessCase;
	}

}
