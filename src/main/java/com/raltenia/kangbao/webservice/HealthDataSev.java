/*
 * Sends health records and sharing permissions to a SOAP web service and turns its JSON replies
 * into model objects for a subclass callback. Every method follows the same path: it builds a
 * SoapObject named after the operation, posts it through HttpTransportSE, reads the reply as a
 * SoapPrimitive whose text is JSON carrying RET_CODE, and writes the outcome into the single
 * shared resObj. The codes written are 1 for success, 0 for any other server code, 11 when no
 * usable reply arrived, 12 when the JSON could not be read, and 2 from Shouquan_get only. upLoad2
 * and getByUploadTime do the request on the calling thread and call handleResponse there. Every
 * other method starts its own thread and ends by messaging the main-thread handler and handlerMes.
 * Because all calls write into the same resObj and nothing here clears its map, a key put by one
 * call stays visible to later calls until it is overwritten.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.utils.TimeHelper;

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
 * Subclasses supply handleResponse and then call the request methods; each instance owns one
 * resObj that every request reuses.
 */
public abstract class HealthDataSev extends BaseServer{
	/**
	 * Map key under which a call stores its parsed list: health records, HShouq permissions or
	 * WeixinBind entries, depending on the method.
	 */
	public static final String key_data="key_data";
	/**
	 * Map key for the Long upload time returned by upLoad2 and the highest upload time seen by
	 * getByUploadTime.
	 */
	public static final String key_uploadTime="key_uploadTime";
	
	/**
	 * Endpoint every request posts to; each method appends "?op=" and its operation name.
	 */
	private static final String HealthDataSev_Url="http://www.healthdata.example/webservice/HealthDataSev.asmx";
	/**
	 * Used both as the namespace of each SoapObject and as the prefix of the SOAP action passed to
	 * ht.call.
	 */
	private static final String webservice_host="http://ww.healthdata.example/";
	
