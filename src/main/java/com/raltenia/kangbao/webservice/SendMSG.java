/*
 * Sends a private text message, with an optional base64 image, through the sendU2U or sendU2D SOAP
 * operation. The sender id comes from MyApplication.instance.user when the object is created; the
 * recipient, text and picture come from the constructor. Each send runs on a new thread, stores
 * the server's RET_CODE, message id and time string in resObj, then posts to a main-looper handler
 * that calls handleResponse with resObj. A missing or unreadable reply gives code 0.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.MyApplication;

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
 * 发送消息
 */
public abstract class SendMSG extends BaseServer 
{
	/**
	 * Field initializers run after super() and before the constructor body, so the sender is the
	 * user held by MyApplication at construction time, not at send time.
	 */
	int fromId = MyApplication.instance.user.getId();
	int toId;
	String msg;
	String base64_pic;
	/** 0：网络连接不存在 */
	private ResObj resObj;
	Handler handler;
	/**
	 * id and time are set only when a reply parses fully; otherwise they keep their previous
	 * values, which are 0 and null before the first success.
	 */
	public class ResObj
	{
		private int RET_CODE;
		
		private int id;
		private String time;
		public int getRET_CODE() {
			return RET_CODE;
		}
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		
	}
	public abstract void handleResponse(ResObj resObj);
	/**
	 * @param toid
	 *            接收者
	 * @param msg
	 *            文本内容
	 * @param base64_pic
	 *            图片
	 */
	public SendMSG(int toid, String msg, String base64_pic)
	{
		super();
		this.toId = toid;
		this.msg = msg;
		this.base64_pic = base64_pic;
		resObj = new ResObj();
		// Built after resObj so the anonymous handler captures a non-null result object.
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
	 * 发给用户
	 */
	public void toUser()
	{
		// Runs the blocking SOAP call on a new thread, since it cannot run on the caller's thread.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/SixinSV.asmx?op=sendU2U";
				String method_name = "sendU2U";
				String soap_actions = ns + method_name;
				// Key of the result code in the JSON reply.
				String RES_CODE = "RET_CODE";
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				soapObject.addProperty("fromId", fromId);
				soapObject.addProperty("toId", toId);
				soapObject.addProperty("txt", msg);
				soapObject.addProperty("img", base64_pic);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (IOException e) {
					Log.e("SendMSG", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("SendMSG", e.toString());
				} catch (Exception e) {
					Log.e("SendMSG", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("SendMSG", e.toString());
				}
				// Preset to 0 so that a null result reports "no connection"; it is overwritten
				// only when a reply string exists.
				resObj.setRET_CODE(0);//网络连接不存在
				if(result!=null)
				{
					try {
						
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt(RES_CODE);
						// RET_CODE, id and time are all read before any is stored. A reply missing
						// id or time therefore yields code 0, with id and time left unchanged.
						int chatMesId = resObj2.getInt("id");
						String time = resObj2.getString("time");
						
						resObj.setTime(time);
						resObj.setRET_CODE(RET_CODE);
						resObj.setId(chatMesId);
					} catch (JSONException e) {
						resObj.setRET_CODE(0);
					}
				}
				// Sent only after resObj is complete, because the main-thread handler reads it
				// when it handles the message.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 发给医生
	 */
	public void toDoc()
	{
		// Same flow as toUser, differing only in the operation called; both write the same resObj.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/SixinSV.asmx?op=sendU2D";
				String method_name = "sendU2D";
				String soap_actions = ns + method_name;
				String RES_CODE = "RET_CODE";
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				soapObject.addProperty("fromId", fromId);
				soapObject.addProperty("toId", toId);
				soapObject.addProperty("txt", msg);
				soapObject.addProperty("img", base64_pic);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (IOException e) {
					Log.e("SendMSG", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("SendMSG", e.toString());
				} catch (Exception e) {
					Log.e("SendMSG", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("SendMSG", e.toString());
				}
				resObj.setRET_CODE(0);//网络连接不存在
				if(result!=null)
				{
					try {
						
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt(RES_CODE);
						int chatMesId = resObj2.getInt("id");
						String time = resObj2.getString("time");
						resObj.setTime(time);
						resObj.setRET_CODE(RET_CODE);
						resObj.setId(chatMesId);
					} catch (JSONException e) {
						resObj.setRET_CODE(0);
					}
				}
				// As in toUser, only the local handler is notified.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
