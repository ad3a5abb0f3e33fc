package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.ChatM;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * 用户的问诊会话列表（每个会话带全部消息）：
 * GetNew 对应Chat2Doc.asmx?op=getNew，取id大于lastId的会话；
 * GetHis 对应Chat2Doc.asmx?op=getHis，取id小于lastId的更早的count个会话（lastId为0时从最新的取）。
 */
public abstract class ChatGetHisSev extends BaseServer {
	private int uid;
	private long lastId;

	private ResObj resObj;
	Handler handler;

	public ChatGetHisSev(int uid, long lastId) {
		this.uid = uid;
		this.lastId = lastId;

		resObj = new ResObj();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
	}

	/** 新的会话 */
	public void GetNew() {
		excute("getNew");
	}

	/** 更早的会话 */
	public void GetHis() {
		excute("getHis");
	}

	private void excute(final String methodName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String namespace = "http://eee.cn/";
				final String serviceURL = "http://www.healthapp.example/webservice/Chat2Doc.asmx?op=" + methodName;

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("lastId", lastId);
				soapObject.addProperty("count", 10);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("ChatGetHisSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatGetHisSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatGetHisSev", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success, 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.getInt("RET_CODE") == 1) {
							List<ChatM> list = new ArrayList<ChatM>();
							JSONArray data = json.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								list.add(ChatDetailSev.parseChat(data.getJSONObject(i)));
							}
							resObj.setData(list);
							resObj.setRET_CODE(1);
						} else {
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
		private List<ChatM> data = new ArrayList<ChatM>();

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<ChatM> getData() {
			return data;
		}

		public void setData(List<ChatM> data) {
			this.data = data;
		}
	}
}
