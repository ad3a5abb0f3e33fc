/*
 * Plain pair of the server's version code vid and version name vname, with accessors only.
 */
package com.raltenia.kangbao.models;

/**
 * App version on the server: version code and name.
 */
public class VersionM {

	private int vid;
	private String vname;

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}
}
