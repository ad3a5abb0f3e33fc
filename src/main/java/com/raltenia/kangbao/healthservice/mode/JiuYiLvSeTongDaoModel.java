/*
 * Groups the four lists behind one lookup: departments, cities, hospitals and services. Each list
 * is null until its setter runs, and the getters return the stored list itself, not a copy. Unlike
 * its member models, this holder is not Serializable.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.util.ArrayList;

public class JiuYiLvSeTongDaoModel {
	ArrayList<DepartmentMode> departmentList;
	ArrayList<CityModel> cityList;
	ArrayList<HospitalModel> hospitalList;
	ArrayList<ServiceModel> serverList;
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
