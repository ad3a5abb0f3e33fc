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
 * 关注医生 / 取消关注：对应DoctorData.asmx?op=attention 和 op=attentionCancel
 */
public abstract class DocAttentionSev extends BaseServer {
	private int did;
	private int uid;

	private ResObj resObj;
	Handler handler;

	public DocAttentionSev(int did, int uid) {
		this.did = did;
		this.uid = uid;

		resObj = new ResObj();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	/** 关注 */
	public void attention() {
		excute("attention");
	}

	/** 取消关注 */
	public void attentionCancel() {
		excute("attentionCancel");
	}

	private void excute(final String methodName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String namespace = "http://ns-doctor.example/";
				final String serviceURL = "http://www.api-host.example/webservice/DoctorData.asmx?op=" + methodName;

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("did", did);
				soapObject.addProperty("uid", uid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("DocAttentionSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("DocAttentionSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("DocAttentionSev", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success, 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						resObj.setRET_CODE(json.getInt("RET_CODE") == 1 ? 1 : 0);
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

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
	}
}
