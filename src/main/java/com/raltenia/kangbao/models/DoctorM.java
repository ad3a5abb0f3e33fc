/*
 * Holds one doctor's profile, with the table name and column-name constants for its storage and a
 * list of HShouq entries attached to it. Apart from accessors, its only logic is isHaveShouq,
 * which scans that list for an entry whose dataTypes is above zero.
 */
package com.raltenia.kangbao.models;

import java.util.List;

public class DoctorM {
	public static final String D_ID = "_id";
	public static final String DOCTOR_ID = "doctor_id";
	public static final String DOCTOR_NAME = "doctor_name";
	public static final String DOCTOR_IMAGE = "doctor_image";
	public static final String DOCTOR_DEPART = "doctor_depart";
	public static final String DOCTOR_ADRESS = "doctor_adress";
	public static final String DOCTOR_DUTY = "doctor_duty";
	public static final String f_auth = "_auth";
	public static final String f_departId = "departId";
	public static final String f_Gender = "Gender";
	public static final String f_GradeTotal = "GradeTotal";
	public static final String f_Grade1 = "Grade1";
	public static final String f_Grade2 = "Grade2";
	public static final String f_Hospital = "Hospital";
	public static final String f_State = "State";
	public static final String f_Tel = "Tel";
	public static final String f_sort_list = "sort_list";

	public static final String tab_name = "doctor";
	/**
	 * state_offline is 0, so a new DoctorM whose State was never set reads as offline.
	 * state_online is 1 and state_busy is 2.
	 */
	public static final int state_offline = 0;
	public static final int state_online = 1;
	public static final int state_busy = 1 << 1;

	private int doctorId;
	private String doctorName;
	private String doctorDepart;
	private String doctorAdress;
	private String doctorDuty;
	private String auth;
	private String doctorImage;
	private int departId;
	private int Gender;
	/**
	 * These three float grades are independent here, since this class does not compute GradeTotal
	 * from Grade1 and Grade2.
	 */
	private float GradeTotal;
	private float Grade1;
	private float Grade2;

	private String Hospital;
	private String Tel;
	private int State;
	/**
	 * sort_list has a column constant with the same text, but this class does no sorting with it.
	 */
	private int sort_list;

	/**
	 * Null until setShouqList is called. The getter and setter hand out and store the caller's
	 * list object itself, so a change made through either reference shows in the other.
	 */
	private List<HShouq> shouqList;

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorImage() {
		return doctorImage;
	}

	public void setDoctorImage(String doctorImage) {
		this.doctorImage = doctorImage;
	}

	public String getDoctorDepart() {
		return doctorDepart;
	}

	public void setDoctorDepart(String doctorDepart) {
		this.doctorDepart = doctorDepart;
	}

	public String getDoctorAdress() {
		return doctorAdress;
	}

	public void setDoctorAdress(String doctorAdress) {
		this.doctorAdress = doctorAdress;
	}

	public String getDoctorDuty() {
		return doctorDuty;
	}

	public void setDoctorDuty(String doctorDuty) {
		this.doctorDuty = doctorDuty;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public int getDepartId() {
		return departId;
	}

	public void setDepartId(int departId) {
		this.departId = departId;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public float getGradeTotal() {
		return GradeTotal;
	}

	public void setGradeTotal(float gradeTotal) {
		GradeTotal = gradeTotal;
	}

	public float getGrade1() {
		return Grade1;
	}

	public void setGrade1(float grade1) {
		Grade1 = grade1;
	}

	public float getGrade2() {
		return Grade2;
	}

	public void setGrade2(float grade2) {
		Grade2 = grade2;
	}

	public String getHospital() {
		return Hospital;
	}

	public void setHospital(String hospital) {
		Hospital = hospital;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public List<HShouq> getShouqList() {
		return shouqList;
	}
	/**
	 * 是否有数据委托
	 */
	public boolean isHaveShouq(){
		// Returns false for a null or empty list and stops at the first entry with dataTypes above
		// zero. For example, entries with dataTypes 0 and 2 give true on the second one. A
		// negative dataTypes, such as one with only bit 31 set, is not counted. Entries must be
		// non-null, because each one is dereferenced.
		boolean b=false;
		if(shouqList!=null){
			for(HShouq hs:shouqList){
				if(hs.getDataTypes()>0){
					b=true;
					break;
				}
			}
		}
		return b;
	}

	public void setShouqList(List<HShouq> shouqList) {
		this.shouqList = shouqList;
	}

	public int getSort_list() {
		return sort_list;
	}

	public void setSort_list(int sort_list) {
		this.sort_list = sort_list;
	}

}
