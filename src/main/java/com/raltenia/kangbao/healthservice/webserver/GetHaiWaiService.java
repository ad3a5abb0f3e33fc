/*
 * Fetches one page of overseas services from the SOAP operation getHaiWaiServiceList and passes
 * the parsed result to handleResponse on the main thread. The constructor stores the query and
 * creates a main-looper Handler. excute starts a worker thread that sends the request, fills the
 * single shared ResObj, and then posts to that Handler and to handlerMes with the final code. Each
 * entry is parsed by getOtherService.getService, so entries here need exactly the fields of that
 * list.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.CityModel;
import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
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
 * 海外（专家）医疗服务列表：按机构、城市查询（城市 -1 表示全部）
 */
public abstract class GetHaiWaiService extends BaseServer {
	Context context;
	int page, pageSize, orgId, cityId;
	private Handler handler;
	private ResObj resObj;

	public GetHaiWaiService(Context context, int page, int pageSize,
			int orgId, int cityId) {
		this.context = context;
		this.page = page;
		this.pageSize = pageSize;
		this.orgId = orgId;
		this.cityId = cityId;
		resObj = new ResObj();
		// Bound to the main looper, so handleResponse runs on the UI thread whichever thread
		// called excute. The message carries nothing; it only signals that resObj is complete.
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getHaiWaiServiceList");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getHaiWaiServiceList");
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				soapObject.addProperty("orgId", orgId);
				soapObject.addProperty("cityId", cityId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// The code moves from 11 to 12 only after ht.call returns. A transport failure
				// therefore leaves 11, while a failing getResponse or a reply that is not a
				// SoapPrimitive leaves 12.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getHaiWaiServiceList", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetHaiWaiService", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						// Any code other than 1 is passed through with cityList and serverList
						// left as they were.
						if (code == 1) {
							resObj.setCityList(GetCityAndDivisionAddHospitalServer.getCitys(jsonObject));
							// This must come after setCityList, because it reads the list just
							// stored. A missing defaultCityId is passed to getCityIndex as -1.
							resObj.setDefaultCityIndex(GetCityAndDivisionAddHospitalServer.getCityIndex(
									resObj.getCityList(), jsonObject.optInt("defaultCityId", -1)));
							JSONArray data = jsonObject.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								// One malformed entry throws out of the loop. The entries added
								// before it stay in serverList, and RET_CODE ends as 12.
								resObj.getServerList().add(getOtherService.getService(data.getJSONObject(i)));
							}
						}
						resObj.setRET_CODE(code);
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}
				}
				// Posted only after every write to resObj, so the main thread reads a finished
				// result.
				handler.sendEmptyMessage(0);
				// 11 连接服务器失败，12 服务器数据错误
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		/**
		 * serverList is only appended to, never replaced or cleared. A second excute on the same
		 * instance adds its entries after those of the first.
		 */
		ArrayList<CityModel> cityList = new ArrayList<CityModel>();
		ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();
		int defaultCityIndex;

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

		public ArrayList<OtherServicesModel> getServerList() {
			return serverList;
		}

		public int getDefaultCityIndex() {
			return defaultCityIndex;
		}

		public void setDefaultCityIndex(int defaultCityIndex) {
			this.defaultCityIndex = defaultCityIndex;
		}
	}
}
