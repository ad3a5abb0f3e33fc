/*
 * Weight extends BaseDataM with the readings of one scale measurement: weight, fat, bone, muscle,
 * visceral fat, moisture, energy and BMI as floats, plus the address of the device that sent them.
 * The constructor fixes the inherited type code at 16 so every new instance is tagged as weight
 * data. The f_ constants name the matching columns of tab_Data_Weight.
 */
package com.raltenia.kangbao.models;

/**
 * 体重计数据
 */
public class Weight extends BaseDataM {

	public static final String tab_name = "tab_Data_Weight";

	public static final String f_weightdata = "weightdata";
	public static final String f_fatdata = "fatdata";
	public static final String f_bonedata = "bonedata";
	public static final String f_muscledata = "muscledata";
	public static final String f_visceralfatdata = "visceralfatdata";
	public static final String f_moisturedata = "moisturedata";
	public static final String f_heatdata = "heatdata";
	public static final String f_bmidata = "bmidata";
	public static final String f_deviceAddress = "deviceAddress";

	/**
	 * Type 16 is set after BaseDataM's constructor has run, so it replaces whatever type that
	 * constructor leaves; a later setType call by a caller would in turn replace 16.
	 */
	public Weight() {
		super();
		// 数据类型：体重
		this.setType(16);
	}

	/**
	 *  体重
	 */
	private float weightdata;
	/**
	 *  脂肪
	 */
	private float fatdata;
	/**
	 *  骨量
	 */
	private float bonedata;
	/**
	 *  肌肉
	 */
	private float muscledata;
	
	/**
	 *  内脏脂肪
	 */
	private float visceralfatdata;
	
	/**
	 *  水分
	 */
	private float moisturedata;
	
	/**
	 *  能量
	 */
	private float heatdata;
	
	/**
	 *  BMI(身体质量指数)
	 */
	private float bmidata;
	/**
	 * Address of the source device as a String, named by the f_deviceAddress column constant.
	 */
	private String deviceAddress;

	public float getWeightdata() {
		return weightdata;
	}

	public void setWeightdata(float weightdata) {
		this.weightdata = weightdata;
	}

	public float getFatdata() {
		return fatdata;
	}

	public void setFatdata(float fatdata) {
		this.fatdata = fatdata;
	}

	public float getBonedata() {
		return bonedata;
	}

	public void setBonedata(float bonedata) {
		this.bonedata = bonedata;
	}

	public float getMuscledata() {
		return muscledata;
	}

	public void setMuscledata(float muscledata) {
		this.muscledata = muscledata;
	}

	public float getVisceralfatdata() {
		return visceralfatdata;
	}

	public void setVisceralfatdata(float visceralfatdata) {
		this.visceralfatdata = visceralfatdata;
	}

	public float getMoisturedata() {
		return moisturedata;
	}

	public void setMoisturedata(float moisturedata) {
		this.moisturedata = moisturedata;
	}

	public float getHeatdata() {
		return heatdata;
	}

	public void setHeatdata(float heatdata) {
		this.heatdata = heatdata;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public float getBmidata() {
		return bmidata;
	}

	public void setBmidata(float bmidata) {
		this.bmidata = bmidata;
	}

}
