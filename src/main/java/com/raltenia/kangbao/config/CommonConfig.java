/*
 * Keeps app settings (login details, push and language choices, version code and a device address)
 * in one SharedPreferences file named by sp_name, under the key constants below. Every accessor
 * reopens that file through the stored context and reassigns the public preferences and editor
 * fields, so those fields only reflect the latest call. Writes commit synchronously. Missing keys
 * read back as false, null or -1, depending on the type.
 */
package com.raltenia.kangbao.config;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonConfig {

	public static final String sp_name="sp_common";// 配置文件名称
	
	public static final String key_userTel="key_userTel";
	public static final String key_userName="key_userName";// 用户名
	public static final String key_isLogin="key_isLogin";//当前是否处于登陆状态
	public static final String key_userPwd="key_userPwd";// 密码
	
	public static final String key_is_savePassword="key_is_savePassword";//是否保存密码
	public static final String key_tuisongNotify="key_tuisongNotify";//推送
	public static final String key_loginInfo="key_loginInfo";//登录信息
	
	public static final String key_language="key_language";//设置语言
	public static final String key_version_code="key_version_code";//版本号控制
	
	
	public static final String key_Device_Address="key_Device_Address";//设备地址
	
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	
	Context context;
	public CommonConfig(Context ctx){
		this.context=ctx;
	}
	
	/**
	 * 设置属性值
	 * @param key
	 * @param value
	 */
	public void setPro(String key,Boolean value){
		// Each setter opens the file, makes a new editor and commits one value straight away, so
		// there is no batching between calls.
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		editor=preferences.edit();
		
		editor.putBoolean(key, value);
		editor.commit();
	}
	public void setPro(String key,String value){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		editor=preferences.edit();
		
		editor.putString(key, value);
		editor.commit();
	}
	
	public void setPro(String key,int value){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		editor=preferences.edit();
		
		editor.putInt(key, value);
		editor.commit();
	}
		
	/**
	 * 获取属性值
	 * @param key
	 * @return
	 */
	public boolean getBooleanPro(String key){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		// An absent key reads as false, so a flag that was never written counts as off.
		return preferences.getBoolean(key, false);
	}
	public String getStringPro(String key){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		// An absent key returns null, so callers must check before using the string.
		return preferences.getString(key, null);
	}
	
	public int getIntPro(String key){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		// The -1 default marks a missing key, but it cannot be told apart from a stored -1.
		int ret=-1;
		ret=preferences.getInt(key, -1);
		return ret;
	}
	
	/**
	 * 删除属性
	 * @param key
	 */
	public void deletePro(String key){
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		editor=preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	/***
	 * 清除与登录相关的数据
	 */
	public void clearLogin(Context ctx){
		// Turns off password saving before removing the name and password; key_isLogin and
		// key_userTel are left as they are. Each of the three steps commits on its own.
		setPro(key_is_savePassword, false);
		deletePro(key_userName);
		deletePro(key_userPwd);
	}
	
	/**
	 * 设置语言
	 * @param language
	 */
	public void setLanguage(int language){
		// Writes the same entry that setPro(key_language, int) would write.
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		editor=preferences.edit();
		
		editor.putInt(key_language, language);
		editor.commit();
	}
	/**
	 * 获取当前配置语言语言
	 * @return
	 */
	public int getLanguage(){
		// Returns -1 when no language has been stored yet.
		int ret=-1;
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
		ret=preferences.getInt(key_language, -1);
		return ret;
	}
}
