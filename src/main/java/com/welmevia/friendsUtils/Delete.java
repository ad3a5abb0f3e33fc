/*
 * Removes the relation between two user ids through the UF_delete SOAP operation on a background
 * thread, then passes the result to handleResponse on the main thread. The worker stores RET_CODE
 * in the shared ResObj. It then tries to read a user record from the reply's data object into the
 * same ResObj. The main-Looper Handler delivers that object once the worker posts its message.
 */
package com.welmevia.friendsUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.BaseServer;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Delete extends BaseServer {
	private int uid;
	private int fid;
	private ResObj resObj;
	Handler handler;

	public Delete(int uid, int fid) {
		this.uid = uid;
		this.fid = fid;
		resObj = new ResObj();
		// Tied to the main Looper, so handleResponse runs on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};

	}

	public void excute() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE("http://www.health-app.example/webservice/SixinSV.asmx?op=UF_delete");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://health-ns.example/", "UF_delete");
				// uid is sent as uid1 and fid as uid2.
				soapObject.addProperty("uid1", uid);
				soapObject.addProperty("uid2", fid);
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;

				envelope.setOutputSoapObject(soapObject);
				// Failures are only logged, and execution continues so that a result is always
				// posted.
				try {
					ht.call("http://health-ns.example/UF_delete", envelope);
				} catch (IOException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}
				SoapPrimitive sp = null;
				try {
					sp = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}

				// Stays 0 when no primitive reply arrives or its JSON cannot be parsed.
				resObj.setRET_CODE(0);
				if (null != sp) {
					try {
						JSONObject jsonObject = new JSONObject(sp.toString());
						int code = jsonObject.getInt("RET_CODE");
						// Set before data is read. A reply with a RET_CODE but no usable data
						// object therefore still reports its code, with userM left null.
						resObj.setRET_CODE(code);
						// This read follows whatever the code is. A missing data object or field
						// throws JSONException, which ends parsing with only RET_CODE set.
						JSONObject obj = jsonObject.getJSONObject("data");
						// This local shadows the field and holds the returned record's id.
						int uid = obj.getInt("_uId");
						Calendar uage = TimeHelper.fromDateStr(obj
								.getString("_uAge"));
						String ulname = obj.getString("_uLoginName");
						int usex = obj.getInt("_uSex");
						String utel = obj.getString("_utel");
						String uavatar = obj.getString("avatar");
						resObj.setRET_CODE(code);
						UserM user = new UserM();
						user.setId(uid);
						user.setuName(ulname);
						user.setAvatar(uavatar);
						user.setBirthday(uage);
						user.setGender(usex);
						user.setTel(utel);
						resObj.setUserM(user);
					} catch (JSONException e) {
						Log.e("UserInfoGetSev", e.getMessage());
					}
				}
				// Posted after all writes to resObj, on every path.
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	public class ResObj {

		private int RET_CODE;
		private UserM userM;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public UserM getUserM() {
			return userM;
		}

		public void setUserM(UserM userM) {
			this.userM = userM;
		}
		
	}

	public abstract void handleResponse(ResObj resObj);

}
