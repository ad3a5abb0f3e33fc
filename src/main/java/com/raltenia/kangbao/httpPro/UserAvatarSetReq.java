/*
 * Uploads a user's photo, given as base64 text, for one user id and reduces the reply to a status
 * code in responseOBJ. The constructor fixes mFace and the payload, and setParams copies them into
 * form fields. handleResponse maps null or unreadable JSON to 2, and a socket timeout or connect
 * failure to 3 with a Toast. RET_CODE 0 or 1 becomes the same code, and 1 also stores
 * upUpdateTime.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;
import android.widget.Toast;

import com.pribefen.yby.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatarSetReq extends Request{
	int uid;
	String base64_bitmap;
	public  ResponseOBJ responseOBJ;
	public UserAvatarSetReq(Context ctx,int uid,
			String base64_bitmap		) {
		super(ctx);
		mFace="user_photo";
		this.uid=uid;
		this.base64_bitmap=base64_bitmap;
		responseOBJ=new ResponseOBJ();;
	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", this.uid+"");
		parms.put("upPhotoData", base64_bitmap);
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
				// A RET_CODE other than 0 or 1 leaves code unchanged, which is 0 for a fresh
				// ResponseOBJ. A reply of any other object type is likewise ignored.
				if (RET_CODE == 0) {
					responseOBJ.setCode(0);
				}else if (RET_CODE == 1) {
					responseOBJ.setCode(1);
					String upUpdateTime=((JSONObject) obj)
									.getString("upUpdateTime");
					responseOBJ.setUpdateTime(upUpdateTime);
				}
				
				
			} catch (JSONException e) {
				responseOBJ.setCode(2);
			}
		}
	}
	
	public class ResponseOBJ{
		
		private int code;
		private String updateTime;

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
	}
}
