/*
 * Fetches one page of private doctors through getPrivateDoctorList, together with the city and
 * department lists and their default selections, and delivers everything to handleResponse on the
 * main thread. excute sends the paging and filter fields on a worker thread, fills the shared
 * ResObj, then posts to the main-looper Handler and to handlerMes. The static getDoctor parses
 * each list entry and is reused by GetPrivateDocDetail for the detail reply, so both replies must
 * carry the same doctor fields.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.raltenia.kangbao.healthservice.mode.PrivateDoctorModel;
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
 * 私人医生列表：按科室、城市筛选（-1 表示全部），同时返回城市和科室列表
 */
public abstract class GetPrivateDoctorService extends BaseServer {
	Context context;
	int page, pageSize, departNameId, cityId;
	private Handler handler;
	private ResObj resObj;

	public GetPrivateDoctorService(Context context, int page, int pageSize,
			int departNameId, int cityId) {
		this.context = context;
		this.page = page;
		this.pageSize = pageSize;
		this.departNameId = departNameId;
		this.cityId = cityId;
		resObj = new ResObj();
		// The Handler sits on the main looper, so handleResponse runs on the UI thread after the
		// worker has written resObj.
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getPrivateDoctorList");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getPrivateDoctorList");
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				soapObject.addProperty("departNameId", departNameId);
				soapObject.addProperty("cityId", cityId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// 11 remains only if ht.call throws. Any later failure, whether in reading the
				// reply or parsing the JSON, ends as 12.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getPrivateDoctorList", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetPrivateDoctorService", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						if (code == 1) {
							resObj.setCityList(GetCityAndDivisionAddHospitalServer.getCitys(jsonObject));
							// Cities and departments are both taken from the top level of the
							// reply, beside data.
							resObj.setDepartsList(GetCityAndDivisionAddHospitalServer.getDeparts(jsonObject));
							// Both defaults fall back to -1 when the server omits them.
							resObj.setDefaultCityId(jsonObject.optInt("defaultCityId", -1));
							resObj.setDefaultDepartId(jsonObject.optInt("defaultDepartId", -1));
							// This must run after setCityList and setDefaultCityId, because it
							// reads both back from resObj.
							resObj.setDefaultCityIndex(GetCityAndDivisionAddHospitalServer
									.getCityIndex(resObj.getCityList(), resObj.getDefaultCityId()));
							JSONArray data = jsonObject.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								// A malformed doctor throws and stops the loop. Doctors already
								// added remain in privateDoctorList, while RET_CODE becomes 12.
								resObj.getPrivateDoctorList().add(getDoctor(data.getJSONObject(i)));
							}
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

	/** 私人医生服务，sevPriceNow 为原始数字串（界面自己加 "￥…元"） */
	static PrivateDoctorModel getDoctor(JSONObject json) throws Exception {
		PrivateDoctorModel doc = new PrivateDoctorModel();
		// sevId, doc_name and sevPriceNow are required; every other field falls back through
		// optString.
		doc.setSevId(json.getInt("sevId"));
		doc.setDoc_name(json.getString("doc_name"));
		doc.setDoc_hosName(json.optString("doc_hosName"));
		doc.setDoc_ico(json.optString("doc_ico"));
		doc.setDoc_profession(json.optString("doc_profession"));
		doc.setDoc_title(json.optString("doc_title"));
		doc.setDoc_depart(json.optString("doc_depart"));
		doc.setDoc_feature(json.optString("doc_feature"));
		doc.setDoc_goodat(json.optString("doc_goodat"));
		doc.setDoc_successCase(json.optString("doc_successCase"));
		doc.setOrgName(json.optString("orgName"));
		doc.setOrgIntroduction(json.optString("orgIntroduction"));
		doc.setSevIntroduction(json.optString("sevIntroduction"));
		doc.setSevProIntroduction(json.optString("sevProIntroduction"));
		// The price is kept twice: as the raw text and as a number. For example, "sevPriceNow":
		// "300" gives the text 300 and priceNow 300.0, while a non-numeric value gives priceNow
		// -1.
		doc.setSevPriceNow(json.getString("sevPriceNow"));
		doc.setPriceNow(json.optDouble("sevPriceNow", -1));
		doc.setWeiXinPayUrl(json.optString("weiXinPayUrl"));
		return doc;
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		ArrayList<CityModel> cityList = new ArrayList<CityModel>();
		ArrayList<DepartmentMode> departsList = new ArrayList<DepartmentMode>();
		/**
		 * Appended to and never cleared, so reusing one instance for another excute adds to the
		 * earlier doctors.
		 */
		ArrayList<PrivateDoctorModel> privateDoctorList = new ArrayList<PrivateDoctorModel>();
		int defaultCityId, defaultDepartId, defaultCityIndex;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public ArrayList<CityModel> getCityList() {
			return cityList;
		}

		public void setCityList(ArrayList<CityModel> cityList) {
			this.cityList = cityList;
		}

		public ArrayList<DepartmentMode> getDepartsList() {
			return departsList;
		}

		public void setDepartsList(ArrayList<DepartmentMode> departsList) {
			this.departsList = departsList;
		}

		public ArrayList<PrivateDoctorModel> getPrivateDoctorList() {
			return privateDoctorList;
		}

		public int getDefaultCityId() {
			return defaultCityId;
		}

		public void setDefaultCityId(int defaultCityId) {
			this.defaultCityId = defaultCityId;
		}

		public int getDefaultDepartId() {
			return defaultDepartId;
		}

		public void setDefaultDepartId(int defaultDepartId) {
			this.defaultDepartId = defaultDepartId;
		}

		public int getDefaultCityIndex() {
			return defaultCityIndex;
		}

		public void setDefaultCityIndex(int defaultCityIndex) {
			this.defaultCityIndex = defaultCityIndex;
		}
	}
}
