/*
 * Stores one welcome ad (id, url and time) in its own preferences file. set overwrites all three
 * values in a single commit, and get builds a new WelcomeAD from them. Before the first set, get
 * returns id 0 with empty url and time rather than null.
 */
package com.raltenia.kangbao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltenia.kangbao.models.WelcomeAD;

public class WelcomeADSP {
	public static final String sp_name="sp_welcomeAD";// 配置文件名称
	
	public static final String key_id="key_id";
	public static final String key_url="key_url";
	public static final String key_time="key_time";
	
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	
	Context context;
	public WelcomeADSP(Context ctx){
		this.context=ctx;
		// The preferences handle is opened once here and reused by both methods.
		preferences=context.getSharedPreferences(sp_name, 
				Context.MODE_APPEND);
	}
	public void set(WelcomeAD ad){
		editor=preferences.edit();
		editor.putInt(key_id, ad.getId());
		editor.putString(key_url, ad.getUrl());
		editor.putString(key_time, ad.getTime());
		// All three values go out in one commit, so a later get never sees a mix of old and new
		// fields.
		editor.commit();
	}
	public WelcomeAD get(){
		int id=preferences.getInt(key_id, 0);
		String url=preferences.getString(key_url, "");
		String time=preferences.getString(key_time, "");
		WelcomeAD ad=new WelcomeAD();
		ad.setId(id);
		ad.setUrl(url);
		ad.setTime(time);
		return ad;
	}
}