	/**
	 * One result holder shared by every request on this instance; each call overwrites RET_CODE
	 * and adds to its map instead of creating a new holder.
	 */
	private ResObj resObj= new ResObj();
	/**
	 * Bound to the main looper, so the threaded methods can hand their result back to the UI
	 * thread; the message content is ignored.
	 */
	private Handler handler= new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			// Reads resObj when the message is handled, not when it is sent, so it shows whatever
			// the most recent request has written by then.
			handleResponse(resObj);
		};
	};
	/**
	 * Runs on the caller's thread for upLoad2 and getByUploadTime, and on the main thread (through
	 * handler) for all other methods.
	 */
	public abstract void handleResponse(ResObj resObj);
	/**
	 * Inner, non-static class, so each instance is tied to the HealthDataSev that created it.
	 */
	public class ResObj{
		/**
		 * Holds 1, 0, 11, 12 or 2 as set by the request methods; its value before any request is
		 * 0.
		 */
		private int RET_CODE;
		/**
		 * Filled directly through resObj.data by the request methods, keyed by key_data and
		 * key_uploadTime.
		 */
		private Map<String,Object> data=new HashMap<String,Object>();
		public int getRET_CODE() {
			return RET_CODE;
		}
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		public Map<String, Object> getData() {
			return data;
		}
		/**
		 * Replaces the whole map; the request methods write into whichever map is current at that
		 * moment.
		 */
		public void setData(Map<String, Object> data) {
			this.data = data;
		}
		
	}

	/**
	 * 上传数据
	 * @param id //PK guid
	 * @param uid // 用户Id
	 * @param fId
	 * @param type
	 * @param time
	 * @param data
	 * @param isLast //是否最后一个包
	 */
	public void upLoad2(String id,int uid,long fId,int type,String time,String data,boolean isLast){
		// Uploads one record synchronously: the network call and handleResponse both run on the
		// calling thread, so the caller must already be off the main thread.
		Log.i("HealthData_UploadSev:upLoad", data);

		String method="upLoad2";
		// The operation name also goes into the query string here, and into the SOAP action at the
		// call below.
		HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(webservice_host, method);
		soapObject.addProperty("id",id);
		soapObject.addProperty("uid",uid);
		soapObject.addProperty("fId",fId);
		soapObject.addProperty("type",type);
		soapObject.addProperty("time",time);
		soapObject.addProperty("data",data);
		soapObject.addProperty("isLast",isLast);
		// dotNet makes ksoap2 encode the request the way .NET services expect; it must be set
		// before the envelope is written.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		// A failed call is only logged; execution continues so the response check below can report
		// 11.
		try {
			ht.call(webservice_host+method, envelope);
		} catch (Exception e) {
			Log.e("HealthData_UploadSev:upload", e.toString());
		}
		SoapPrimitive response = null;
		try {
			// A reply that is not a SoapPrimitive makes the cast throw; the catch leaves response
			// null, which again ends in code 11.
			response =(SoapPrimitive) envelope.getResponse();
		} catch (Exception e) {
			Log.e("HealthData_UploadSev:upload", e.toString());
		}
		// 11 is set first so that every path without a response keeps it; the branches below
		// overwrite it only when a reply was received.
		resObj.setRET_CODE(11);
		if(response!=null){
			try {
				// Any reply that is not a JSON object, or that lacks RET_CODE, throws
				// JSONException and ends in 12.
				JSONObject jsonObject= new JSONObject(response.toString());
				int ret_code=jsonObject.getInt("RET_CODE");
				// If RET_CODE is 1 but uploadTime is missing, getLong throws before the code is
				// set to 1, so the result is 12 rather than a success without a time.
				if(ret_code==1){
					long uploadTime = jsonObject.getLong("uploadTime");
					resObj.setRET_CODE(1);
					// The time is stored as a Long under key_uploadTime; on failure any earlier
					// value stays in the map.
					resObj.data.put(key_uploadTime, uploadTime);
				}else{
					resObj.setRET_CODE(0);
				}
				
			} catch (JSONException e) {
				resObj.setRET_CODE(12);
			}
		}
		handleResponse(resObj);
	}
	/**
	 * Fetches records uploaded after uploadTime, synchronously on the calling thread, and returns
	 * them together with the newest upload time seen.
	 */
	public void getByUploadTime(int uid,long uploadTime){

		String method="getByUploadTime";
		HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(webservice_host, method);
		// Unlike upLoad2, uid and uploadTime are sent as strings here.
		soapObject.addProperty("uid",uid+"");
		soapObject.addProperty("uploadTime", uploadTime+"");
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call(webservice_host+method, envelope);
		} catch (Exception e) {
			Log.e("HealthData_UploadSev:getByUploadTime", e.toString());
		}
		SoapPrimitive response = null;
		try {
			response =(SoapPrimitive) envelope.getResponse();
		} catch (Exception e) {
			Log.e("HealthData_UploadSev:getByUploadTime", e.toString());
		}
		// Same result rule as upLoad2: 11 without a reply, 12 on unreadable JSON, 0 for any
		// RET_CODE other than 1.
		resObj.setRET_CODE(11);
		if(response!=null){
			try {
				JSONObject jsonObject= new JSONObject(response.toString());
				int ret_code=jsonObject.getInt("RET_CODE");
				if(ret_code==1){
					resObj.setRET_CODE(1);
					
					JSONArray ja=null;
					List<Object> list= new ArrayList<Object>();
					// A missing data array throws JSONException; RET_CODE, already set to 1, is
					// then overwritten with 12 and no list is stored.
					ja = jsonObject.getJSONArray("data");
				
					for(int i=0;i<ja.length();i++){
						JSONObject jb=ja.getJSONObject(i);
						int _type=jb.getInt("type");
						long _uploadTime=jb.getLong("uploadTime");
						// Keeps the largest upload time seen, starting from the argument. With an
						// argument of 1000 and records at 1200 and 1100, 1200 is stored under
						// key_uploadTime; with no records the argument is returned unchanged. The
						// caller can pass this value to the next call.
						if(uploadTime<_uploadTime){
							uploadTime=_uploadTime;
						}
						
						// These fields are read outside the per-type try blocks, so a record
						// missing fId, data, datetime, id, userId, type or deviceAddress throws to
						// the outer catch. That drops the whole list and leaves code 12.
						long fId=jb.getLong("fId");
						JSONObject jb2=jb.getJSONObject("data");
						// The record's datetime string is turned into a Calendar before the record
						// type is checked.
						Calendar datetime =TimeHelper.fromDateTimeStr(jb2.getString("datetime"));
						
						String id = jb2.getString("id");
						int userId =jb2.getInt("userId");
						int type = jb2.getInt("type");
						String deviceAddress = jb2.getString("deviceAddress");
						
						//如果是血糖数据
						if(_type==4){
							// Only NumberFormatException is caught here, so a non-numeric data
							// value drops just this record. A missing data or state key throws
							// JSONException past this block and ends the whole call with 12.
							try{
							float dt = Float.parseFloat(jb2.getString("data"));
							int state = jb2.getInt("state");
							Bloodsugar bloodsugar= new Bloodsugar();
							bloodsugar.setId(id);
							bloodsugar.setUserId(userId);
							bloodsugar.setfId(fId);
							bloodsugar.setType(type);
							bloodsugar.setData(dt);
							bloodsugar.setDatetime(datetime);
							bloodsugar.setDeviceAddress(deviceAddress);
							bloodsugar.setState(state);
							list.add(bloodsugar);
							}catch(NumberFormatException e){
						
							}
						}
						//如果是血压数据
						if(_type==8){
							// Catches every exception, so a record missing any of the three
							// readings is dropped quietly and the loop continues.
							try{
							int disdata = jb2.getInt("disdata");
							int herdata = jb2.getInt("herdata");
							int sysdata = jb2.getInt("sysdata");
							BloodPressure bloodPressure= new BloodPressure();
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
							}catch(Exception e){
							
							}
						}
						
						//运动
						if(_type==1){
							// The per-interval, allTime and always values stay strings. The three
							// totals are read as ints, and a missing or non-integer total drops
							// the record with a stack trace.
							try{
							String calorie = jb2.getString("calorie");
							String distance = jb2.getString("distance");
							String steps = jb2.getString("steps");
							String stepsRun = jb2.getString("stepsRun");
							
							
							String allTimeCalorie = jb2.getString("allTimeCalorie");
							String allTimeDistance = jb2.getString("allTimeDistance");
							String allTimeSteps = jb2.getString("allTimeSteps");
							
							String alwaysCalorie = jb2.getString("alwaysCalorie");
							String alwaysDistance = jb2.getString("alwaysDistance");
							String alwaysSteps = jb2.getString("alwaysSteps");
							
							int steps_total = jb2.getInt("steps_total");
							int calorie_total = jb2.getInt("calorie_total");
							int distance_total = jb2.getInt("distance_total");
							StepsM stepsM= new StepsM();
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
							stepsM.setSteps_total(steps_total);
							stepsM.setCalorie_total(calorie_total);
							stepsM.setDistance_total(distance_total);
							list.add(stepsM);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						//睡眠
						if(_type==2){
							try{
							// Defaults used for any field the inner try below fails to read.
							String Total_Sleep_Time = "";
							String Start_Sleep_Time = "";
							String End_Sleep_Time = "";
							String Sleep_Level = "";
							int Wake_Up_Num = 0;
							String Deep_Sleep_time = "";
							String Shallow_Sleep_time = "";
							int Roll_Over_Num = 0;
							String sleep_spend = "";
							String dayData = "";
							int state = 0;
							// Fields are read in order, and the first failure stops the rest. If
							// wake_Up_Num is missing, the four strings before it are kept and
							// every later field keeps its "" or 0 default, yet the record is still
							// added.
							try{
							Total_Sleep_Time = jb2.getString("total_Sleep_Time");
							Start_Sleep_Time = jb2.getString("start_Sleep_Time");
							End_Sleep_Time = jb2.getString("end_Sleep_Time");
							Sleep_Level = jb2.getString("sleep_Level");
							Wake_Up_Num = jb2.getInt("wake_Up_Num");
							Deep_Sleep_time = jb2.getString("deep_Sleep_time");
							Shallow_Sleep_time = jb2.getString("shallow_Sleep_time");
							Roll_Over_Num = jb2.getInt("roll_Over_Num");
							sleep_spend = jb2.getString("sleep_spend");
							dayData = jb2.getString("dayData");
							state = jb2.getInt("state");
							}catch(Exception e){
								e.printStackTrace();
							}
							// morData is read outside the inner try, so a record without it is
							// dropped by the enclosing catch.
							String morData = jb2.getString("morData");
							String nightData = "";
							// nightData is optional and stays "" when absent.
							try{
							nightData = jb2.getString("nightData");
							}catch(Exception e){
								e.printStackTrace();
							}
							Sleep sleep= new Sleep();
							sleep.setId(id);
							sleep.setUserId(userId);
							sleep.setfId(fId);
							sleep.setType(type);
							sleep.setTotal_Sleep_Time(Total_Sleep_Time);
							sleep.setStart_Sleep_Time(Start_Sleep_Time);
							sleep.setEnd_Sleep_Time(End_Sleep_Time);
							sleep.setSleep_Level(Sleep_Level);
							sleep.setDeviceAddress(deviceAddress);
							sleep.setDatetime(datetime);
							sleep.setWake_Up_Num(Wake_Up_Num);
							sleep.setDeep_Sleep_time(Deep_Sleep_time);
							sleep.setShallow_Sleep_time(Shallow_Sleep_time);
							sleep.setRoll_Over_Num(Roll_Over_Num);
							sleep.setSleep_spend(sleep_spend);
							sleep.setDayData(dayData);
							sleep.setState(state);
							sleep.setMorData(morData);
							sleep.setNightData(nightData);
							list.add(sleep);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						//体重
						if(_type==16){
							// Every reading is required; one missing or non-numeric key drops the
							// whole weight record. Doubles are narrowed to float.
							try{
							Weight weight= new Weight();
							weight.setId(id);
							weight.setUserId(userId);
							weight.setfId(fId);
							weight.setDatetime(datetime);
							weight.setDeviceAddress(deviceAddress);
							weight.setWeightdata((float) jb2.getDouble("weightdata"));
							weight.setFatdata((float) jb2.getDouble("fatdata"));
							weight.setBonedata((float) jb2.getDouble("bonedata"));
							weight.setMuscledata((float) jb2.getDouble("muscledata"));
							weight.setVisceralfatdata((float) jb2.getDouble("visceralfatdata"));
							weight.setMoisturedata((float) jb2.getDouble("moisturedata"));
							weight.setHeatdata((float) jb2.getDouble("heatdata"));
							weight.setBmidata((float) jb2.getDouble("bmidata"));
							list.add(weight);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
					}
					// The logged count can be lower than the array length because skipped and
					// failed records are not added.
					Log.i("HealthData_UploadSev:getByUploadTime",""+list.size());
					resObj.data.put(key_data,list);
					// Stored even when the list is empty, so the next call can resume from here.
					resObj.data.put(key_uploadTime, uploadTime);
				}else{
					resObj.setRET_CODE(0);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached also when a record fails at the shared fields above; the list built so
				// far is discarded.
				resObj.setRET_CODE(12);
			}
		}
		handleResponse(resObj);
	}
	/**
	 * Fetches history records for fId and type between startTime and endTime on a new thread.
	 * Parameters are final because the anonymous Runnable reads them.
	 */
	public void get(final int uid,final long fId,final int type,final String startTime,final String endTime){
	
		// The request runs off the caller's thread; the result comes back through handler and
		// handlerMes once parsing ends.
		new Thread(new Runnable() {
			public void run() {
				String method="getHistory";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid+"");
				soapObject.addProperty("fId", fId+"");
				soapObject.addProperty("type", type+"");
				soapObject.addProperty("startTime", startTime);
				soapObject.addProperty("endTime", endTime);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthDataSev:getHistory", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthDataSev:getHistory", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							resObj.setRET_CODE(1);
							
							JSONArray ja=null;
							List<Object> list= new ArrayList<Object>();
							ja = jsonObject.getJSONArray("data");
							Log.i("HealthDataSev:getHistory", ja.length()+"");
							for(int i=0;i<ja.length();i++){
								JSONObject jb=ja.getJSONObject(i);
								int _type=jb.getInt("type");
								
								
								// The record's own fId and type hide the method parameters here,
								// so models carry the server's values, not the ones requested.
								long fId=jb.getLong("fId");
								JSONObject jb2=jb.getJSONObject("data");
								Calendar datetime =TimeHelper.fromDateTimeStr(jb2.getString("datetime"));
								
								String id = jb2.getString("id");
								int userId =jb2.getInt("userId");
								int type = jb2.getInt("type");
								
								//如果是血糖数据
								if(_type==4){
									try{
										// deviceAddress is read inside each type's try block here,
										// unlike in getByUploadTime. For blood sugar, though, only
										// NumberFormatException is caught, so a missing key still
										// reaches the outer catch and gives 12.
										String deviceAddress = jb2.getString("deviceAddress");
										
										float dt = Float.parseFloat(jb2.getString("data"));
									int state = jb2.getInt("state");
									Bloodsugar bloodsugar= new Bloodsugar();
									bloodsugar.setId(id);
									bloodsugar.setUserId(userId);
									bloodsugar.setfId(fId);
									bloodsugar.setType(type);
									bloodsugar.setData(dt);
									bloodsugar.setDatetime(datetime);
									bloodsugar.setDeviceAddress(deviceAddress);
									bloodsugar.setState(state);
									// Every model built by this method is marked with flag 2;
									// getByUploadTime sets no flag.
									bloodsugar.setFlag(2);
									list.add(bloodsugar);
									}catch(NumberFormatException e){
								
									}
								}
								//如果是血压数据
								if(_type==8){
									try{
										// Any exception in this block, including a missing
										// deviceAddress, drops only this record.
										String deviceAddress = jb2.getString("deviceAddress");
										
									int disdata = jb2.getInt("disdata");
									int herdata = jb2.getInt("herdata");
									int sysdata = jb2.getInt("sysdata");
									BloodPressure bloodPressure= new BloodPressure();
									bloodPressure.setId(id);
									bloodPressure.setUserId(userId);
									bloodPressure.setfId(fId);
									bloodPressure.setType(type);
									bloodPressure.setDisdata(disdata);
									bloodPressure.setHerdata(herdata);
									bloodPressure.setSysdata(sysdata);
									bloodPressure.setDatetime(datetime);
									bloodPressure.setDeviceAddress(deviceAddress);
									bloodPressure.setFlag(2);
									list.add(bloodPressure);
									}catch(Exception e){
									
									}
								}
								//运动
								if(_type==1){
									
									try{
										String deviceAddress = jb2.getString("deviceAddress");
										
									
									
									String calorie = jb2.getString("calorie");
									String distance = jb2.getString("distance");
									String steps = jb2.getString("steps");
									String stepsRun = jb2.getString("stepsRun");
									
									
									String alwaysSteps = jb2.getString("alwaysSteps");
									String alwaysDistance = jb2.getString("alwaysDistance");
									String alwaysCalorie = jb2.getString("alwaysCalorie");
									
									String allTimeCalorie = jb2.getString("allTimeCalorie");
									String allTimeDistance = jb2.getString("allTimeDistance");
									String allTimeSteps = jb2.getString("allTimeSteps");
									// History step records carry no steps_total, calorie_total or
									// distance_total, unlike those from getByUploadTime.
									StepsM stepsM= new StepsM();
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
									stepsM.setFlag(2);
									list.add(stepsM);
									}catch(Exception e){
									}
								}
								//睡眠
								if(_type==2){
									// The fields read with get* are required, and any one missing
									// drops the record. The opt* fields below fall back to "" or 0
									// when absent.
									try{
									Sleep sleep= new Sleep();
									sleep.setId(id);
									sleep.setUserId(userId);
									sleep.setfId(fId);
									sleep.setType(type);
									sleep.setDatetime(datetime);
									sleep.setTotal_Sleep_Time(jb2.getString("total_Sleep_Time"));
									sleep.setStart_Sleep_Time(jb2.getString("start_Sleep_Time"));
									sleep.setEnd_Sleep_Time(jb2.getString("end_Sleep_Time"));
									sleep.setSleep_Level(jb2.getString("sleep_Level"));
									sleep.setWake_Up_Num(jb2.getInt("wake_Up_Num"));
									sleep.setRoll_Over_Num(jb2.getInt("roll_Over_Num"));
									sleep.setSleep_spend(jb2.getString("sleep_spend"));
									sleep.setDayData(jb2.getString("dayData"));
									// The five opt* calls never throw for a missing key, so they
									// cannot drop the record.
									sleep.setDeviceAddress(jb2.optString("deviceAddress"));
									sleep.setDeep_Sleep_time(jb2.optString("deep_Sleep_time"));
									sleep.setShallow_Sleep_time(jb2.optString("shallow_Sleep_time"));
									sleep.setState(jb2.optInt("state"));
									sleep.setMorData(jb2.optString("morData"));
									sleep.setNightData(jb2.optString("nightData"));
									sleep.setFlag(2);
									list.add(sleep);
									}catch(Exception e){
									}
								}
								
							}						
							// Type 16 records are not parsed here, so weight history never appears
							// in the list. key_uploadTime is not updated, so any earlier value
							// stays in the map.
							resObj.data.put(key_data,list);
						}else{
							resObj.setRET_CODE(0);
						}
						
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				// Posts to the main thread, where handleResponse receives resObj.
				handler.sendEmptyMessage(0);
				// Also passes the final code as the message what, so handlerMes receives 1, 0, 11
				// or 12.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
		
	}
	/**
	 * Asks the server to delete the record with this id; only a result code is reported and
	 * nothing is put in the map.
	 */
	public void userDelete(final String id){
		
		new Thread(new Runnable() {
			public void run() {
				String method="userDelete";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				// The id is the only property sent.
				soapObject.addProperty("id",id);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData_UploadSev:userDelete", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData_UploadSev:userDelete", e.toString());
				}
				// Result codes follow the same rule as the other methods, with no data attached on
				// success.
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	
	/*********************************************************************************************
	 * 授权
	 */
	
	public void Shouq(final int uid,final int fId,final int uid2,final int type,final String dataTypes){
		// Grants sharing to uid2 through the Shouquan operation. dataTypes is passed through as
		// given, and the ints are sent as typed properties rather than strings.
		new Thread(new Runnable() {
			public void run() {
				// Operation name differs from the method name; the four-argument overload below
				// calls Shouquan2 instead.
				String method="Shouquan";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				soapObject.addProperty("fId",fId);
				soapObject.addProperty("uid2",uid2);
				soapObject.addProperty("type",type);
				soapObject.addProperty("dataTypes", dataTypes);
				
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData_UploadSev:Shouquan", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData_UploadSev:Shouquan", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	
	/**
	 * Overload without fId that calls Shouquan2, sending the data types as one JSON string.
	 */
	public void Shouq(final int uid,final int uid2,final int type,final String jsonDataTypes){
		new Thread(new Runnable() {
			public void run() {
				String method="Shouquan2";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				soapObject.addProperty("uid2",uid2);
				soapObject.addProperty("type",type);
				soapObject.addProperty("jsonDataTypes", jsonDataTypes);
				
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:Shouquan", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:Shouquan", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	
	/**
	 * Reads the permissions between uid and uid2; success stores a List of HShouq under key_data.
	 */
	public void Shouquan_get(final int uid,final int uid2,final int type){
		new Thread(new Runnable() {
			public void run() {
				String method="Shouquan_get";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				soapObject.addProperty("uid2",uid2);
				soapObject.addProperty("type",type);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:Shouquan_get", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:Shouquan_get", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						// Code 2 is passed through as its own result, so callers can tell it apart
						// from the 0 given for every other non-1 code.
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							JSONObject ShouqObj=null;
							JSONArray ShouqArray=null;
							List<HShouq> shouqList= new ArrayList<HShouq>();
							{
								// The list is parsed inside its own try. If the second of three
								// entries lacks FName, only the first is kept and the result is
								// still 1. A missing data array gives an empty list.
								try{
									ShouqArray = jsonObject.getJSONArray("data");
								for(int j=0;j<ShouqArray.length();j++){
									ShouqObj= ShouqArray.getJSONObject(j);
									long FId=ShouqObj.getLong("FId");
									String FName= ShouqObj.getString("FName");
									int DataTypes=ShouqObj.getInt("DataTypes");
									
									HShouq shouq= new HShouq();
									shouq.setDataTypes(DataTypes);
									shouq.setfId(FId);
									shouq.setfName(FName);
									shouq.setUid(uid);
									// Each entry gets the requesting uid, not uid2.
									shouqList.add(shouq);
								}
								}catch(Exception e){
									
								}
							}
							resObj.data.put(key_data,shouqList);
							
						}else if(ret_code==2){
							resObj.setRET_CODE(2);
						}else{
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
	/*********************************************************************************************
	 * 群授权
	 */
	public void ShouquanChat_update(final long cid,final String jsonDataTypes){
		// Replaces the data types shared in the group identified by cid; only a result code is
		// reported.
		new Thread(new Runnable() {
			public void run() {
				String method="ShouquanChat_update";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("cid",cid);
				soapObject.addProperty("jsonDataTypes", jsonDataTypes);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:ShouquanChat_update", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:ShouquanChat_update", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	/**
	 * Reads the permissions for group cid into a List of HShouq under key_data, with the same
	 * partial-list rule as Shouquan_get.
	 */
	public void ShouquanChat_get(final long cid){
		new Thread(new Runnable() {
			public void run() {
				String method="ShouquanChat_get";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("cid",cid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:ShouquanChat_get", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:ShouquanChat_get", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							JSONObject ShouqObj=null;
							JSONArray ShouqArray=null;
							List<HShouq> shouqList= new ArrayList<HShouq>();
							{
								try{
									ShouqArray = jsonObject.getJSONArray("data");
								for(int j=0;j<ShouqArray.length();j++){
									ShouqObj= ShouqArray.getJSONObject(j);
									long FId=ShouqObj.getLong("FId");
									String FName= ShouqObj.getString("FName");
									int DataTypes=ShouqObj.getInt("DataTypes");
									
									// Unlike Shouquan_get, no uid is set on these entries.
									HShouq shouq= new HShouq();
									shouq.setDataTypes(DataTypes);
									shouq.setfId(FId);
									shouq.setfName(FName);
									shouqList.add(shouq);
								}
								}catch(Exception e){
									
								}
							}
							resObj.data.put(key_data,shouqList);
							
							
						}else{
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
	/*********************************************************************************************
	 * 微信授权
	 */
	public void ShouquanWeixin(final int uid,final String weixinNO,final String jsonDataTypes){
		// Grants data types to a WeChat account for uid; only a result code is reported.
		new Thread(new Runnable() {
			public void run() {
				String method="ShouquanWeixin";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				// The property is named weixinNo on the wire, whatever the Java parameter is
				// called.
				soapObject.addProperty("weixinNo",weixinNO);
				soapObject.addProperty("jsonDataTypes", jsonDataTypes);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:ShouquanWeixin", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:ShouquanWeixin", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	/**
	 * Unbinds a WeChat account from uid through the weixin_unbind operation; only a result code is
	 * reported.
	 */
	public void Weix_unbind(final int uid,final String weixinNO){
		new Thread(new Runnable() {
			public void run() {
				String method="weixin_unbind";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				soapObject.addProperty("weixinNo",weixinNO);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:weixin_unbind", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:weixin_unbind", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							
						}else{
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
	/**
	 * Lists the WeChat accounts bound to uid, each with its own HShouq permissions, as WeixinBind
	 * entries under key_data.
	 */
	public void getWeixinBindList(final int uid){
		new Thread(new Runnable() {
			public void run() {
				String method="getWeixinBindList";
				HttpTransportSE ht=new HttpTransportSE(HealthDataSev_Url+"?op="+method);	
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(webservice_host, method);
				soapObject.addProperty("uid",uid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(webservice_host+method, envelope);
				} catch (Exception e) {
					Log.e("HealthData:ShouquanWeixin", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response =(SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("HealthData:ShouquanWeixin", e.toString());
				}
				resObj.setRET_CODE(11);
				if(response!=null){
					try {
						JSONObject jsonObject= new JSONObject(response.toString());
						int ret_code=jsonObject.getInt("RET_CODE");
						if(ret_code==1){
							
							resObj.setRET_CODE(1);
							
							// Read outside any inner try, so a missing data array gives 12 after
							// RET_CODE had been set to 1.
							JSONArray data=jsonObject.getJSONArray("data");
							String WeiXinNO;
							String WeiXinName;
							int State;
							List<HShouq> shouqList;
							JSONArray ShouqArray=null;
							JSONObject ShouqObj=null;
							List<WeixinBind> weixinList= new ArrayList<WeixinBind>();
							JSONObject obj=null;
							for(int i=0;i<data.length();i++){
								obj= data.getJSONObject(i);
								// A bound entry missing WeiXinNO, WeiXinName or State also aborts
								// the whole call with 12, discarding entries already built.
								WeiXinNO=obj.getString("WeiXinNO");
								WeiXinName=obj.getString("WeiXinName");
								State=obj.getInt("State");
								shouqList= new ArrayList<HShouq>();
								{
									// Each bind's ShouqList is parsed with the same partial rule
									// as Shouquan_get, so a broken permission list never drops the
									// bind itself.
									try{
										ShouqArray = obj.getJSONArray("ShouqList");
									for(int j=0;j<ShouqArray.length();j++){
										ShouqObj= ShouqArray.getJSONObject(j);
										long FId=ShouqObj.getLong("FId");
										String FName= ShouqObj.getString("FName");
										int DataTypes=ShouqObj.getInt("DataTypes");
										
										HShouq shouq= new HShouq();
										shouq.setDataTypes(DataTypes);
										shouq.setfId(FId);
										shouq.setfName(FName);
										shouq.setUid(uid);
										shouqList.add(shouq);
									}
									}catch(Exception e){
										
									}
								}
								
								WeixinBind bind= new WeixinBind();
								bind.setShouqList(shouqList);
								bind.setState(State);
								bind.setWeixinName(WeiXinName);
								bind.setWeixinNO(WeiXinNO);
								weixinList.add(bind);
							}
							// The stored list follows the order of the server's data array.
							resObj.data.put(key_data,weixinList);
							
						}else{
							resObj.setRET_CODE(0);
						}
						
						
						
					} catch (JSONException e) {
						resObj.setRET_CODE(12);
					}
				}
				handler.sendEmptyMessage(0);
				// As in the other threaded methods, handler is messaged before handlerMes.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
}
