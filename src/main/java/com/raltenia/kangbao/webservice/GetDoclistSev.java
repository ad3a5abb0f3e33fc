/*
 * Loads a page of doctors, filtered by department, hospital and user, from a SOAP service on a
 * worker thread. excute sends the five constructor values, parses the reply's JSON array into
 * DoctorM entries, each with an optional list of HShouq records, and adds them to the shared
 * resObj. The outcome takes one of two routes. A server code 0 or a fully parsed list posts to
 * handler, which calls handleResponse on the main thread. A missing reply (11) or a parse error
 * (12) only sends the code to handlerMes, so handleResponse is not called for every excute.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.DoctorM;
import com.raltenia.kangbao.models.HShouq;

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

public abstract class GetDoclistSev extends BaseServer {
	private int departId;// 科室ID
	private int page;
	private int pcount;
	private int hospital;
	private int uid;
	/**
	 * Created once; doctor entries from repeated excute calls accumulate in its list because the
	 * list is never cleared.
	 */
	private ResObj resObj;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleResponse(resObj);
		}

	};

	/**
	 * Holds the server's code and the doctor list; the list keeps any doctors added before a parse
	 * error.
	 */
	public class ResObj {
		private int RET_CODE;// 执行结果
		private List<DoctorM> data;// 医生列表
		
		public ResObj() {
			data = new ArrayList<DoctorM>();
		}

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<DoctorM> getData() {
			return data;
		}

		public void setData(List<DoctorM> data) {
			this.data = data;
		}

	}

	/**
	 * hostitalArg is stored as hospital and sent under the property name "hostital".
	 */
	public GetDoclistSev(int pageArg,int pcountArg,int departIdArg,int hostitalArg,int uidArg) {
		departId = departIdArg;
		page = pageArg;
		pcount = pcountArg;
		hospital = hostitalArg;
		uid = uidArg;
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
						"http://www.api-host.example/webservice/DoctorData.asmx?op=getList");
				// 设置序列化
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// p设置调用的方法
				SoapObject soapObject = new SoapObject("http://ns-doctor.example/",
						"getList");
				soapObject.addProperty("page", page);
				soapObject.addProperty("pcount", pcount);
				soapObject.addProperty("dpmId", departId);
				soapObject.addProperty("hostital", hospital);
				soapObject.addProperty("uid", uid);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(soapObject);

				try {
					ht.call("http://ns-doctor.example/getList",
							envelope);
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

				// Default code when no reply was read; it reaches only handlerMes, never
				// handleResponse.
				resObj.setRET_CODE(11);

				if (ret != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(ret.toString());
						int RET_CODE = jsonObject.getInt("RET_CODE");
						// A server code 0 is reported through handler and the thread returns at
						// once, so handlerMes gets nothing in this case.
						if (RET_CODE == 0) {
							resObj.setRET_CODE(0);
							handler.sendEmptyMessage(0);
							return;
						}
						// Any other code, such as 1 or 2, is treated as carrying a data array; if
						// data is absent this throws and ends as 12.
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							DoctorM doctorM = new DoctorM();
							JSONObject doctorObj = data.getJSONObject(i);

							int id = doctorObj.getInt("Id");
							String name = doctorObj.getString("Name");
							String auth = doctorObj.getString("Auth");
							int dpmId = doctorObj.getInt("DpmId");
							String depart = doctorObj.getString("Depart");
							int gender = doctorObj.getInt("Gender");
							// Grade values arrive as strings. A non-numeric one throws
							// NumberFormatException, which is handled below like bad JSON.
							float grade1 = Float.parseFloat(doctorObj.getString("Grade1"));
							float grade2 = Float.parseFloat(doctorObj
									.getString("Grade2"));
							float gradeTotal = Float.parseFloat(doctorObj
									.getString("GradeTotal"));
							// This local String shadows the int hospital field for the rest of the
							// loop body.
							String hospital = doctorObj.getString("Hospital");
							String pic = doctorObj.getString("Pic");
							int state = doctorObj.getInt("State");
							String tel = doctorObj.getString("Tel");
							String type = doctorObj.getString("Type");

							List<HShouq> shouqList = new ArrayList<HShouq>();

							// 授权列表可能不存在，缺失时忽略
							try {
								// A missing or malformed ShouqList, or a bad entry, is swallowed
								// by the empty catch: entries read before the failure are kept,
								// and a missing list leaves the doctor with an empty one.
								JSONArray ShouqArray = doctorObj
										.getJSONArray("ShouqList");
								for (int j = 0; j < ShouqArray.length(); j++) {
									JSONObject shouqObj = ShouqArray
											.getJSONObject(j);

									long FId = shouqObj.getLong("FId");
									String FName = shouqObj.getString("FName");
									int DataTypes = shouqObj
											.getInt("DataTypes");

									HShouq shouq = new HShouq();
									shouq.setDataTypes(DataTypes);
									shouq.setfId(FId);
									shouq.setfName(FName);
									// Each record is stamped with the uid the request was made
									// for, not with a value from the JSON.
									shouq.setUid(uid);
									shouqList.add(shouq);
								}

							} catch (Exception e) {
							}

							doctorM.setDoctorId(id);							
							doctorM.setAuth(auth);
							doctorM.setDepartId(dpmId);
							// The server's Type string is stored as the doctor's duty.
							doctorM.setDoctorDuty(type);
							doctorM.setDoctorId(id);
							doctorM.setDoctorDepart(depart);
							doctorM.setDoctorImage(pic);
							doctorM.setDoctorName(name);
							doctorM.setGender(gender);
							doctorM.setGrade1(grade1);
							doctorM.setGrade2(grade2);
							doctorM.setGradeTotal(gradeTotal);
							doctorM.setHospital(hospital);
							doctorM.setState(state);
							doctorM.setTel(tel);
							doctorM.setShouqList(shouqList);

							resObj.getData().add(doctorM);

						}
						// The server's own code is copied through, so success here is any nonzero
						// value, not only 1.
						resObj.setRET_CODE(RET_CODE);
						// Returning here skips handlerMes; only the error paths below reach it.
						handler.sendEmptyMessage(0);
						return;
					} catch (JSONException e) {
						// Code 12 covers both malformed JSON and a grade string that is not a
						// number; handleResponse is not called for it.
						resObj.setRET_CODE(12);
					} catch (NumberFormatException e) {
						resObj.setRET_CODE(12);
					}
				}

				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * Called on the main thread only when the server replied with code 0 or the whole doctor list
	 * parsed; RET_CODE then holds the server's value.
	 */
	public abstract void handleResponse(final ResObj resObj);
}
