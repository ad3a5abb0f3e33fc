/*
 * Bean with one getter and one setter per field and no logic of its own: nothing is checked or
 * converted, so callers read back exactly what they set. Int fields read 0 and references read
 * null until their setter runs, so a model built without setMatching has a null matching string,
 * and one built without setAPI has no driver class to instantiate.
 */
package com.obrolix;

/**
 * One supported device model of BlesConfig.list. API is the driver class, made by
 * newInstance(). bleType is one of BlesConfig.type_*; bleVision 2 = classic discovery, 3/4 = LE
 * scan; matching holds parts of the device name, comma separated.
 */
public class BLEModel {

	private int id;
	private int bleType;
	private Class<?> API;
	private int ico;
	private String info;
	private String name;
	private String url;
	private int bleVision;
	private String matching;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBleType() {
		return bleType;
	}

	public void setBleType(int bleType) {
		this.bleType = bleType;
	}

	public Class<?> getAPI() {
		return API;
	}

	public void setAPI(Class<?> API) {
		this.API = API;
	}

	public int getIco() {
		return ico;
	}

	public void setIco(int ico) {
		this.ico = ico;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getBleVision() {
		return bleVision;
	}

	public void setBleVision(int bleVision) {
		this.bleVision = bleVision;
	}

	public String getMatching() {
		return matching;
	}

	public void setMatching(String matching) {
		this.matching = matching;
	}
}
