/*
 * Sends two user ids and a remark string to a SOAP web service on a background thread. It parses
 * the JSON reply into a RET_CODE and a UserM built from the reply's data object, then hands both
 * to the subclass's handleResponse on the main thread. Callers construct the object, override
 * handleResponse, and call excute. The worker thread fills the shared resObj, then posts an empty
 * message. The main-looper Handler then passes resObj on, so the result is read only after the
 * worker is done with it.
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

public abstract class Setbeizhu extends BaseServer {

	private ResObj resObj;
	Handler handler;
	private int uid,fid;
	private String beizhu;

	public Setbeizhu( int uid, int fid, String beizhu) {
		super();
		this.uid = uid;
		this.fid = fid;
		this.beizhu = beizhu;

		resObj = new ResObj();


		// The main looper makes handleResponse run on the UI thread; the empty message only
		// signals that resObj is filled.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}

		};
	}

	/* 处理得到的数据 */
	public abstract void handleResponse(ResObj resObj);

	/**
	 * userM is set only when every field of the data object parses; otherwise it is left as
	 * before.
	 */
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

	/**
	 * The network work runs on a new thread per call, keeping it off the main thread.
	 */
	public void excute() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 创建httpTranstortSE对象，传递就会服务地址作为参数，服务地址从wsdl文件里面的找到

				HttpTransportSE ht = new HttpTransportSE("http://www.app.example/webservice/SixinSV.asmx?op=UF_setBeizhu");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				SoapObject SendSMStoFriendTxt = new SoapObject(
						"http://soap.example/", "UF_setBeizhu");
				SendSMStoFriendTxt.addProperty("uid1", uid);
				SendSMStoFriendTxt.addProperty("uid2", fid);
				SendSMStoFriendTxt.addProperty("beizhu2", beizhu);

				envelope.bodyOut = SendSMStoFriendTxt;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(SendSMStoFriendTxt);

				// Exceptions from the call are logged and swallowed, so parsing still proceeds
				// with whatever the envelope holds.
				try {
					ht.call("http://soap.example/UF_setBeizhu", envelope);
				} catch (IOException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}

				SoapPrimitive result = null;
				try {
					// A non-primitive reply fails the cast, is caught, and leaves result null.
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}

				// Default of 0 stands for any failure below, since later steps only overwrite it
				// on success.
				resObj.setRET_CODE(0);

				if (result != null) {
					try {
						JSONObject resultObj = new JSONObject(result.toString());
						// Every field is read before setRET_CODE runs, so one missing key throws
						// JSONException first. For example, {"RET_CODE":1} with no "data" still
						// reports 0 and no user.
						int RET_CODE = resultObj.getInt("RET_CODE");
						JSONObject dataObj = resultObj.getJSONObject("data");
						int _uId = dataObj.getInt("_uId");
						// TimeHelper.fromDateStr turns the _uAge text into a Calendar, stored
						// below as the birthday.
						Calendar _uAge = TimeHelper.fromDateStr(dataObj
								.getString("_uAge"));
						String _uLoginName = dataObj.getString("_uLoginName");
						int _uSex = dataObj.getInt("_uSex");

						String _utel = dataObj.getString("_utel");
						String avatar = dataObj.getString("avatar");

						resObj.setRET_CODE(RET_CODE);


						// The reply fields map as follows: _uLoginName to uName, _uAge to
						// birthday, _uSex to gender and _utel to tel.
						UserM userM = new UserM();
						userM.setId(_uId);
						userM.setuName(_uLoginName);
						userM.setAvatar(avatar);
						userM.setBirthday(_uAge);
						userM.setGender(_uSex);
						userM.setTel(_utel);
						resObj.setUserM(userM);
					} catch (JSONException e) {
						Log.e("UserInfoGetSev", e.getMessage());
					}
				}

				// Sent on every path, including failures, so the handler always gets a resObj to
				// inspect.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

}
