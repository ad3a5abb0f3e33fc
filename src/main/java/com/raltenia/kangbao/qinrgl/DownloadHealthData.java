/*
 * Fetches one page of a user's health records from a SOAP web service on a background thread, and
 * hands the outcome to handleResponse on the main thread. The constructor fixes the query (uid,
 * fid, type, page, pageSize) and sets up a main-looper Handler. excute() sends the request, parses
 * the JSON reply into Bloodsugar, BloodPressure or StepsM objects, and stores them and a status
 * code in the shared resObj. It then posts a message, so the subclass reads resObj only after the
 * worker has finished writing it.
 */
package com.raltenia.kangbao.qinrgl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.raltenia.kangbao.webservice.BaseServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 分页拉取用户后台健康数据
 *
 */
public abstract class DownloadHealthData extends BaseServer {
	
	private int uid;
	
	/**
	 * Sent to the service as a string (fid+""), while uid, type, page and pageSize go as ints.
	 */
	private long 		 fid;
	
	private int 		 type;
	
	private int 		 page;
	
	private int 		 pageSize;
	
	/**
	 * Created once per instance and filled in by excute; handleResponse receives this same object.
	 */
	private ResObj		 resObj;
	
	Handler handler;
	
	public DownloadHealthData(int uid,long fId,int type,int page,int pageSize) {
		this.uid=uid;
		this.fid=fId;
		this.type=type;
		this.page=page;
		this.pageSize=pageSize;
		resObj=new ResObj();
		// The Handler ignores the message contents: any message makes it call handleResponse with
		// resObj on the UI thread.
		handler=new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
			
		};
	}
	
	/**
	 * Each call starts a new thread, and every path ends in exactly one handler message, so
	 * handleResponse runs once per call.
	 */
	public void excute() {
		new Thread(new Runnable() {
			public void run() {
					HttpTransportSE ht = new HttpTransportSE("http://www.health-service.example/webservice/HealthDataSev.asmx?op=getByPage");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					SoapObject soapObject = new SoapObject("http://ww.health-service.example/",
							"getByPage");
					soapObject.addProperty("uid", uid);
					soapObject.addProperty("fId", fid+"");
					soapObject.addProperty("type", type);
					soapObject.addProperty("page", page);
					soapObject.addProperty("pageSize", pageSize);
					// dotNet mode makes ksoap2 encode the request the way .asmx services expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(soapObject);
					// A failed call is only logged. The response then usually can't be read,
					// response stays null, and RET_CODE stays 11.
					try {
						ht.call("http://ww.health-service.example/getByPage", envelope);
					} catch (Exception e) {
						Log.e("http://ww.health-service.example/getByPage", e.toString());
					}
					SoapPrimitive response = null;
					try {
						response = (SoapPrimitive) envelope.getResponse();
					} catch (Exception e) {
						Log.e("http://ww.health-service.example/getByPage", e.toString());
					}
					// Default status: 11 stands when no response was read, 1 when the server
					// reported success, 0 when it reported any other code, and 12 when the JSON
					// failed to parse.
					resObj.setRET_CODE(11);
					if (response != null) {
						try {
							JSONObject jo = new JSONObject(response.toString());
							int code = jo.getInt("RET_CODE");
							if (code == 1) {
								resObj.setRET_CODE(1);
								List<Object> list=new ArrayList<Object>();
								JSONArray ja = jo.getJSONArray("data");
								// The outer object's type chooses the model class (1 steps, 4
								// blood sugar, 8 blood pressure). The inner data.type is stored
								// separately with setType. Records of any other outer type are
								// read but never added to the list.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jb = ja.getJSONObject(i);
									int _type = jb.getInt("type");
									long fId=jb.getLong("fId");
									JSONObject jb2 = jb.getJSONObject("data");
									// These common fields are read with getX, which throws if a
									// key is missing. One bad record turns the whole page into
									// RET_CODE 12, and no list is stored.
									Calendar datetime = TimeHelper.fromDateTimeStr(jb2.getString("datetime"));
									String id = jb2.getString("id");
									int userId = jb2.getInt("userId");
									int type = jb2.getInt("type");
									String deviceAddress = jb2.getString("deviceAddress");
									if(_type==4){
										float dt=Float.parseFloat(jb2.getString("data"));
										int state=jb2.getInt("state");
										Bloodsugar bloodsugar=new Bloodsugar();
										bloodsugar.setId(id);
										bloodsugar.setUserId(userId);
										bloodsugar.setfId(fId);
										bloodsugar.setType(type);
										bloodsugar.setData(dt);
										bloodsugar.setDatetime(datetime);
										bloodsugar.setDeviceAddress(deviceAddress);
										bloodsugar.setState(state);
										list.add(bloodsugar);
									}

									if(_type==8){
										int disdata=jb2.getInt("disdata"); 
										int herdata=jb2.getInt("herdata"); 
										int sysdata=jb2.getInt("sysdata");
										BloodPressure bloodPressure=new BloodPressure();
										bloodPressure.setId(id);
										bloodPressure.setUserId(userId);
										bloodPressure.setfId(fId);
										bloodPressure.setType(type);
										bloodPressure.setDisdata(disdata);
										bloodPressure.setHerdata(herdata);
										bloodPressure.setSysdata(sysdata);
										bloodPressure.setDatetime(datetime);
										bloodPressure.setDeviceAddress(deviceAddress);
										list.add(bloodPressure);
									}
									if (_type==1) {
										  String calorie=jb2.getString("calorie");
										  String distance=jb2.getString("distance");
										  String steps=jb2.getString("steps");
										  String stepsRun=jb2.getString("stepsRun");
										  String allTimeCalorie=jb2.getString("allTimeCalorie");
										  String allTimeDistance=jb2.getString("allTimeDistance");
										  String allTimeSteps=jb2.getString("allTimeSteps");
										  String alwaysCalorie=jb2.getString("alwaysCalorie");
										  String alwaysDistance=jb2.getString("alwaysDistance");
										  String alwaysSteps=jb2.getString("alwaysSteps");
										  StepsM stepsM =new StepsM();
										  stepsM.setId(id);
										  stepsM.setUserId(userId);
										  stepsM.setfId(fId);
										  stepsM.setType(type);
										  stepsM.setCalorie(calorie);
										  stepsM.setDistance(distance);
										  stepsM.setSteps(steps);
										  stepsM.setStepsRun(stepsRun);
										  stepsM.setDeviceAddress(deviceAddress);
										  stepsM.setDatetime(datetime);
										  stepsM.setAllTimeCalorie(allTimeCalorie);
										  stepsM.setAllTimeDistance(allTimeDistance);
										  stepsM.setAllTimeSteps(allTimeSteps);
										  stepsM.setAlwaysCalorie(alwaysCalorie);
										  stepsM.setAlwaysDistance(alwaysDistance);
										  stepsM.setAlwaysSteps(alwaysSteps);
										  list.add(stepsM);
									}
								}
								// Only reached when every record parsed, so the "data" key in
								// resObj.data holds the complete page.
								Log.i("HealthData_UploadSev:getByUploadTime", list.size()+"");
								resObj.data.put("data", list);
							} else {
								resObj.setRET_CODE(0);
							}
						} catch (JSONException e) {
							resObj.setRET_CODE(12);
						}
					}
					// Sent on success and on every failure path alike, so the callback always
					// fires.
					handler.sendEmptyMessage(0);
			}
		}).start();
		
	
	}
	
	/**
	 * Called on the main thread, so subclasses can update views directly.
	 */
	public abstract void handleResponse(ResObj resObj);
	
	/**
	 * Status and payload passed to handleResponse. data contains the "data" list only when
	 * RET_CODE is 1.
	 */
	public class ResObj{
		
		private int RET_CODE;
		
		private Map<String, Object> data=new HashMap<String, Object>();

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public Map<String, Object> getData() {
			return data;
		}

		public void setData(Map<String, Object> data) {
			this.data = data;
		}
	}

}
