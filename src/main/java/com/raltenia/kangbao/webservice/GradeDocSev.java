/*
 * Submits a grade with comment words to a SOAP web service on a background thread. The server's
 * RET_CODE and gradeId come back through handleResponse on the main thread. The constructor stores
 * the request values and builds the result holder and the main-looper handler, so excute can be
 * called right after construction.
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

public abstract class GradeDocSev extends BaseServer {

	public int did;
	public int uid;
	public long cid;
	public String words;
	public float gt;
	public float g1;
	public float g2;

	public GradeDocSev(int did, int uid, long cid, String words, float gt,
			float g1, float g2) {
		this.did = did;
		this.uid = uid;
		this.cid = cid;
		this.words = words;
		this.gt = gt;
		this.g1 = g1;
		this.g2 = g2;
		resObj = new ResObj();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};

	}

	/**
	 * Result of one submission; both fields stay 0 unless the reply parses fully.
	 */
	public class ResObj {
		private int RET_CODE;

		private int gradeId;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public int getGradeId() {
			return gradeId;
		}

		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}

	}

	private ResObj resObj;
	Handler handler;

	public void excute() {
		// The outcome is always posted to handler, so handleResponse runs once per call whether or
		// not the call succeeded.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapPrimitive result = null;
				HttpTransportSE ht = new HttpTransportSE("http://www.service.example/webservice/Chat2Doc.asmx"
						+ "?op=gradeDoc");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);// 使用SOAP1.1发送
				SoapObject soapObject = new SoapObject("http://eee.cn/",
						"gradeDoc");

				// 设置请求参数
				soapObject.addProperty("did", did);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("cid", cid);
				soapObject.addProperty("words", words);

				// The float grades are sent as strings from Java's float-to-string conversion,
				// e.g. gt 4.5f goes out as gradeTotal "4.5".
				soapObject.addProperty("gradeTotal", gt + "");
				soapObject.addProperty("grade1", g1 + "");
				soapObject.addProperty("grade2", g2 + "");
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				// Call failures are only logged, and the code carries on to read whatever response
				// the envelope holds.
				try {
					// 调用WebService
					ht.call("http://eee.cn/" + "gradeDoc", envelope);
				} catch (IOException e) {
					Log.e("GradeDocSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("GradeDocSev", e.toString());
				} catch (Exception e) {
					Log.e("GradeDocSev", e.toString());
				}
				try {
					// 获取返回的数据
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GradeDocSev", e.toString());
				}

				// 0 stands for no response, for unparsable JSON and for a server reply of 0, so
				// handleResponse cannot tell these apart from RET_CODE alone.
				resObj.setRET_CODE(0);

				if (result != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result.toString());
						int RET_CODE = jsonObject.getInt("RET_CODE");
						// A reply with RET_CODE but no gradeId throws here, before either setter
						// runs, leaving RET_CODE at 0.
						int chatMesId = jsonObject.getInt("gradeId");
						resObj.setRET_CODE(RET_CODE);
						resObj.setGradeId(chatMesId);
					} catch (JSONException e) {
						resObj.setRET_CODE(0);
					}
				}
				handler.sendEmptyMessage(0);
			}

		}).start();

	}

	public abstract void handleResponse(ResObj res);
}
