/*
 * Plain holder for device info received from the server; img holds several image names in one
 * array.
 */
package com.raltenia.kangbao.models;

/**
 * Device (terminal) info from the server: text and image names.
 */
public class DriverM {

	private int id;
	private String name;
	/**
	 * The array is stored and returned as the same reference, so changes made by a caller show up
	 * here too.
	 */
	private String[] img;
	private String text;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getImg() {
		return img;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
