/*
 * Sends user feedback (user id, contact and content) to the feedback_sug interface through the
 * base Request.run, and maps the server reply into responseOBJ.code. Codes 0 and 1 echo RET_CODE,
 * 2 means no reply or unreadable JSON, and 3 means a socket timeout, which also shows a toast.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;
import android.widget.Toast;

import com.pribefen.yby.R;
import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackReq extends Request {
	
	public ResponseOBJ responseOBJ;

	private int uid;
	private String content;
	private String contact;
	
	public class ResponseOBJ{
		private int code;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
		
	}
	
	public FeedbackReq(Context ctx,int uid, String content, String contact) {
		super(ctx);
		mFace = "feedback_sug";

		this.uid = uid;
		this.content = content;
		this.contact = contact;
		
		responseOBJ = new ResponseOBJ();
	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", uid+"");
		parms.put("fbContact", contact);
		parms.put("fbContent", content);
		
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj == null) {
			responseOBJ.code = 2;
		} else if (obj instanceof SocketTimeoutException) {
			responseOBJ.code = 3;
			Toast.makeText(context, R.string.post_timeout, Toast.LENGTH_SHORT)
					.show();
		} else if (obj instanceof JSONObject) {
			try {
				// Only RET_CODE 0 and 1 are copied. Any other value, like any failure other than a
				// timeout, leaves code unchanged, which is 0 on a freshly built request.
				int code = ((JSONObject) obj).getInt("RET_CODE"); 
				if (code == 0) {
					responseOBJ.code = 0;
				} else if (code == 1) {
					responseOBJ.code = 1;
					
				} 
			} catch (JSONException e) {
				responseOBJ.code = 2;
			}
		}
	}

}
