/*
 * Loads a single hospital service, including its doctors, through getHosServiceDetail and passes
 * it to handleResponse on the main thread. excute sends sevId, hosId, departNameId and uid on a
 * worker thread and parses data with GetHosDocService.getService. It then posts to the main-looper
 * Handler and to handlerMes. The service therefore needs id, sevName and sevPriceNow, and each of
 * its doctors needs name.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.ServiceModel;
import com.raltenia.kangbao.webservice.BaseServer;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 医院里单个服务的详情（含医生）
 */
public abstract class SingleFuwuDwtailsService extends BaseServer {
	Context context;
	int sevId, hosId, departNameId, uid;
	private Handler handler;
	private ResObj resObj;

	public SingleFuwuDwtailsService(Context context, int sevId, int hosId,
			int departNameId, int uid) {
		this.context = context;
		this.sevId = sevId;
		this.hosId = hosId;
		this.departNameId = departNameId;
		this.uid = uid;
		resObj = new ResObj();
		// Running on the main looper, the Handler calls handleResponse on the UI thread once the
		// worker has posted.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	public void excute() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getHosServiceDetail");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getHosServiceDetail");
				soapObject.addProperty("sevId", sevId);
				soapObject.addProperty("hosId", hosId);
				soapObject.addProperty("departNameId", departNameId);
				soapObject.addProperty("uid", uid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// A failed call keeps 11. After the call returns the code is 12 until the JSON's
				// own RET_CODE replaces it.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getHosServiceDetail", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("SingleFuwuDwtailsService", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						// Only code 1 sets serviceModel. For any other code it stays null.
						if (code == 1) {
							resObj.setServiceModel(GetHosDocService.getService(jsonObject
									.getJSONObject("data")));
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				// Posted after parsing, so serviceModel and RET_CODE are final when handleResponse
				// reads them.
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		ServiceModel serviceModel;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public ServiceModel getServiceModel() {
			return serviceModel;
		}

		public void setServiceModel(ServiceModel serviceModel) {
			this.serviceModel = serviceModel;
		}
	}
}
