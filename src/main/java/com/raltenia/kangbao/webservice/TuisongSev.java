package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.Tuisong;
import com.raltenia.kangbao.utils.StringUtils;
import com.raltenia.kangbao.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// 获取推送服务
public abstract class TuisongSev extends BaseServer {
	/**
	 * Both get and get_inServer write into this one resObj and append to its list. Nothing here
	 * clears the list between calls.
	 */
	private ResObj resObj = new ResObj();
	
	/**
	 * Only get() reports through this main-thread handler. get_inServer calls handleResponse
	 * directly.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			handleResponse(resObj);
		}
	};
	
	/**
	 * This synchronous variant does the network call on the caller's thread and calls
	 * handleResponse there, so it must not run on the Android main thread. It never posts to
	 * handlerMes.
	 */
	public void get_inServer(int page, final int uid) {
				final String namespace = "http://www.health-app.example/";
				final String serviceURL = "https://www.health-app.example/webservice/TuisongSV.asmx?op=get";
				final String methodName = "get";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("page", page);
				// The server is asked for 10 items per page. page is sent unchanged.
				soapObject.addProperty("count", 10); // 一页10个吧
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (Exception e1) {
					Log.e("TuisongSev", e1.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("TuisongSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						if(RET_CODE == 1){
							resObj.setRET_CODE(1);
							
							// A missing field in any item throws and jumps to the catch, which
							// sets 12. Items added before it stay in the list.
							JSONArray datas = json.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								JSONObject jsData = datas.getJSONObject(i);
								long id = jsData.getLong("Id");
								String title = jsData.getString("Title");
								String Fengmian = jsData.getString("Fengmian");
								String Content = jsData.getString("Content");
								Calendar time = TimeHelper
										.fromDateTimeStr(jsData.getString("Time"));
								
								Content = StringUtils.sub(Content, 30);
								
								Tuisong tuisong = new Tuisong();
								// The local key combines push id and user. For example, push 42
								// for uid 7 becomes "42_7", so the same push stored for two users
								// keeps distinct keys.
								tuisong.setId(id + "_" + uid);
								tuisong.setTuiSongId(id);
								tuisong.setUid(uid);
								tuisong.setTitle(title);
								tuisong.setFengmian(Fengmian);
								tuisong.setContent(Content);
								tuisong.setTime(time);
								
								resObj.list.add(tuisong);
							}
						}else{
							resObj.setRET_CODE(0);
						}
						
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				
				handleResponse(resObj);
	}
	
	

	/**
	 * This asynchronous variant runs the request on a new thread. It reports through the
	 * main-thread handler first, then through handlerMes.
	 */
	public void get(final int page, final int uid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String namespace = "http://www.health-app.example/";
				final String serviceURL = "https://www.health-app.example/webservice/TuisongSV.asmx?op=get";
				final String methodName = "get";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("page", page);
				soapObject.addProperty("count", 10); // 一页10个吧
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (Exception e1) {
					Log.e("TuisongSev", e1.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("TuisongSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						if(RET_CODE == 1){
							resObj.setRET_CODE(1);
							
							JSONArray datas = json.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								JSONObject jsData = datas.getJSONObject(i);
								long id = jsData.getLong("Id");
								String title = jsData.getString("Title");
								String Fengmian = jsData.getString("Fengmian");
								String Content = jsData.getString("Content");
								Calendar time = TimeHelper
										.fromDateTimeStr(jsData.getString("Time"));
								
								Content = StringUtils.sub(Content, 30);
								
								Tuisong tuisong = new Tuisong();
								tuisong.setId(id + "_" + uid);
								tuisong.setTuiSongId(id);
								tuisong.setUid(uid);
								tuisong.setTitle(title);
								tuisong.setFengmian(Fengmian);
								tuisong.setContent(Content);
								tuisong.setTime(time);
								
								resObj.list.add(tuisong);
							}
						}else{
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
		private List<Tuisong> list = new ArrayList<Tuisong>();
		
		public int getRET_CODE() {
			return RET_CODE;
		}
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		public List<Tuisong> getList() {
			return list;
		}
		public void setList(List<Tuisong> list) {
			this.list = list;
		}
		
		
	}
	
}
