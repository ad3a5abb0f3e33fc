/*
 * Loads a page of ratings for one doctor from a SOAP service on a worker thread and delivers them
 * to the subclass on the main thread. excute sends did, page and pcount, parses the reply's JSON
 * data array into GradeDocM entries appended to the shared resObj, and sets the code to the
 * server's RET_CODE. It then posts to handler, whose main-looper callback calls handleResponse; no
 * code is sent to handlerMes. Any failure, from a missing reply to bad JSON, leaves the code at 0.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.GradeDocM;
import com.raltenia.kangbao.utils.TimeHelper;

import java.io.IOException;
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
import org.xmlpull.v1.XmlPullParserException;

public abstract class GetGradeSev extends BaseServer {

	private int did;// 某医生Id
	private int page;
	private int pcount;
	/**
	 * Shared across calls; ratings from repeated excute calls accumulate in its list.
	 */
	private ResObj resObj;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleResponse(resObj);
		}

	};

	public class ResObj {
		private int RET_CODE;// 执行结果
		private List<GradeDocM> data;// 评分列表

		public ResObj() {
			data = new ArrayList<GradeDocM>();
		}

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<GradeDocM> getData() {
			return data;
		}

		public void setData(List<GradeDocM> data) {
			this.data = data;
		}

	}

	public GetGradeSev(int didArg,int pageArg,int pcountArg) {
		did = didArg;
		page = pageArg;
		pcount = pcountArg;
		resObj = new ResObj();
	}

	/**
	 * 执行操作
	 */
	public void excute() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// 设置调用
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.api-host.example/webservice/DoctorData.asmx?op=getGrades");
				// 设置序列化
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// p设置调用的方法
				SoapObject soapObject = new SoapObject("http://ns-doctor.example/",
						"getGrades");
				soapObject.addProperty("did", did);
				soapObject.addProperty("page", page);
				soapObject.addProperty("pcount", pcount);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(soapObject);

				try {
					ht.call("http://ns-doctor.example/getGrades", envelope);
				} catch (IOException e) {
					Log.e(GetGradeSev.class.getSimpleName(), e.toString());
				} catch (XmlPullParserException e) {
					Log.e(GetGradeSev.class.getSimpleName(), e.toString());
				} catch (Exception e) {
					Log.e(GetGradeSev.class.getSimpleName(), e.toString());
				}

				SoapPrimitive ret = null;
				// 获取返回的结果
				try {
					ret = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e(GetGradeSev.class.getSimpleName(), e.toString());
				}

				// The default here is 0, so a missing reply, a JSON error and a server-reported
				// failure all look the same to handleResponse.
				resObj.setRET_CODE(0);

				if (ret != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(ret.toString());

						int RET_CODE = jsonObject.getInt("RET_CODE");

						// data is read without checking RET_CODE first; if it is missing, the
						// JSONException path sets 0.
						JSONArray data = jsonObject.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {
							JSONObject gradeObj = data.getJSONObject(i);
							int id = gradeObj.getInt("id");
							int uid = gradeObj.getInt("uid");
							String uName = gradeObj.getString("uName");
							// This local did shadows the field and is read from each rating, not
							// taken from the request.
							int did = gradeObj.getInt("did");
							int cid = gradeObj.getInt("cid");
							String words = gradeObj.getString("words");
							// Scores arrive as JSON numbers and are narrowed from double to float.
							float gradeTotal = (float) gradeObj
									.getDouble("gradeTotal");
							float grade1 = (float) gradeObj.getDouble("grade1");
							float grade2 = (float) gradeObj.getDouble("grade2");
							String timeStr = gradeObj.getString("gtime");
							Calendar gtime = TimeHelper
									.fromDateTimeStr(timeStr);

							GradeDocM gradeDocM = new GradeDocM();

							gradeDocM.setId(id);
							gradeDocM.setUid(uid);
							gradeDocM.setuName(uName);
							gradeDocM.setDid(did);
							gradeDocM.setCid(cid);
							gradeDocM.setWords(words);
							gradeDocM.setGradeTotal(gradeTotal);
							gradeDocM.setGrade1(grade1);
							gradeDocM.setGrade2(grade2);
							gradeDocM.setGtime(gtime);

							resObj.getData().add(gradeDocM);

						}

						// Set only after every element has parsed, so the server's code replaces 0
						// only when the whole array was read.
						resObj.setRET_CODE(RET_CODE);

					} catch (JSONException e) {
						// Entries added before the failing element stay in the list and are
						// reported under code 0.
						resObj.setRET_CODE(0);
					}
				}

				// Reached on every path that finishes normally, so each excute ends in one
				// handleResponse call.
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	/**
	 * Called on the main thread with the shared resObj; RET_CODE should be checked before using
	 * getData, since code 0 may come with a partial list.
	 */
	public abstract void handleResponse(final ResObj resObj);
}
