/*
 * Holds a city's id and its display name; getCityIndex in the hospital server finds a city by this
 * id.
 */
package com.raltenia.kangbao.healthservice.mode;

/**
 * 城市（筛选用）
 */
public class CityModel {
	int cityId;
	String cityName;
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
