/*
 * Serializable hospital record with name, icon, feature, introduction, tips, top text, id and an
 * array of top pictures. It also carries lists of the hospital's doctors and services, and a list
 * of further hospitals. Every accessor reads or replaces the stored reference directly, and no
 * list is created until a setter supplies one, so getters return null before that.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class HospitalModel implements Serializable {

	private static final long serialVersionUID = 1L;
	String hosName;
	String hosIco;
	String hosFeature;
	String hosInstroduce;
	String hosTips;
	String topTxt;
	public String getTopTxt() {
		return topTxt;
	}

	public void setTopTxt(String topTxt) {
		this.topTxt = topTxt;
	}

	public ArrayList<HospitalModel> getHosList() {
		return hosList;
	}

	public void setHosList(ArrayList<HospitalModel> hosList) {
		this.hosList = hosList;
	}

	/**
	 * A hospital can hold a nested list of HospitalModel objects, and because the getter hands
	 * back the stored list, changes a caller makes to it show up here.
	 */
	ArrayList<HospitalModel> hosList;
	public String[] getHosTopPic() {
		return hosTopPic;
	}

	public void setHosTopPic(String[] hosTopPic) {
		this.hosTopPic = hosTopPic;
	}

	/**
	 * The getter returns this array itself, so changing its elements changes this model.
	 */
	String[] hosTopPic;

	public ArrayList<DoctorMode> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<DoctorMode> doctorList) {
		this.doctorList = doctorList;
	}

	ArrayList<DoctorMode> doctorList;

	public String getHosInstroduce() {
		return hosInstroduce;
	}

	public void setHosInstroduce(String hosInstroduce) {
		this.hosInstroduce = hosInstroduce;
	}

	public String getHosTips() {
		return hosTips;
	}

	public void setHosTips(String hosTips) {
		this.hosTips = hosTips;
	}

	public ArrayList<ServiceModel> getServerList() {
		return serverList;
	}

	public void setServerList(ArrayList<ServiceModel> serverList) {
		this.serverList = serverList;
	}

	ArrayList<ServiceModel> serverList;

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	int id;

	public String getHosIco() {
		return hosIco;
	}

	public void setHosIco(String hosIco) {
		this.hosIco = hosIco;
	}

	public String getHosFeature() {
		return hosFeature;
	}

	public void setHosFeature(String hosFeature) {
		this.hosFeature = hosFeature;
	}

}
