package com.raltenia.kangbao.webservice;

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
 * Unlike the other services here, handleResponse is not abstract. It is called directly on the
 * worker thread, so overrides must not touch views.
 */
public class SweepServer extends BaseServer {

	private String qrcode;
	private int uid;
	
	private ResObj resObj;

	public SweepServer(String qrcode, int uid) {
		this.qrcode = qrcode;
		this.uid = uid;
		
		resObj = new ResObj();
	}

	public void excute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String namespace = "http://user-ns.example/";
				final String serviceURL = "https://www.health-app.example/webservice/UserData.asmx?op=QrcodeLogin_upload";
				final String methodName = "QrcodeLogin_upload";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("qrcode", qrcode);
				soapObject.addProperty("uid", uid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("SweepServer", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("SweepServer", e.toString());
				} catch (Exception e) {
					Log.e("SweepServer", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("SweepServer", e.toString());
				}
				// The code stays 11 if no SOAP primitive could be read and becomes 12 for
				// unparsable JSON. Otherwise it is 1 for server code 1 and 0 for anything else.
				resObj.setRET_CODE(11);
				if(object != null){
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						if (RET_CODE == 1) {
							resObj.setRET_CODE(1);
						} else {
							resObj.setRET_CODE(0);
						}
						
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				
				// The callback runs before handlerMes receives the code.
				handleResponse(resObj);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
	
	
	// 请覆盖
	public void handleResponse(ResObj resObj){}
	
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
