/*
 * Groups four lists under one object: services, hospitals, cities and departments. None of them is
 * initialized, so each getter returns null until its setter runs. Each setter keeps the caller's
 * list itself rather than a copy.
 */
package com.raltenia.kangbao.healthservice.mode.bigmodel;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.raltenia.kangbao.healthservice.mode.HospitalModel;
import com.raltenia.kangbao.healthservice.mode.ServiceModel;

import java.util.ArrayList;

public class JiuYiLvSeTongDaoModel {
	
	/**
	 * Unlike ServiceModel, this class does not implement Serializable.
	 */
	ArrayList<ServiceModel> serverList;
	
	ArrayList<HospitalModel> hospitalList;
ArrayList<CityModel> cityList;
ArrayList<DepartmentMode> departmentList;

public ArrayList<ServiceModel> getServerList() {
	return serverList;
}
public void setServerList(ArrayList<ServiceModel> serverList) {
	this.serverList = serverList;
}
public ArrayList<HospitalModel> getHospitalList() {
	return hospitalList;
}
public void setHospitalList(ArrayList<HospitalModel> hospitalList) {
	this.hospitalList = hospitalList;
}
public ArrayList<CityModel> getCityList() {
	return cityList;
}
public void setCityList(ArrayList<CityModel> cityList) {
	this.cityList = cityList;
}
public ArrayList<DepartmentMode> getDepartmentList() {
	return departmentList;
}
public void setDepartmentList(ArrayList<DepartmentMode> departmentList) {
	this.departmentList = departmentList;
}



}
