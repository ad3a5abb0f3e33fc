/*
 * Holds one search-history entry's id and content, both starting as empty strings. Each setter
 * returns this, so calls can chain.
 */
package com.raltenia.kangbao.online.search;

public class HistoryData {
    private String id = "";
    private String content  = "";

	public String getId() {
		return id;
	}

	public HistoryData setId(String id) {
		this.id = id;
		return this;
	}

	public String getContent() {
		return content;
	}

	public HistoryData setContent(String content) {
		this.content = content;
		return this;
	}
}
