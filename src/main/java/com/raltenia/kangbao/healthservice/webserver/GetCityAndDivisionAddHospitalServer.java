/*
 * Fetches on a new thread one page of hospitals for a category, department, country and city from
 * the SOAP service, together with the city list, the department list and the default city and
 * department ids. getCitys, getDeparts and getHospital turn the JSON parts into models, and
 * getCityIndex finds the default city's position in the city list. Everything goes into the single
 * resObj, which handler passes to handleResponse on the main thread. The code also goes to
 * handlerMes from BaseServer: 1 means success, 11 means no response, and 12 means unusable data;
 * other server codes pass through.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.DepartmentMode;
import com.raltenia.kangbao.healthservice.mode.HospitalModel;
import com.raltenia.kangbao.healthservice.mode.JiuYiLvSeTongDaoModel;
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
 * 就医绿色通道：按分类、科室、城市查医院，同时返回城市和科室列表（-1 表示全部）
 */
public abstract class GetCityAndDivisionAddHospitalServer extends BaseServer {
	Context context;
	/**
	 * page and pageSize are sent as given; nothing here checks their range.
	 */
	int categoryId, page, pageSize, departNameId, countryId, cityId;
	private Handler handler;
	private ResObj resObj;

	public GetCityAndDivisionAddHospitalServer(Context context, int categoryId,
			int page, int pageSize, int departNameId, int countryId, int cityId) {
		this.context = context;
		this.categoryId = categoryId;
		this.page = page;
		this.pageSize = pageSize;
		this.departNameId = departNameId;
		this.countryId = countryId;
		this.cityId = cityId;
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getHospitalList");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getHospitalList");
				soapObject.addProperty("categoryId", categoryId);
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				soapObject.addProperty("departNameId", departNameId);
				soapObject.addProperty("countryId", countryId);
				soapObject.addProperty("cityId", cityId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// 11 until ht.call returns, then 12 until the JSON has been parsed.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getHospitalList", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetCityAndDivisionAddHospitalServer", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						if (code == 1) {
							// The lists are filled in place on resObj's model, so a parse error
							// partway through leaves the entries read so far there, and the code
							// becomes 12.
							JiuYiLvSeTongDaoModel model = resObj.getFblist();
							model.setCityList(getCitys(jsonObject));
							model.setDepartmentList(getDeparts(jsonObject));
							JSONArray data = jsonObject.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								model.getHospitalList().add(getHospital(data.getJSONObject(i)));
							}
							// A missing default becomes -1. If the city list holds a city with id
							// -1, getCityIndex picks that entry; otherwise it returns index 0.
							resObj.setDefaultCityId(jsonObject.optInt("defaultCityId", -1));
							resObj.setDefaultDepartId(jsonObject.optInt("defaultDepartId", -1));
							resObj.setDefaultCityIndex(getCityIndex(model.getCityList(),
									resObj.getDefaultCityId()));
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				// Sent in every outcome, so each excute produces exactly one handleResponse call.
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/** 城市列表 citys:[{cityId,cityName}]，没有时为空列表 */
	static ArrayList<CityModel> getCitys(JSONObject jsonObject) throws Exception {
		ArrayList<CityModel> list = new ArrayList<CityModel>();
		JSONArray citys = jsonObject.optJSONArray("citys");
		// optJSONArray gives null when citys is absent or not an array, and the loop condition
		// then yields an empty list. A malformed entry throws instead, and the whole response
		// becomes code 12.
		for (int i = 0; citys != null && i < citys.length(); i++) {
			JSONObject json = citys.getJSONObject(i);
			CityModel city = new CityModel();
			city.setCityId(json.getInt("cityId"));
			city.setCityName(json.getString("cityName"));
			list.add(city);
		}
		return list;
	}

	/** 科室列表 departs:[{departNameId,departName}]，没有时为空列表 */
	static ArrayList<DepartmentMode> getDeparts(JSONObject jsonObject) throws Exception {
		ArrayList<DepartmentMode> list = new ArrayList<DepartmentMode>();
		JSONArray departs = jsonObject.optJSONArray("departs");
		// As in getCitys, a missing departs gives an empty list, and a malformed entry throws.
		for (int i = 0; departs != null && i < departs.length(); i++) {
			JSONObject json = departs.getJSONObject(i);
			DepartmentMode depart = new DepartmentMode();
			depart.setDepartNameId(json.getInt("departNameId"));
			depart.setDepartName(json.getString("departName"));
			list.add(depart);
		}
		return list;
	}

	/** 城市在列表中的位置，找不到时为 0 */
	static int getCityIndex(ArrayList<CityModel> citys, int cityId) {
		// Returns the first match. For ids [-1, 10, 20], cityId 20 gives 2 and cityId 30 gives 0,
		// so 0 does not prove that the city is in the list.
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).getCityId() == cityId) {
				return i;
			}
		}
		return 0;
	}

	static HospitalModel getHospital(JSONObject json) throws Exception {
		HospitalModel hos = new HospitalModel();
		// id and hosName are required and throw when missing; the other text fields use optString
		// and are never null.
		hos.setId(json.getInt("id"));
		hos.setHosName(json.getString("hosName"));
		hos.setHosIco(json.optString("hosIco"));
		hos.setHosFeature(json.optString("hosFeature"));
		hos.setHosInstroduce(json.optString("hosInstroduce"));
		hos.setHosTips(json.optString("hosTips"));
		hos.setTopTxt(json.optString("topTxt"));
		String pics = json.optString("hosTopPic");
		// A semicolon-separated list: "a.jpg;b.jpg" gives two entries, and an empty value gives an
		// empty array instead of split's one empty entry.
		hos.setHosTopPic(pics.length() == 0 ? new String[0] : pics.split(";"));
		return hos;
	}

	/**
	 * Called on the main thread once per excute, also after a failure, with whatever the model
	 * holds.
	 */
	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		JiuYiLvSeTongDaoModel fblist = new JiuYiLvSeTongDaoModel();
		/**
		 * Set only when the server answers 1; otherwise they stay 0.
		 */
		int defaultCityId, defaultDepartId, defaultCityIndex;

		/**
		 * All three lists start empty, so handleResponse can read them without null checks even
		 * when the call fails.
		 */
		public ResObj() {
			fblist.setHospitalList(new ArrayList<HospitalModel>());
			fblist.setCityList(new ArrayList<CityModel>());
			fblist.setDepartmentList(new ArrayList<DepartmentMode>());
		}

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public JiuYiLvSeTongDaoModel getFblist() {
			return fblist;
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
