/*
 * Sends one SOAP call, sendSms or modifyPassword, on a new thread and turns the JSON text in the
 * reply into a ResObj code and message. The constructor decides the parameters: use (phone, isReg)
 * before sendSms and (phone, password) before modifyPassword, because excute sends isReg only for
 * sendSms and password for every other method. When the call ends, the worker thread posts to a
 * main-looper Handler, which passes the shared resObj to the subclass's handleResponse. It also
 * posts the code to handlerMes.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 找回密码：sendSms 对应UserData.asmx?op=sendSms（RET_MSG 带回短信验证码），
 * modifyPassword 对应UserData.asmx?op=modifyPassword
 */
public abstract class UserRegService extends BaseServer {
	private String phone;
	private boolean isReg;// 是否注册用的短信
	private String password;

	/**
	 * Every call on this instance shares this object. The worker thread fills it before it posts
	 * the message that leads to handleResponse.
	 */
	private ResObj resObj;
	Handler handler;

	public UserRegService(String phone, boolean isReg) {
		this.phone = phone;
		this.isReg = isReg;
		init();
	}

	public UserRegService(String phone, String password) {
		this.phone = phone;
		this.password = password;
		init();
	}

	private void init() {
		resObj = new ResObj();
		// 由工作线程创建，回调经主线程的Looper送出
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	/** 发送验证码短信 */
	public void sendSms() {
		excute("sendSms");
	}

	/** 修改密码 */
	public void modifyPassword() {
		excute("modifyPassword");
	}

	private void excute(final String methodName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String namespace = "http://user-ns.example/";
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("phone", phone);
				if ("sendSms".equals(methodName)) {
					soapObject.addProperty("isReg", isReg);
				} else {
					soapObject.addProperty("password", password);
				}
				HttpTransportSE ht = new HttpTransportSE(
						"https://www.health-app.example/webservice/UserData.asmx?op=" + methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// ksoap2's dotNet mode writes the parameters in the form an .asmx service reads.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					// A failed call is only logged. The steps below still run and, with no
					// response, end with code 11.
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("UserRegService", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("UserRegService", e.toString());
				}

				SoapPrimitive object = null;
				try {
					// Any failure here leaves object null, including a reply that is not a
					// SoapPrimitive.
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserRegService", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success, 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						resObj.setRET_MSG(json.optString("RET_MSG"));
						// RET_MSG is stored before RET_CODE is read. A reply {"RET_MSG":"x"} with
						// no RET_CODE therefore ends as code 12 but keeps "x", while
						// {"RET_CODE":2} gives 0.
						resObj.setRET_CODE(json.getInt("RET_CODE") == 1 ? 1 : 0);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				// The first message triggers handleResponse. The second passes the code to
				// handlerMes as the message's what.
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		private String RET_MSG;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public String getRET_MSG() {
			return RET_MSG;
		}

		public void setRET_MSG(String rET_MSG) {
			RET_MSG = rET_MSG;
		}
	}
}
