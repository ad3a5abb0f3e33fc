/*
 * Fetches the welcome advertisement for a given id from a SOAP service on a background thread and
 * reports the result through handleResponse. The constructor fixes the id and one ResObj. excute
 * builds the request and reads the JSON reply into a WelcomeAD. It sets code 1 on success, 0 for
 * any other server code, 11 when no reply was read and 12 on a JSON error. handleResponse is
 * called directly on that worker thread, before the code is posted to handlerMes.
 */
package com.raltenia.kangbao.webservice;

import android.util.Log;

import com.raltenia.kangbao.models.WelcomeAD;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class WelcomeADSev extends BaseServer {
	/**
	 * ad is set only on code 1; on other codes it keeps whatever an earlier call stored.
	 */
	public class ResObj{
		private int RET_CODE;
		private WelcomeAD ad;
		/**
		 * @return the rET_CODE
		 */
		public int getRET_CODE() {
			return RET_CODE;
		}
		/**
		 * @param rET_CODE the rET_CODE to set
		 */
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		/**
		 * @return the ad
		 */
		public WelcomeAD getAd() {
			return ad;
		}
		/**
		 * @param ad the ad to set
		 */
		public void setAd(WelcomeAD ad) {
			this.ad = ad;
		}
	}
	private int id;
	private ResObj resObj;
	
	public WelcomeADSev(int id) {
		this.id = id;
		resObj = new ResObj();
	}
	public abstract void handleResponse(ResObj resObj);
	
	/**
	 * Each call starts a new thread but reuses the same resObj, so overlapping calls write into
	 * one object.
	 */
	public void excute(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE("http://www.health-service.example/webservice/WelcomeAD.asmx?op=getNew");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://jiankang.com/","getNew");
				soapObject.addProperty("id",id);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				// Every failure is only logged; the thread goes on, and a missing reply later
				// yields code 11.
				try {
					ht.call("http://jiankang.com/getNew", envelope);
				} catch (IOException e) {
					Log.e("WelcomeADSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("WelcomeADSev", e.toString());
				} catch (Exception e) {
					Log.e("WelcomeADSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("WelcomeADSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							JSONObject obj = json.getJSONObject("data");
							// This local id shadows the field and comes from the reply's data
							// object; the Url is trimmed before it is stored.
							int id = obj.getInt("Id");
							String url = obj.getString("Url").trim();
							String time = obj.getString("Time");
							WelcomeAD ad = new WelcomeAD();
							ad.setId(id);
							ad.setTime(time);
							ad.setUrl(url);
							resObj.setAd(ad);
						}else{
							resObj.setRET_CODE(0);
						}
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				// Runs on the worker thread, not through a main-looper Handler, so UI work inside
				// handleResponse needs its own switch to the main thread.
				handleResponse(resObj);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
		
	}
}
