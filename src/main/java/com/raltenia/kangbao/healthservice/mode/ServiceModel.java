/*
 * Serializable holder for one service's display data: name, icon and background picture, prices,
 * tips, phone, introductions, a payment URL and its doctors. Every accessor only reads or writes
 * its field, with no checks or conversions.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceModel implements Serializable{

	int fuwu_id;
	String sevName;
	String	sevIco;
	String	sevPriceNow;
	String	sevPriceOriginal;
	String  sevTips1;
	String sevZhuanjie;
	String sevTel;
	String sevBgPic;
	/**
	 * Starts as an empty list, so getDoctorList returns non-null unless setDoctorList was given
	 * null. Serializing this object succeeds only if each DoctorMode in the list is serializable
	 * too.
	 */
	ArrayList<DoctorMode> doctorList=new ArrayList<DoctorMode>();
	String sevIntroduction;
	String sevProIntroduction;
	String weiXinPayUrl;
	
	
	/**
	 * A numeric price kept apart from the string sevPriceNow. Neither setter updates the other, so
	 * callers must keep the two in step.
	 */
	double priceNow;
	
	
	
	
	
	
	
	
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
	public String getSevProIntroduction() {
		return sevProIntroduction;
	}
	public void setSevProIntroduction(String sevProIntroduction) {
		this.sevProIntroduction = sevProIntroduction;
	}
	public String getSevIntroduction() {
		return sevIntroduction;
	}
	public void setSevIntroduction(String sevIntroduction) {
		this.sevIntroduction = sevIntroduction;
	}
	public int getFuwu_id() {
		return fuwu_id;
	}
	public void setFuwu_id(int fuwu_id) {
		this.fuwu_id = fuwu_id;
	}
	public ArrayList<DoctorMode> getDoctorList() {
		return doctorList;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setDoctorList(ArrayList<DoctorMode> doctorList) {
		this.doctorList = doctorList;
	}
	public String getSevBgPic() {
		return sevBgPic;
	}
	public void setSevBgPic(String sevBgPic) {
		this.sevBgPic = sevBgPic;
	}
	public String getSevTel() {
		return sevTel;
	}
	public void setSevTel(String sevTel) {
		this.sevTel = sevTel;
	}
	public String getSevZhuanjie() {
		return sevZhuanjie;
	}
	public void setSevZhuanjie(String sevZhuanjie) {
		this.sevZhuanjie = sevZhuanjie;
	}
	public String getSevTips1() {
		return sevTips1;
	}
	public void setSevTips1(String sevTips1) {
		this.sevTips1 = sevTips1;
	}
	public String getSevPriceNow() {
		return sevPriceNow;
	}
	public void setSevPriceNow(String sevPriceNow) {
		this.sevPriceNow = sevPriceNow;
	}
	public String getSevPriceOriginal() {
		return sevPriceOriginal;
	}
	public void setSevPriceOriginal(String sevPriceOriginal) {
		this.sevPriceOriginal = sevPriceOriginal;
	}
	public String getSevName() {
		return sevName;
	}
	public void setSevName(String sevName) {
		this.sevName = sevName;
	}
	public String getSevIco() {
		return sevIco;
	}
	public void setSevIco(String sevIco) {
		this.sevIco = sevIco;
	}
	
	
}
