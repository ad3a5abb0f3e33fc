/*
 * Serializable record joining a private doctor's profile with the service sold for that doctor.
 * The doc_ fields hold name, hospital, icon, profession, title, department, feature, specialty and
 * success cases; orgName and orgIntroduction describe the organisation; sevId and the sev fields
 * describe the service and its price, with weiXinPayUrl beside them. Each field has a plain getter
 * and setter, and no serialVersionUID is declared, so Java derives one from the class structure.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

public class PrivateDoctorModel  implements Serializable {
	
	String doc_name;
	String doc_hosName;
	String doc_ico;
	String doc_profession;
	String doc_title;
	String doc_depart;
	String doc_feature;
	String doc_goodat;
	String doc_successCase;
	String orgName;
	String orgIntroduction;
	/**
	 * Service id as an int, defaulting to 0 until set.
	 */
	int sevId;
	String sevIntroduction;
	String sevProIntroduction;
	String sevPriceNow;
	String weiXinPayUrl;
	/**
	 * Returns the numeric price, 0.0 until set; it is independent of sevPriceNow, and setting
	 * either leaves the other unchanged.
	 */
	public double getPriceNow() {
		return priceNow;
	}
	public void setPriceNow(double priceNow) {
		this.priceNow = priceNow;
	}
	public String getWeiXinPayUrl() {
		return weiXinPayUrl;
	}
	public void setWeiXinPayUrl(String weiXinPayUrl) {
		this.weiXinPayUrl = weiXinPayUrl;
	}
	
	/**
	 * Declared after its accessors; in Java a field's position in the class does not affect its
	 * use.
	 */
	double priceNow;
	
	public String getDoc_depart() {
		return doc_depart;
	}
	public void setDoc_depart(String doc_depart) {
		this.doc_depart = doc_depart;
	}
	public String getDoc_feature() {
		return doc_feature;
	}
	public void setDoc_feature(String doc_feature) {
		this.doc_feature = doc_feature;
	}
	public String getDoc_goodat() {
		return doc_goodat;
	}
	public void setDoc_goodat(String doc_goodat) {
		this.doc_goodat = doc_goodat;
	}
	public String getDoc_hosName() {
		return doc_hosName;
	}
	public void setDoc_hosName(String doc_hosName) {
		this.doc_hosName = doc_hosName;
	}
	public String getDoc_ico() {
		return doc_ico;
	}
	public void setDoc_ico(String doc_ico) {
		this.doc_ico = doc_ico;
	}
	public String getDoc_name() {
		return doc_name;
	}
	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}
	public String getDoc_profession() {
		return doc_profession;
	}
	public void setDoc_profession(String doc_profession) {
		this.doc_profession = doc_profession;
	}
	public String getDoc_successCase() {
		return doc_successCase;
	}
	public void setDoc_successCase(String doc_successCase) {
		this.doc_successCase = doc_successCase;
	}
	public String getDoc_title() {
		return doc_title;
	}
	public void setDoc_title(String doc_title) {
		this.doc_title = doc_title;
	}


	
	public String getOrgIntroduction() {
		return orgIntroduction;
	}
	public void setOrgIntroduction(String orgIntroduction) {
		this.orgIntroduction = orgIntroduction;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public int getSevId() {
		return sevId;
	}
	public void setSevId(int sevId) {
		this.sevId = sevId;
	}
	public String getSevIntroduction() {
		return sevIntroduction;
	}
	public void setSevIntroduction(String sevIntroduction) {
		this.sevIntroduction = sevIntroduction;
	}
	public String getSevPriceNow() {
		return sevPriceNow;
	}
	public void setSevPriceNow(String sevPriceNow) {
		this.sevPriceNow = sevPriceNow;
	}
	public String getSevProIntroduction() {
		return sevProIntroduction;
	}
	public void setSevProIntroduction(String sevProIntroduction) {
		this.sevProIntroduction = sevProIntroduction;
	}

}
