/*
 * Loads one overseas service by sevId for user uid through the SOAP operation
 * getHaiWaiServiceDetail and hands the result to handleResponse on the main thread. excute runs
 * the request on a new thread and writes into the single ResObj made in the constructor. It then
 * posts to the main-looper Handler and to handlerMes. The data object is parsed by
 * getOtherService.getService, so it needs every field a list entry needs.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.webservice.BaseServer;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 海外（专家）医疗服务详情
 */
public abstract class GetHaiWaiServiceDetail extends BaseServer {
	Context context;
	int uid, sevId;
	private Handler handler;
	private ResObj resObj;

	public GetHaiWaiServiceDetail(Context context, int uid, int sevId) {
		this.context = context;
		this.uid = uid;
		this.sevId = sevId;
		resObj = new ResObj();
		// The Handler runs on the main looper, so handleResponse runs there and reads resObj only
		// after the worker has finished writing it.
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getHaiWaiServiceDetail");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getHaiWaiServiceDetail");
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("sevId", sevId);
				// Puts ksoap2 into its .NET encoding mode, to match the .asmx endpoint given to
				// the transport.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// The code stays 11 if the call throws. It becomes 12 once the call returns, and
				// stays 12 if the reply cannot be read as a SoapPrimitive.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getHaiWaiServiceDetail", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetHaiWaiServiceDetail", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						// Only code 1 sets otherServicesModel. Otherwise it stays null, so
						// handleResponse must check getRET_CODE before using it.
						if (code == 1) {
							resObj.setOtherServicesModel(getOtherService.getService(jsonObject
									.getJSONObject("data")));
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				// The result message goes first and the bare code to handlerMes second, both after
				// parsing ends.
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		OtherServicesModel otherServicesModel;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public OtherServicesModel getOtherServicesModel() {
			return otherServicesModel;
		}

		public void setOtherServicesModel(OtherServicesModel otherServicesModel) {
			this.otherServicesModel = otherServicesModel;
		}
	}
}
