/*
 * Fetches chat message history from a SOAP web service on a background thread. It turns the
 * returned JSON string into MSG objects, collects them in a shared ResObj, and hands that ResObj
 * to the subclass's handleResponse on the main thread. excute asks for the exchange between
 * customer and uId, paged by lastId and count. getHisLast asks for recent messages of one user and
 * works out the other party of each message itself. Both methods fill the same ResObj, so its data
 * list keeps growing if either is called more than once on one instance.
 */
package com.raltenia.kangbao.webservice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welmevia.activity.MSG;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class GetMsgSev extends BaseServer {
	/**
	 * One result holder per instance: the worker thread writes it and handleResponse reads it.
	 */
	private ResObj resObj;
	Handler handler;

	/**
	 * RET_CODE holds the server's code, or 11 when no response was read and 12 when the JSON could
	 * not be parsed; data holds parsed messages and starts empty.
	 */
	public class ResObj {
		private int RET_CODE;
		private List<MSG> data = new ArrayList<MSG>();

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<MSG> getData() {
			return data;
		}

		public void setData(List<MSG> data) {
			this.data = data;
		}

	}

	private int customer;
	private int uId;
	private long lastId;
	private int count;

	/**
	 * Leaves customer, uId, lastId and count at zero, which suits getHisLast because it takes its
	 * user id as an argument; excute would send zeros.
	 */
	public GetMsgSev() {
		resObj = new ResObj();
		// Bound to the main looper, so handleResponse runs on the UI thread whatever the message's
		// what value is.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	public GetMsgSev(int customer, int uId, long lastId, int count) {

		this.customer = customer;
		this.uId = uId;
		this.lastId = lastId;
		this.count = count;
		resObj = new ResObj();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	@SuppressLint("SimpleDateFormat")
	public void excute() {
		// All network and parsing work runs on a new thread, since Android does not allow blocking
		// network calls on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapPrimitive result = null;
				HttpTransportSE ht = new HttpTransportSE("http://www.service.example/webservice/SixinSV.asmx"
						+ "?op=getHis");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);// 使用SOAP1.1发送
				SoapObject soapObject = new SoapObject(
						"http://jiankang.com/", "getHis");

				// 设置请求参数
				soapObject.addProperty("uIdA", customer);
				soapObject.addProperty("uIdB", uId);
				soapObject.addProperty("lastId", lastId);
				soapObject.addProperty("count", count);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				// Call failures are only logged; the code still goes on to read the response, and
				// if no result is obtained RET_CODE stays 11.
				try {
					// 调用WebService
					ht.call("http://jiankang.com/"
							+ "getHis", envelope);
				} catch (IOException e) {
					Log.e("GetGradeSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("GetGradeSev", e.toString());
				} catch (Exception e) {
					Log.e("GetGradeSev", e.toString());
				}
				try {
					// 获取返回的数据
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetGradeSev", e.toString());
				}
				// 11 is the default outcome and is kept when no SoapPrimitive result was obtained.
				resObj.setRET_CODE(11);
				if (result != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result.toString());
						int RET_CODE = jsonObject.getInt("RET_CODE");
						// A server code of 0 ends early with an empty data list and still reaches
						// handleResponse.
						if (RET_CODE == 0) {
							resObj.setRET_CODE(0);
							handler.sendEmptyMessage(0);
							return;
						}
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							MSG msg = new MSG();
							jsonObject = data.getJSONObject(i);
							// Id is read as an int and widened to long.
							long Id = jsonObject.getInt("Id");
							int FromId = jsonObject.getInt("FromId");
							int ToId = jsonObject.getInt("ToId");
							String Img = jsonObject.getString("Img");
							String Txt = jsonObject.getString("Txt");
							String Time = jsonObject.getString("Time");

							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							// If Time does not match yyyy-MM-dd HH:mm:ss, the current time is
							// kept, so each message still gets a date.
							Date date = new Date();
							try {
								date = simpleDateFormat.parse(Time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							long lTime = date.getTime();
							int Type = jsonObject.getInt("Type");
							msg.setDate(lTime);
							msg.setId(Id);
							msg.setFromId(FromId);
							msg.setToId(ToId);
							msg.setMsgImg(Img);
							msg.setMsg(Txt);
							msg.setType(Type);
							// In this path admin is uId and customer is the constructor's
							// customer, matching uIdB and uIdA in the request.
							msg.setAdmin(uId);
							msg.setCustomer(customer);
							resObj.data.add(msg);
						}
						resObj.setRET_CODE(RET_CODE);
						handler.sendEmptyMessage(0);
						return;
					} catch (JSONException e) {
						// Missing keys or malformed JSON, even midway through the array, set 12;
						// messages already added stay in data.
						resObj.setRET_CODE(12);
					}
				}
				// Codes 11 and 12 go out on handlerMes with the code as the message's what, not
				// through handler.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public void getHisLast(int uid) {
		final int UID = uid;
		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapPrimitive result = null;
				HttpTransportSE ht = new HttpTransportSE("http://www.service.example/webservice/SixinSV.asmx"
						+ "?op=getHisLast");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);// 使用SOAP1.1发送
				SoapObject soapObject = new SoapObject(
						"http://jiankang.com/", "getHisLast");
				// 设置请求参数
				soapObject.addProperty("uId", UID);
				// Always asks for ten messages.
				soapObject.addProperty("count", 10);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					// 调用WebService
					ht.call("http://jiankang.com/"
							+ "getHisLast", envelope);
				} catch (IOException e) {
					Log.e("GetGradeSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("GetGradeSev", e.toString());
				} catch (Exception e) {
					Log.e("GetGradeSev", e.toString());
				}
				try {
					// 获取返回的数据
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetGradeSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (result != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result.toString());
						int RET_CODE = jsonObject.getInt("RET_CODE");
						if (RET_CODE == 0) {
							resObj.setRET_CODE(0);
							handler.sendEmptyMessage(0);
							return;
						}
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							MSG msg = new MSG();
							jsonObject = data.getJSONObject(i);
							long Id = jsonObject.getInt("Id");
							int 	FromId = jsonObject.getInt("FromId");
							int ToId = jsonObject.getInt("ToId");
							String Img = jsonObject.getString("Img");
							String Txt = jsonObject.getString("Txt");
							String Time = jsonObject.getString("Time");

							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date = new Date();
							try {
								date = simpleDateFormat.parse(Time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							long lTime = date.getTime();
							int Type = jsonObject.getInt("Type");
							int customer ;
							// The other party becomes customer: with UID 5, FromId 5 and ToId 9,
							// customer is 9; with FromId 9 and ToId 5 it is also 9.
							if(UID==FromId){
								customer = ToId;
							}else{
								customer =FromId;
							}
							msg.setDate(lTime);
							msg.setId(Id);
							msg.setFromId(FromId);
							msg.setToId(ToId);
							msg.setMsgImg(Img);
							msg.setMsg(Txt);
							msg.setType(Type);
							msg.setAdmin(UID);
							msg.setCustomer(customer);
							// Every message from this call is flagged read with 1.
							msg.setRead(1);
							resObj.data.add(msg);
						}
						resObj.setRET_CODE(RET_CODE);
						handler.sendEmptyMessage(0);
						return;
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
	/**
	 * Called on the main thread with the shared ResObj after a successful parse or a server code
	 * of 0.
	 */
	public abstract void handleResponse(ResObj res);
}
