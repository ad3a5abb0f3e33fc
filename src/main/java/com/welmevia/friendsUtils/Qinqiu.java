/*
 * Sends two user ids, a remark and a text to a SOAP web service on a background thread, and reads
 * an integer RET_CODE from the JSON string in the reply. The result reaches the subclass's
 * handleResponse on the main thread. Callers build the object, override handleResponse, then call
 * excute. The worker thread and the main-looper Handler share the single resObj field. The handler
 * reads resObj only after the worker posts its empty message.
 */
package com.welmevia.friendsUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.webservice.BaseServer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Qinqiu extends BaseServer {

	private ResObj resObj;
	Handler handler;


	private int uid,fid;
	private String beizhu,txt;

	public Qinqiu( int uid, int fid, String beizhu,String txt) {
		super();
		this.uid = uid;
		this.fid = fid;
		this.beizhu = beizhu;
		this.txt = txt;

		resObj = new ResObj();


		// Bound to the main looper, so handleResponse runs on the UI thread. The message itself
		// carries nothing; the result travels through resObj.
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
	 * RET_CODE stays 0 when the call, the response cast or the JSON parsing fails.
	 */
	public class ResObj {

		private int RET_CODE;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

	}

	/**
	 * Each call starts a new thread that writes into the same resObj.
	 */
	public void excute() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 创建httpTranstortSE对象，传递就会服务地址作为参数，服务地址从wsdl文件里面的找到

				HttpTransportSE ht = new HttpTransportSE("http://www.app.example/webservice/SixinSV.asmx?op=UF_qinqiu");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				SoapObject SendSMStoFriendTxt = new SoapObject(
						"http://soap.example/", "UF_qinqiu");
				SendSMStoFriendTxt.addProperty("uidA", uid);
				SendSMStoFriendTxt.addProperty("uidB", fid);
				SendSMStoFriendTxt.addProperty("beizhuB", beizhu);
				SendSMStoFriendTxt.addProperty("txt", txt);

				envelope.bodyOut = SendSMStoFriendTxt;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(SendSMStoFriendTxt);

				// Call failures are only logged and execution continues, so getResponse below then
				// yields no usable result.
				try {
					ht.call("http://soap.example/UF_qinqiu", envelope);
				} catch (IOException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("UserInfoGetSev", e.toString());
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}

				SoapPrimitive result = null;
				try {
					// The cast expects a primitive string reply; anything else throws, is caught,
					// and leaves result null.
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserInfoGetSev", e.toString());
				}

				// Set to 0 before parsing, so a failed call reports 0 rather than an earlier
				// value.
				resObj.setRET_CODE(0);

				if (result != null) {
					try {
						// For a reply text {"RET_CODE":1}, RET_CODE becomes 1; a missing key
						// throws JSONException and leaves 0.
						JSONObject resultObj = new JSONObject(result.toString());
						int RET_CODE = resultObj.getInt("RET_CODE");

						resObj.setRET_CODE(RET_CODE);

					} catch (JSONException e) {
						Log.e("UserInfoGetSev", e.getMessage());
					}
				}

				// Posted whether or not the request succeeded, so the handler runs after every
				// attempt.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

}
