/*
 * Checks with the check_software interface whether a newer app build exists, sending the current
 * version number and the user id. handleResponse fills responseOBJ from the reply. On success it
 * sets code 1 with the version name, update notes, download URL and file name. It sets 0 when the
 * server answers CODE_FAIL, and 2 when there is no reply or the JSON is malformed.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionNoReq extends Request{
	
	public ResponseOBJ responseOBJ;
	int curVersion;
	int uid;
	public class ResponseOBJ{
		private int code;
		private String apkVersion;
		private String apkInfo;
		private String apkUrl;
		private String apkName;
		
		
		public String getApkName() {
			return apkName;
		}
		public void setApkName(String apkName) {
			this.apkName = apkName;
		}
		public String getApkVersion() {
			return apkVersion;
		}
		public void setApkVersion(String apkVersion) {
			this.apkVersion = apkVersion;
		}
		public String getApkInfo() {
			return apkInfo;
		}
		public void setApkInfo(String apkInfo) {
			this.apkInfo = apkInfo;
		}
		public String getApkUrl() {
			return apkUrl;
		}
		public void setApkUrl(String apkUrl) {
			this.apkUrl = apkUrl;
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}

	}

	public GetVersionNoReq(Context ctx,int curVersion,int uid) {
		super(ctx);
		
		mFace="check_software";
		this.curVersion=curVersion;
		this.uid=uid;
		
		responseOBJ=new ResponseOBJ();
	}
	
	@Override
	protected void setParams(RequestParams parms) {
		// run puts the method key again after setParams, with the same mFace value, so this entry
		// ends up identical either way.
		parms.put("method", mFace);
		parms.put("appVersionId", curVersion+"");
		parms.put("uid", uid+"");
	
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj==null) {
			responseOBJ.code=2;
		}else if (obj instanceof JSONObject) {
			try {
				// Throwables such as timeouts match neither branch and leave code as it was; a
				// RET_CODE other than 0 or 1 does the same.
				int code=((JSONObject)obj).getInt(KEY_RESPONSE_CODE);
				
				if (code==CODE_FAIL) {
					responseOBJ.code=0;
				}else if (code==CODE_SUCCESS) {
					String version=((JSONObject)obj).getString("apVersionName");
					String apkInfo=((JSONObject)obj).getString("apUpdateExplain");
					String apkUrl=((JSONObject)obj).getString("apDownloadUrl");
					String apkName=((JSONObject)obj).getString("apVersionName");

					responseOBJ.code=1;
					responseOBJ.apkVersion=version;
					responseOBJ.apkInfo=apkInfo;
					responseOBJ.apkUrl=apkUrl;
					responseOBJ.apkName=apkName;
				}
			} catch (JSONException e) {
				responseOBJ.code=2;
			}
		}
	}
	
}
