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
 * 向指定医生发起图文问诊：对应Chat2Doc.asmx?op=startChat，返回新会话的chatId
 */
public abstract class ChatStartSev extends BaseServer {
	private int uid;
	private int did;
	private String question;
	private String pic;
	private int gender;
	private int age;

	private ResObj resObj;
	Handler handler;

	public ChatStartSev(int uid, int did, String question, String base64_pic,
			int gender, int age) {
		this.uid = uid;
		this.did = did;
		this.question = question;
		this.pic = base64_pic;
		this.gender = gender;
		this.age = age;

		resObj = new ResObj();
		// 可能在工作线程里创建，所以绑定主线程的Looper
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
				final String namespace = "http://eee.cn/";
				final String serviceURL = "http://www.healthapp.example/webservice/Chat2Doc.asmx?op=startChat";
				final String methodName = "startChat";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("did", did);
				soapObject.addProperty("question", question);
				soapObject.addProperty("pic", pic);
				soapObject.addProperty("gender", gender);
				soapObject.addProperty("age", age);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("ChatStartSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatStartSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatStartSev", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success (with chatId), 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.getInt("RET_CODE") == 1) {
							resObj.setChatId(json.getLong("chatId"));
							resObj.setRET_CODE(1);
						} else {
							resObj.setRET_CODE(0);
						}
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		private long chatId;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public long getChatId() {
			return chatId;
		}

		public void setChatId(long chatId) {
			this.chatId = chatId;
		}
	}
}
