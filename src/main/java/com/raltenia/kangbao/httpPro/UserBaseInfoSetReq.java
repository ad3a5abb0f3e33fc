/*
 * Sends a user's full base profile to the server and reduces the reply to a code and an update
 * time in responseOBJ. The constructor stores the six values, and setParams writes them as text
 * form fields. handleResponse maps null or bad JSON to 2, and a timeout or connect failure to 3
 * with a Toast. RET_CODE 0 or 1 becomes the same code.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;
import android.widget.Toast;

import com.pribefen.yby.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfoSetReq extends Request{
	int UID;
	String name;
	int gender;
	String birth;
	double height;
	double weight;
	public  ResponseOBJ responseOBJ;
	public UserBaseInfoSetReq(Context ctx,int UID,String name,int gender,String birth,double height,double weight) {
		super(ctx);
		mFace="complete_info";
		this.UID = UID;
		this.name = name;
		this.gender = gender;
		this.birth = birth;
		this.height = height;
		this.weight = weight;
		responseOBJ=new ResponseOBJ();;
	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", this.UID+"");
		parms.put("uName", name);
		parms.put("uSex", gender+"");
		parms.put("uAge", birth);
		// Doubles are turned into text by string concatenation, so a height of 170 is sent as
		// "170.0".
		parms.put("uHeight", height+"");
		parms.put("uWeight", weight+"");
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj == null) {
			responseOBJ.setCode(2);
		} else if (obj instanceof java.net.SocketTimeoutException) {
			responseOBJ.setCode(3);
			Toast.makeText(context, R.string.post_timeout, Toast.LENGTH_SHORT)
					.show();
		} else if (obj instanceof java.net.ConnectException) {
			responseOBJ.setCode(3);
			Toast.makeText(context,  R.string.post_timeout, Toast.LENGTH_SHORT)
					.show();
		} else if (obj instanceof JSONObject) {
			try {
								int RET_CODE = ((JSONObject) obj)
					.getInt("RET_CODE");
				if (RET_CODE == 0) {
					responseOBJ.setCode(0);
				}else if (RET_CODE == 1) {
					// The reply key here is UpdateTime. setCode(1) runs only after it is read, so
					// a reply without it ends with code 2.
					String UpdateTime=((JSONObject) obj)
							.getString("UpdateTime");
					responseOBJ.setCode(1);
					responseOBJ.setUpdateTime(UpdateTime);
				}
				
			} catch (JSONException e) {
				responseOBJ.setCode(2);
			}
		}
	}
	
	public class ResponseOBJ{
		private int code;
		private String UpdateTime;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
	}
}
