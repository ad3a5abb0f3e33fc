package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// 分享服务
public abstract class ShareSev extends BaseServer {
	/**
	 * One ShareSev instance holds one set of share parameters. Each excute() sends the same uid,
	 * dataType and imgs.
	 */
	private int uid;
	private int dataType;
	private String imgs;
	
	private ResObj resObj;
	Handler handler;
	
	public ShareSev(int uid, int dataType, String imgs){
		this.uid = uid;
		this.dataType = dataType;
		this.imgs = imgs;
		
		resObj = new ResObj();
		
		// handleResponse always arrives through this main-looper handler, so subclasses may touch
		// views in it. The message content is ignored and the shared resObj is read instead.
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
				final String namespace = "http://share-ns.example/";
				final String serviceURL = "https://www.health-app.example/webservice/HShareSV.asmx?op=shareHealthData";
				final String methodName = "shareHealthData";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("dataType", dataType);
				soapObject.addProperty("imgs", imgs);
				
				envelope.bodyOut = soapObject;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (Exception e1) {
					Log.e("ShareSev", e1.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ShareSev", e.toString());
				}
				// Result codes: 11 means no SOAP primitive could be read, 12 means the reply was
				// not the expected JSON, 1 means success and 0 means any other server code.
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						if(RET_CODE == 1){
							// This is set before id and title are read. If either field is
							// missing, the catch overwrites it with 12.
							resObj.setRET_CODE(1);
	
							long id = json.getLong("id");
							String title = json.getString("title");
	
							resObj.setId(id);
							resObj.setTitle(title);
						}else{
							resObj.setRET_CODE(0);
						}
					} catch (Exception e) {
						resObj.setRET_CODE(12);
					}
				}
				
				// The UI callback is posted first, then handlerMes gets the same code.
				handler.obtainMessage(0).sendToTarget();
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
	
	
	public abstract void handleResponse(ResObj resObj);
	
	
	public class ResObj {
		private int RET_CODE;
		private long id;
		private String title;
		
		public int getRET_CODE() {
			return RET_CODE;
		}
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	}
	
}
