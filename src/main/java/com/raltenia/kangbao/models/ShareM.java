/*
 * Serializable title, description and url of a web page to share, so the whole object can travel
 * in an Intent extra between screens.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;

/**
 * What is shared to WeChat: a web page link with title and description; goes in the "shareM" extra.
 */
public class ShareM implements Serializable {

	/**
	 * An explicit id keeps an object that was serialized into the extra readable on the receiving
	 * side.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
