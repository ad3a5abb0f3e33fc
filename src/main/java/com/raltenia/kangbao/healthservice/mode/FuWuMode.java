/*
 * Serializable record of one service category entry: id, sort order, check state, category name,
 * tips, feature text, picture and data type, each with a getter and setter.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

public class FuWuMode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A table name plus eight key strings, each spelled exactly like the field it names, e.g.
	 * FUWU_ID is fuwu_id, so renaming a field without its key breaks the match.
	 */
	public static final String table_name = "FuWuMode";
	public static final String FUWU_ID = "fuwu_id";
	public static final String SORT = "sort";
	public static final String CHECKSTATE = "checkState";
	public static final String CATENAME = "cateName";
	public static final String TIPS = "tips";
	public static final String FEATURE = "feature";
	public static final String PIC = "pic";
	public static final String DATATYPE = "dataType";

	String cateName;
	String tips;
	String feature;
	int dataType;
	int checkState;
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	String pic;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	int fuwu_id;
	int sort;

	public int getCheckState() {
		return checkState;
	}

	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}

	public int getFuwu_id() {
		return fuwu_id;
	}

	public void setFuwu_id(int fuwu_id) {
		this.fuwu_id = fuwu_id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
