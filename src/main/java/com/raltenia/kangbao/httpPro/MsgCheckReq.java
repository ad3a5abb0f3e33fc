/*
 * Polls the push_msg interface for messages addressed to a user since a given time. Each entry of
 * the data array becomes a MsgM with flag 0. The status is read from a field named code rather
 * than the RET_CODE key the other requests use. Results still follow Request's constants, with 3
 * for timeouts and refused connections and 2 for missing or malformed replies.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.raltenia.kangbao.models.MsgM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.loopj.android.http.RequestParams;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCheckReq extends Request {
	public ResponseOBJ responseOBJ;

	int UID;
	String time;

	public MsgCheckReq(Context ctx,int UID, String time) {
		super(ctx);

		mFace = "push_msg";
		this.UID = UID;
		this.time = time;

		responseOBJ = new ResponseOBJ();
	}

	public class ResponseOBJ {
		private int code;
		private int UID;
		private ArrayList<MsgM> data;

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

		public ArrayList<MsgM> getData() {
			return data;
		}

		public void setData(ArrayList<MsgM> data) {
			this.data = data;
		}

	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", UID + "");
		parms.put("requestTime", time);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj == null) {
			responseOBJ.code = 2;
		} else if (obj instanceof SocketTimeoutException) {
			responseOBJ.code = 3;
		} else if (obj instanceof ConnectException) {
			responseOBJ.code = 3;
		} else if (obj instanceof JSONObject) {
			try {
				int code = ((JSONObject) obj).getInt("code");

				if (code == CODE_FAIL) {
					responseOBJ.code = 0;
				} else if (code == CODE_SUCCESS) {

					// code is set to 1 before the array is parsed. A JSONException on any element
					// therefore overwrites it with 2, while data keeps the messages already added.
					responseOBJ.code = 1;

					JSONArray array = ((JSONObject) obj).getJSONArray("data");
					responseOBJ.data = new ArrayList<MsgM>();
					responseOBJ.UID = UID;
					// An empty array still gives code 1 with an empty list.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = (JSONObject) array.get(i);
						// This local UID shadows the field; responseOBJ.UID above takes the
						// field's value, while each message gets the uId from its own entry.
						int UID = obj1.getInt("uId");
						String title = obj1.getString("mHeadInfo");
						String content = obj1.getString("mContent");
						String url = obj1.getString("mUrl");
						String time = obj1.getString("mAddTime");

						MsgM msgM = new MsgM();
						msgM.setTitle(title);
						msgM.setUserId(UID);
						msgM.setContent(content);
						msgM.setUrl(url);
						msgM.setTime(TimeHelper.fromDateTimeStr( time));
						msgM.setFlag(0);

						responseOBJ.data.add(msgM);
					}

				}
			} catch (JSONException e) {
				responseOBJ.code = 2;
			}
		}
	}

}
