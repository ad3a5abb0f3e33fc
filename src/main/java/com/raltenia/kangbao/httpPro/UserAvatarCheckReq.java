/*
 * Asks the checkuser_photo interface whether a user's avatar changed after a given update time. On
 * success, responseOBJ holds code 1 with the server's upUpdateTime and upPhotoUrl. Otherwise the
 * code is 0 on CODE_FAIL, 2 for no reply or malformed JSON, and 3 for timeouts or refused
 * connections.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatarCheckReq extends Request{
	
	public ResponseOBJ responseOBJ;
	public class ResponseOBJ{
		private int code;
		private String updateTime;
		private String upPhotoUrl;
		
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public String getUpPhotoUrl() {
			return upPhotoUrl;
		}
		public void setUpPhotoUrl(String upPhotoUrl) {
			this.upPhotoUrl = upPhotoUrl;
		}
		
	}
	
	int uid;
	String upUpdataTime;
	
	public UserAvatarCheckReq(Context ctx,int uid,String upUpdataTime) {
		super(ctx);
		
		mFace ="checkuser_photo";
		this.uid=uid;
		this.upUpdataTime=upUpdataTime;
		
		responseOBJ=new ResponseOBJ();
	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", uid+"");
		// A null time is replaced by a fixed early date and stored back into the field, so every
		// later run of this request sends that same date.
		if (upUpdataTime==null) {
			upUpdataTime="1999-01-01";
		}
		parms.put("upUpdataTime", upUpdataTime);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj==null) {
			responseOBJ.code=2;
		}else if (obj instanceof SocketTimeoutException) {
			responseOBJ.code=3;
		}else if (obj instanceof ConnectException) {
			responseOBJ.code=3;
		}
		else if (obj instanceof JSONObject) {
			try {
				int code=((JSONObject)obj).getInt(KEY_RESPONSE_CODE);
				
				if (code==CODE_FAIL) {
					responseOBJ.code=0;
				}else if (code==CODE_SUCCESS) {
					
					responseOBJ.code=1;
					// Both strings are read after code is set to 1. A missing field therefore
					// turns the result into 2, and updateTime may already be filled.
					responseOBJ.updateTime=((JSONObject)obj).getString("upUpdateTime");
					responseOBJ.upPhotoUrl=((JSONObject)obj).getString("upPhotoUrl");
				}
			} catch (JSONException e) {
				responseOBJ.code=2;
			}
		}
	}


}
