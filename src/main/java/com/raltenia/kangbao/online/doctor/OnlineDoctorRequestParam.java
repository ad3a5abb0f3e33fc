/*
 * Holds three int query values with plain getters and setters. Each field is 0 until set, and no
 * range or value is checked here.
 */
package com.raltenia.kangbao.online.doctor;

/**
 * Query of the doctor list request (getDoctorList): sort type, department id and page.
 */
public class OnlineDoctorRequestParam {

	private int sort_type;
	private int department;
	private int page;

	public int getSort_type() {
		return sort_type;
	}

	public void setSort_type(int sort_type) {
		this.sort_type = sort_type;
	}

	public int getDepartment() {
		return department;
	}

	public void setDepartment(int department) {
		this.department = department;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
