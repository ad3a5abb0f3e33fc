/*
 * Serializable record of one service: name, phone, original and current price, images, time,
 * introductions, the providing organisation, top text, weiXinPayUrl, an icon and the cities where
 * it is offered. All fields are package-private with a plain getter and setter each. No
 * serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing fields changes it.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

public class OtherServicesModel  implements Serializable {
	
	int id;
	String sevName; 
	String sevTel;    
	String sevPriceOriginal; 
	String sevZhuanjie;
	/**
	 * The array getters return the stored arrays themselves, so callers editing elements change
	 * this model.
	 */
	String[] sevTopPic;             
	String sevTime;     
	String[] sevIntroPic;
	String sevIntroduction;
	String sevProIntroduction;
	String sevOrgName;
	String sevOrgIntroduction;
	String topTxt;
	String weiXinPayUrl;
	String[] citys;     

	
	/**
	 * The current price is held twice, as text and as a double, and each has its own setter, so
	 * setting one leaves the other unchanged; callers must set both to keep them in step.
	 */
	String sevPriceNow;
	double priceNow;
	String sevIco;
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
	public String getTopTxt() {
		return topTxt;
	}
	public void setTopTxt(String topTxt) {
		this.topTxt = topTxt;
	}
	public String getSevOrgName() {
		return sevOrgName;
	}
	public void setSevOrgName(String sevOrgName) {
		this.sevOrgName = sevOrgName;
	}
	public String[] getSevTopPic() {
		return sevTopPic;
	}
	public void setSevTopPic(String[] sevTopPic) {
		this.sevTopPic = sevTopPic;
	}
	public String[] getSevIntroPic() {
		return sevIntroPic;
	}
	public void setSevIntroPic(String[] sevIntroPic) {
		this.sevIntroPic = sevIntroPic;
	}
	public String[] getCitys() {
		return citys;
	}
	public void setCitys(String[] citys) {
		this.citys = citys;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSevIco() {
		return sevIco;
	}
	public void setSevIco(String sevIco) {
		this.sevIco = sevIco;
	}
	public String getSevIntroduction() {
		return sevIntroduction;
	}
	public void setSevIntroduction(String sevIntroduction) {
		this.sevIntroduction = sevIntroduction;
	}
	public String getSevName() {
		return sevName;
	}
	public void setSevName(String sevName) {
		this.sevName = sevName;
	}
	public String getSevOrgIntroduction() {
		return sevOrgIntroduction;
	}
	public void setSevOrgIntroduction(String sevOrgIntroduction) {
		this.sevOrgIntroduction = sevOrgIntroduction;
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
	public String getSevTel() {
		return sevTel;
	}
	public void setSevTel(String sevTel) {
		this.sevTel = sevTel;
	}
	public String getSevTime() {
		return sevTime;
	}
	public void setSevTime(String sevTime) {
		this.sevTime = sevTime;
	}
	public String getSevZhuanjie() {
		return sevZhuanjie;
	}
	public void setSevZhuanjie(String sevZhuanjie) {
		this.sevZhuanjie = sevZhuanjie;
	}
	public String getSevProIntroduction() {
		return sevProIntroduction;
	}
	public void setSevProIntroduction(String sevProIntroduction) {
		this.sevProIntroduction = sevProIntroduction;
	}
	
	
	
}
