/*
 * Logs a user in through the login_l interface with name and password, then reduces the reply to
 * responseOBJ. Code 1 carries the server's UID and loginInfo, and 0 means the server rejected the
 * login. Code 2 means no reply, an unexpected object or unreadable JSON, and 3 means a timeout or
 * a refused connection. Codes 2 and 3 also show a toast using the context given to the
 * constructor.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;
import android.widget.Toast;

import com.pribefen.yby.R;
import com.loopj.android.http.RequestParams;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReq extends Request{
	
	public ResponseOBJ responseOBJ;
	public class ResponseOBJ{
		private int code;
		private int UID;
		private String loginInfo;
		
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public int getUID() {
			return UID;
		}
		public void setUID(int uID) {
			UID = uID;
		}
		public String getLoginInfo() {
			return loginInfo;
		}
		public void setLoginInfo(String loginInfo) {
			this.loginInfo = loginInfo;
		}
		
		
	}
	
	private String userName;
	private String userPwd;
	
	public LoginReq(Context ctx,String userName,String userPwd) {
		super(ctx);

		mFace ="login_l";
		this.userName=userName;
		this.userPwd=userPwd;
		
		responseOBJ=new ResponseOBJ();
	}
	
	@Override
	protected void setParams(RequestParams parms) {
		parms.put("username_l", userName);
		parms.put("password_l", userPwd);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj==null) {
			responseOBJ.code=2;
			
			Toast.makeText(context, R.string.post_error, Toast.LENGTH_SHORT)
			.show();
		}else if (obj instanceof SocketTimeoutException) {
			responseOBJ.code=3;
			Toast.makeText(context, R.string.post_timeout, Toast.LENGTH_SHORT)
			.show();
		}else if (obj instanceof ConnectException) {
			responseOBJ.code=3;
			Toast.makeText(context, R.string.post_timeout, Toast.LENGTH_SHORT)
			.show();
		}
		else if (obj instanceof JSONObject) {
			try {
				int code=((JSONObject)obj).getInt(KEY_RESPONSE_CODE);
				
				if (code==CODE_FAIL) {
					responseOBJ.code=0;
				}else if (code==CODE_SUCCESS) {
					
					// Both fields are read before code is set. A missing field therefore jumps to
					// the catch and yields code 2, not a half-filled success.
					int UID=((JSONObject)obj).getInt("UID");
					String loginInfo=((JSONObject)obj).getString("loginInfo");
					responseOBJ.code=1;
					responseOBJ.UID=UID;
					responseOBJ.loginInfo=loginInfo;
				}
			} catch (JSONException e) {
				responseOBJ.code=2;
				Toast.makeText(context, R.string.post_error, Toast.LENGTH_SHORT)
				.show();
			}
		}else{
			responseOBJ.code=2;
			
			Toast.makeText(context, R.string.post_error, Toast.LENGTH_SHORT)
			.show();
		}
	}

}
