/*
 * Sends one question to the startQuestion SOAP operation and reports the server's code and the
 * chat id it returns. The constructor stores the request values and creates resObj and a
 * main-looper handler. excute then runs the call on a new thread, fills resObj, and posts message
 * 0 so that handleResponse receives resObj on the main thread. Code 0 covers both a missing reply
 * and an unreadable one.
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
 * 对应Chat2Doc.asmx?op=startQuestion
 */
public abstract class QuestionStartSev extends BaseServer {
	
	/*
	 * 网络连接故障
	 * 	0：网络不稳定
	 */
	private ResObj resObj;
	Handler handler;
	
	/**
	 * Request values fixed at construction; every excute call resends this same question.
	 */
	private int uid;
	private int dpmId;
	private String question;
	private String pic;
	private int gender;
	private int age;
	/**
	 * RET_CODE and chatId from the last completed excute call.
	 */
	public class ResObj
	{
		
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
		public void setChatId(int chatId) {
			this.chatId = chatId;
		}
		
	}
	
	public abstract void handleResponse(ResObj resObj);
	
	public QuestionStartSev(int uid, int dpmId, String question,
			String base64_pic, int gender, int age) {
		super();
		this.uid = uid;
		this.dpmId = dpmId;
		this.question = question;
		this.pic = base64_pic;
		this.gender = gender;
		this.age = age;
		resObj = new ResObj();
		// Created here rather than as a field initializer, so that it captures the resObj built on
		// the line above.
		handler = new Handler(Looper.getMainLooper())
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				handleResponse(resObj);
			};
		};
	}
	
	/**
	 * May run more than once; each run starts its own thread and writes the same resObj.
	 */
	public void excute()
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				String ns = "http://eee.cn/";
				String url = "http://www.healthapp.example/webservice/Chat2Doc.asmx?op=startQuestion";
				String method_name = "startQuestion";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("dpmId", dpmId);
				soapObject.addProperty("question", question);
				soapObject.addProperty("pic", pic);
				soapObject.addProperty("gender", gender);
				soapObject.addProperty("age", age);
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (IOException e) {
					Log.e("ChatStartSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatStartSev", e.toString());
				} catch (Exception e) {
					Log.e("ChatStartSev", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatStartSev", e.toString());
				}
				// 0 is both the default when no reply arrives and the parse-failure code, so the
				// two cases cannot be told apart.
				resObj.setRET_CODE(0);//网络不稳定
				if(result!=null)
				{
					try {
						
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						// Both values are read before either is stored. If chatId is missing,
						// getInt throws first and RET_CODE stays 0 even when the server sent
						// another code.
						int chatId = resObj2.getInt("chatId");
						resObj.setRET_CODE(RET_CODE);
						resObj.setChatId(chatId);
					} catch (JSONException e) {
						resObj.setRET_CODE(0);
					}
				}
				// Only the local handler is notified; nothing is sent to handlerMes.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
