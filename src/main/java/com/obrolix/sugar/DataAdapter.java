/*
 * Carries one parsed device message to a listener: what tags its kind, isSuccess and errorMessage
 * hold the outcome, and propertys holds named values under the key_sugar_* keys. The constructors
 * only copy their arguments, and any constructor not given a map keeps the fresh empty HashMap.
 */
package com.obrolix.sugar;

import java.util.HashMap;
import java.util.Map;

public class DataAdapter {

	
	public static final String key_sugar_now ="key_sugar_now"; //测量结果
	
	public static final String key_sugar_cal = "key_sugar_cal"; //校准返回
	
	public static final String key_sugar_finlsh ="key_sugar_finlsh"; //完成测量
	
	public static final String key_sugar_deviceAddress ="key_sugar_deviceAddress";
	
	public int what; //类型

    public boolean isSuccess;
    
    public String errorMessage;
    
    public Map<String, Object> propertys =new HashMap<>();
    
    public DataAdapter(){}
    
    public DataAdapter(int what){
    	this.what =what;
    }
    
    public DataAdapter(int what, boolean isSuccess){
    	this.what=what;this.isSuccess=isSuccess;
    }
    
    public DataAdapter(int what,boolean isSuccess,String errorMessage)
    {
    	this.what=what;this.isSuccess=isSuccess;this.errorMessage=errorMessage;
    }
    
    /**
     * The given map replaces the default one as the same reference, so passing null leaves
     * propertys null.
     */
    public DataAdapter(int what, boolean isSuccess, Map<String,Object> propertys){
    	this.what=what;this.isSuccess=isSuccess;this.propertys=propertys;
    }
}
