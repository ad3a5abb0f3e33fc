/*
 * Fetches one page of general services through getServiceList, filtered by category, organisation
 * and city, and delivers them to handleResponse on the main thread. excute sends the request on a
 * worker thread, fills the shared ResObj, then posts to the main-looper Handler and to handlerMes.
 * The static getService parses each entry and is also used by both overseas service classes, so
 * any change to its field rules affects those replies too.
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
 * 其他服务列表（健康体检等）：按分类、机构、城市查询（城市 -1 表示全部）
 */
public abstract class getOtherService extends BaseServer {
	Context context;
	int page, pageSize, categoryId, orgId, cityId;
	private Handler handler;
	private ResObj resObj;

	public getOtherService(Context context, int page, int pageSize,
			int categoryId, int orgId, int cityId) {
		this.context = context;
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
		this.orgId = orgId;
		this.cityId = cityId;
		resObj = new ResObj();
		// The Handler's main looper makes handleResponse run on the UI thread. Its message only
		// signals that resObj is finished.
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
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getServiceList");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getServiceList");
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				soapObject.addProperty("categoryId", categoryId);
				soapObject.addProperty("orgId", orgId);
				soapObject.addProperty("cityId", cityId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null;
				// The code stays 11 when the call throws, and 12 when the reply cannot be read or
				// parsed. Otherwise the server's own code replaces it.
				resObj.setRET_CODE(11);
				try {
					ht.call("http://service-ns.example/getServiceList", envelope);
					resObj.setRET_CODE(12);
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("getOtherService", e.toString());
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						if (code == 1) {
							resObj.setCityList(GetCityAndDivisionAddHospitalServer.getCitys(jsonObject));
							// This reads cityList back from resObj, so it must follow setCityList.
							// A missing defaultCityId is passed to getCityIndex as -1.
							resObj.setDefaultCityIndex(GetCityAndDivisionAddHospitalServer.getCityIndex(
									resObj.getCityList(), jsonObject.optInt("defaultCityId", -1)));
							JSONArray data = jsonObject.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								// Entries are appended to the list created with ResObj. One bad
								// entry ends the loop with the earlier entries kept and the code
								// set to 12.
								resObj.getServerList().add(getService(data.getJSONObject(i)));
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

	/** 与 getOtherServiceDetail 相同的解析：图片路径加主机名，价格显示为 "￥x元" */
	static OtherServicesModel getService(JSONObject json) throws Exception {
		OtherServicesModel otherServer = new OtherServicesModel();
		// Every field here is read with getString, getInt or getDouble, so a single missing field
		// throws and fails the whole reply.
		otherServer.setCitys(json.getString("citys").split(";"));
		otherServer.setId(json.getInt("id"));
		otherServer.setSevIco(json.getString("sevIco"));
		otherServer.setSevIntroduction(json.getString("sevIntroduction"));
		otherServer.setSevProIntroduction(json.getString("sevProIntroduction"));
		otherServer.setWeiXinPayUrl(json.getString("weiXinPayUrl"));
		// getDouble needs a numeric value, so a non-numeric price fails the entry instead of
		// falling back.
		otherServer.setPriceNow(json.getDouble("sevPriceNow"));
		String[] pics = json.getString("sevIntroPic").split(";");
		for (int j = 0; j < pics.length; j++) {
			// Each picture path gets the site root prefix. For example, "a.jpg;b.jpg" becomes two
			// full addresses, one for each name.
			pics[j] = "http://www.health-service.example/" + pics[j];
		}
		otherServer.setSevIntroPic(pics);
		otherServer.setTopTxt(json.getString("topTxt"));
		otherServer.setSevName(json.getString("sevName"));
		otherServer.setSevOrgIntroduction(json.getString("sevOrgIntroduction"));
		// The display price wraps the raw text. For example, "99" becomes ￥99元.
		otherServer.setSevPriceNow("￥" + json.getString("sevPriceNow") + "元");
		otherServer.setSevPriceOriginal(json.getString("sevPriceOriginal"));
		// The extension text is joined directly onto the phone number with no separator, and it is
		// also stored on its own by setSevZhuanjie.
		otherServer.setSevTel(json.getString("sevTel") + json.getString("sevZhuanjie"));
		otherServer.setSevTime(json.getString("sevTime"));
		pics = json.getString("sevTopPic").split(";");
		for (int j = 0; j < pics.length; j++) {
			pics[j] = "http://www.health-service.example/" + pics[j];
		}
		otherServer.setSevTopPic(pics);
		otherServer.setSevZhuanjie(json.getString("sevZhuanjie"));
		otherServer.setSevOrgName(json.getString("sevOrgName"));
		return otherServer;
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		ArrayList<CityModel> cityList = new ArrayList<CityModel>();
		ArrayList<OtherServicesModel> serverList = new ArrayList<OtherServicesModel>();
		/**
		 * The default city index is computed only for code 1. For any other code it keeps its int
		 * default of 0.
		 */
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
