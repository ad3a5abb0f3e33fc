/*
 * Row tag with one public field, doctor_id, set through the setter or directly.
 */
package com.raltenia.kangbao.models;

/**
 * Tag of a doctor list row: the doctor id the row shows.
 */
public class ViewHolder {

	public Integer doctor_id;

	public void setDoctor_id(Integer doctor_id) {
		this.doctor_id = doctor_id;
	}
}
