/*
 * Plain pair of a department id and its name, with getters and setters; unlike most sibling models
 * it is not Serializable.
 */
package com.raltenia.kangbao.healthservice.mode;

public class DepartmentMode {
	int departNameId;
	String departName;
	public int getDepartNameId() {
		return departNameId;
	}
	public void setDepartNameId(int departNameId) {
		this.departNameId = departNameId;
	}
	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	

}
