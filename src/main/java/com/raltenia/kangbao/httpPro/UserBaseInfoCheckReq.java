/*
 * Asks the server about the user's base profile, given a local timestamp, and unpacks the returned
 * profile into responseOBJ. setParams sends the id and the local time. handleResponse sets code 2
 * for null or unreadable JSON and 3 for a socket timeout or connect failure. For RET_CODE 1 it
 * fills id, name, gender, birth, height, weight and update time. Unlike the avatar and profile-set
 * requests, failures here raise no Toast.
 */
package com.raltenia.kangbao.httpPro;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfoCheckReq extends Request{
	int UID;
	String localTime;
	public  ResponseOBJ responseOBJ;
	public UserBaseInfoCheckReq(Context ctx,int UID,String localTime) {
		super(ctx);
		mFace="check_info";
		this.UID = UID;
		this.localTime = localTime;
		responseOBJ=new ResponseOBJ();;
	}

	@Override
	protected void setParams(RequestParams parms) {
		parms.put("uId", this.UID+"");
		// A null localTime is sent as an empty string rather than left out.
		parms.put("uUpdateTime", localTime==null?"":localTime);
	}

	@Override
	public void handleResponse(Request req, Object obj) {
		if (obj == null) {
			responseOBJ.setCode(2);
		} else if (obj instanceof java.net.SocketTimeoutException) {
			responseOBJ.setCode(3);
		} else if (obj instanceof java.net.ConnectException) {
			responseOBJ.setCode(3);
		} else if (obj instanceof JSONObject) {
			try {
								int RET_CODE = ((JSONObject) obj)
					.getInt("RET_CODE");
				if (RET_CODE == 0) {
					responseOBJ.setCode(0);
				}else if (RET_CODE == 1) {
					// All keys are read before any setter runs, so one missing or mistyped key
					// jumps to the catch with code 2 and no profile field is filled. This local
					// UID shadows the request's UID field, which stays unchanged.
					int UID=((JSONObject) obj).getInt("uId");
					String name=((JSONObject) obj).getString("uName");
					int gender=((JSONObject) obj).getInt("uSex");
					// uAge is read as a string and stored as birth.
					String birth=((JSONObject) obj).getString("uAge");
					double height=((JSONObject) obj).getDouble("uHeight");
					double weight=((JSONObject) obj).getDouble("uWeight");
					String UpdateTime=((JSONObject) obj)
									.getString("uUpdateTime");
					responseOBJ.setCode(1);
					responseOBJ.setUID(UID);
					responseOBJ.setName(name);
					responseOBJ.setGender(gender);
					responseOBJ.setBirth(birth);
					responseOBJ.setHeight(height);
					responseOBJ.setWeight(weight);
					responseOBJ.setUpdateTime(UpdateTime);
				}
				
				
			} catch (JSONException e) {
				responseOBJ.setCode(2);
			}
		}
	}
	
	public class ResponseOBJ{
		private int code;

		private int UID;
		private String name;
		private int gender;
		private String birth;
		private double height;
		private double weight;
		private String UpdateTime;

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

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getBirth() {
			return birth;
		}

		public void setBirth(String birth) {
			this.birth = birth;
		}

		public double getHeight() {
			return height;
		}

		public void setHeight(double height) {
			this.height = height;
		}

		public double getWeight() {
			return weight;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
