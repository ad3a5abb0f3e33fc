/*
 * Fetches a hospital with its services and doctors through getHospitalDetail and delivers it to
 * handleResponse on the main thread. On a worker thread, excute sends hosId, categoryId and
 * departNameId, parses the data object into a HospitalModel, and posts to the main-looper Handler
 * and to handlerMes. The static parsers getService and getDoctors are also used by
 * SingleFuwuDwtailsService, so their field rules apply there as well.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.DoctorMode;
import com.raltenia.kangbao.healthservice.mode.HospitalModel;
import com.raltenia.kangbao.healthservice.mode.ServiceModel;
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
 * 医院详情：医院信息、该医院的服务和医生
 */
public abstract class GetHosDocService extends BaseServer {
	Context context;
	int hosId, categoryId, departNameId;
	private Handler handler;
	private ResObj resObj;

	public GetHosDocService(Context context, int hosId, int categoryId,
			int departNameId) {
		this.context = context;
		this.hosId = hosId;
		this.categoryId = categoryId;
		this.departNameId = departNameId;
		resObj = new ResObj();
		// handleResponse is delivered on the main thread. The worker fills resObj before posting,
		// so the two threads never write it at the same time.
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getHospitalDetail");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getHospitalDetail");
				soapObject.addProperty("hosId", hosId);
				soapObject.addProperty("categoryId", categoryId);
				soapObject.addProperty("departNameId", departNameId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// 11 covers a failed call. 12 is set once the call returns, so a bad reply or a
				// failure later in parsing reports 12.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getHospitalDetail", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetHosDocService", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						if (code == 1) {
							JSONObject json = jsonObject.getJSONObject("data");
							// getHospital builds the base model from data, and the service and
							// doctor lists are then attached from the same object.
							HospitalModel hos = GetCityAndDivisionAddHospitalServer.getHospital(json);
							ArrayList<ServiceModel> serverList = new ArrayList<ServiceModel>();
							JSONArray array = json.optJSONArray("serverList");
							// optJSONArray gives null when serverList is missing or is not an
							// array; the null check in the loop condition turns that into an empty
							// list.
							for (int i = 0; array != null && i < array.length(); i++) {
								serverList.add(getService(array.getJSONObject(i)));
							}
							hos.setServerList(serverList);
							// Doctors listed directly under data belong to the hospital, while
							// each service carries its own doctorList through getService.
							hos.setDoctorList(getDoctors(json));
							resObj.setHospital(hos);
						} else {
							// The error text is kept only for codes other than 1, and hospital
							// stays null then. optString returns text even when error is absent,
							// so getString is not null after this branch.
							resObj.setString(jsonObject.optString("error"));
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/** 服务，id 即服务 id（存入 fuwu_id，付款时用），价格显示为 "￥x元" */
	static ServiceModel getService(JSONObject json) throws Exception {
		ServiceModel sev = new ServiceModel();
		// id is required; getInt throws when it is missing, which aborts the whole parse with code
		// 12.
		sev.setFuwu_id(json.getInt("id"));
		sev.setSevName(json.getString("sevName"));
		sev.setSevIco(json.optString("sevIco"));
		// optDouble falls back to -1 when sevPriceNow is missing or not numeric. The next line's
		// getString still requires the field, though, so a missing price fails the parse. For
		// example, "sevPriceNow": "128" gives priceNow 128.0 and the display text ￥128元.
		sev.setPriceNow(json.optDouble("sevPriceNow", -1));
		sev.setSevPriceNow("￥" + json.getString("sevPriceNow") + "元");
		sev.setSevPriceOriginal(json.optString("sevPriceOriginal"));
		sev.setSevTips1(json.optString("sevTips1"));
		sev.setSevZhuanjie(json.optString("sevZhuanjie"));
		sev.setSevTel(json.optString("sevTel"));
		sev.setSevBgPic(json.optString("sevBgPic"));
		sev.setSevIntroduction(json.optString("sevIntroduction"));
		sev.setSevProIntroduction(json.optString("sevProIntroduction"));
		sev.setWeiXinPayUrl(json.optString("weiXinPayUrl"));
		// This service's own doctors, parsed by the same getDoctors as the hospital list.
		sev.setDoctorList(getDoctors(json));
		return sev;
	}

	/** 医生列表 doctorList，没有时为空列表 */
	static ArrayList<DoctorMode> getDoctors(JSONObject jsonObject) throws Exception {
		ArrayList<DoctorMode> list = new ArrayList<DoctorMode>();
		JSONArray doctors = jsonObject.optJSONArray("doctorList");
		for (int i = 0; doctors != null && i < doctors.length(); i++) {
			JSONObject json = doctors.getJSONObject(i);
			DoctorMode doc = new DoctorMode();
			// name is the only required doctor field. One doctor without it throws and discards
			// the whole response.
			doc.setName(json.getString("name"));
			doc.setImageHead(json.optString("imageHead"));
			doc.setTitleName(json.optString("titleName"));
			doc.setDocFeature(json.optString("docFeature"));
			doc.setHospital(json.optString("hospital"));
			doc.setDocProfession(json.optString("docProfession"));
			doc.setDepartName(json.optString("departName"));
			doc.setDocGoodat(json.optString("docGoodat"));
			doc.setDocSuccessCase(json.optString("docSuccessCase"));
			list.add(doc);
		}
		return list;
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		HospitalModel hospital;
		String string;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public HospitalModel getHospital() {
			return hospital;
		}

		public void setHospital(HospitalModel hospital) {
			this.hospital = hospital;
		}

		/** 出错时服务器给的说明 */
		public String getString() {
			return string;
		}

		public void setString(String string) {
			this.string = string;
		}
	}
}
