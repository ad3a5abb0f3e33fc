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
 * 在问诊会话里发送一条消息：对应Chat2Doc.asmx?op=sendMes，返回服务器的消息id
 */
public abstract class ChatSendMesSev extends BaseServer {
	/** 本地临时消息id，调用方用它把本地记录换成服务器id */
	protected long id;
	private int uid;
	private long cid;
	private String txt;
	private String pic;

	private ResObj resObj;
	Handler handler;

	public ChatSendMesSev(long id, int uid, long cid, String txt, String base64_pic) {
		this.id = id;
		this.uid = uid;
		this.cid = cid;
		this.txt = txt;
		this.pic = base64_pic;

		resObj = new ResObj();
		// 失败时chatMesId仍是本地id，调用方据此标记发送失败
		resObj.setChatMesId(id);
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
				final String serviceURL = "http://www.healthapp.example/webservice/Chat2Doc.asmx?op=sendMes";
				final String methodName = "sendMes";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("cid", cid);
				soapObject.addProperty("txt", txt);
				soapObject.addProperty("pic", pic);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("ChatSendMesSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatSendMesSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatSendMesSev", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success (with chatMesId), 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.getInt("RET_CODE") == 1) {
							resObj.setChatMesId(json.getLong("chatMesId"));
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
		private long chatMesId;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public long getChatMesId() {
			return chatMesId;
		}

		public void setChatMesId(long chatMesId) {
			this.chatMesId = chatMesId;
		}
	}
}
