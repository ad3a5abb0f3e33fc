/*
 * Result holder handed to BlesListener.onDataBack: a what code, a success flag, an error message
 * and a map of named values keyed by the string constants below.
 */
package com.obrolix.weight;

import java.util.HashMap;
import java.util.Map;

public class DataAdapter {

	public DataAdapter(){};
	
	public DataAdapter(int what){
		this.what = what;
	}
	
	public DataAdapter(int what,boolean isSuccess){
		this.what = what;
		this.isSuccess = isSuccess;
	}
	
	public DataAdapter(int what,boolean isSuccess,String errorMessage){
		this.what = what;
		this.isSuccess = isSuccess;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * The given map replaces the default one by reference, so passing null leaves propertys null
	 * and later put calls throw.
	 */
	public DataAdapter(int what,boolean isSuccess,Map<String,Object> proppertys){
		this.what = what;
		this.isSuccess = isSuccess;
		this.propertys = proppertys;
	}
	
	public int what;

	public boolean isSuccess;

	public String errorMessage;
	
	public Map<String, Object> propertys = new HashMap<String, Object>();
	
	public static final String key_weight_deviceAddress = "key_sugar_deviceAddress";
	/**
	 * Both weight APIs store an eight-element float array under this key.
	 */
	public static final String key_weight_now = "key_weight_now";
	public static final String key_weight_finlsh = "key_weight_finlsh";
	public static final String key_weight_cal = "key_weight_cal";
}
