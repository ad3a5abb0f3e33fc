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
 * Looks up by phone. The result carries only a code, no user data.
 */
public abstract class UserGetByPhoneSev extends BaseServer {

	private String phone;
	
	private ResObj resObj;
	Handler handler;
	
	public UserGetByPhoneSev(String phone){
		this.phone = phone;
		
		resObj = new ResObj();
		
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				handleResponse(resObj);
			}
		};
	}
	
	public void excute(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				final String namespace = "http://user-ns.example/";
				final String serviceURL = "https://www.health-app.example/webservice/UserData.asmx?op=getByPhone";
				final String methodName = "getByPhone";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("phone", phone);
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("UserGetByPhoneSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("UserGetByPhoneSev", e.toString());
				} catch (Exception e) {
					Log.e("UserGetByPhoneSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserGetByPhoneSev", e.toString());
				}

				// The code stays 11 if no SOAP primitive could be read. It becomes 12 for a reply
				// that is not JSON with an integer RET_CODE.
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						
						// Unlike the other services, the server's RET_CODE passes through
						// unchanged, so callers may see values other than 0 and 1.
						resObj.setRET_CODE(RET_CODE);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				// handleResponse runs later on the main thread, and handlerMes receives the same
				// code.
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.RET_CODE);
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
