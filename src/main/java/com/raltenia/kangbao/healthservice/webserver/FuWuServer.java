/*
 * Asks the SOAP service on a new thread for the service categories of a style and version. A
 * successful list is saved into the local FuWuMode table through FuWuModeSV and read back in
 * display order into resObj. handler passes resObj to handleResponse on the main thread, and the
 * return code also goes to handlerMes from BaseServer: 1 means success, 11 means the call failed
 * before a response, and 12 means the answer could not be used.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.db.FuWuModeSV;
import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.webservice.BaseServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 健康服务分类列表：成功时写入本地 FuWuMode 表，再按 sort 读出
 */
public abstract class FuWuServer extends BaseServer {
	Context context;
	int style, version;
	private Handler handler;
	private ResObj resObj;

	public FuWuServer(Context context, int style, int version) {
		this.context = context;
		this.style = style;
		this.version = version;
		resObj = new ResObj();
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getServiceCategory");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getServiceCategory");
				soapObject.addProperty("style", style);
				soapObject.addProperty("version", version);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// Starts at 11 and becomes 12 as soon as ht.call returns, so a failure after that
				// point counts as bad data rather than no connection.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getServiceCategory", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("FuWuServer", e.toString());
				}
				// A null response skips parsing and keeps the code set above.
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						// Any server code other than 1 is passed on unchanged.
						int code = jsonObject.getInt("RET_CODE");
						if (code == 1) {
							// 先存库（FuWuModeSV 的 ctx 由此设置），再按显示顺序读出
							new FuWuModeSV(context);
							JSONArray data = jsonObject.getJSONArray("data");
							FuWuModeSV.addAll(data);
							resObj.setFblist(FuWuModeSV.queryAllToShow());
							// addAll 出错时整表回滚，读出的仍是旧数据
							if (resObj.getFblist().size() != data.length()) {
								code = 12;
							}
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				// Both messages are sent in every outcome, so handleResponse runs once per excute,
				// with an empty list unless the database read filled it.
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * Runs on the main thread after the worker thread has finished with resObj.
	 */
	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		/**
		 * Starts empty; it is replaced by queryAllToShow only when the server answers with code 1.
		 */
		ArrayList<FuWuMode> fblist = new ArrayList<FuWuMode>();

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public ArrayList<FuWuMode> getFblist() {
			return fblist;
		}

		public void setFblist(ArrayList<FuWuMode> fblist) {
			this.fblist = fblist;
		}
	}
}
