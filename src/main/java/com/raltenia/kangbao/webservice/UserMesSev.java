package com.raltenia.kangbao.webservice;

import android.util.Log;

import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.models.LoginInfo;
import com.raltenia.kangbao.models.OrderDocM;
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

/**
 * getNoReadMes works synchronously on the caller's thread, so it must not run on the Android main
 * thread. Each item's mtype decides which model is built.
 */
public abstract class UserMesSev extends BaseServer {
	/**
	 * Items with any mtype other than these four are skipped without error.
	 */
	private static final int mtype_chat = 1;
	private static final int mtype_chatmes = 2;
	private static final int mtype_orderDoc = 4;
	private static final int mtype_loginInfo = 6;

	/**
	 * There is one resObj per instance. data and userMesId carry over between calls, since nothing
	 * here resets them.
	 */
	private ResObj resObj = new ResObj();

	public void getNoReadMes(int uid, String loginInfo, long lastId) {
		final String namespace = "http://ww.health-app.example/";
		final String serviceURL = "https://www.health-app.example/webservice/UserMesSev.asmx?op=getNoReadMes3";
		final String methodName = "getNoReadMes3";

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(namespace, methodName);
		soapObject.addProperty("uid", uid);
		// utype, state and deviceType are fixed at 1 for every request.
		soapObject.addProperty("utype", 1);
		soapObject.addProperty("state", 1);
		soapObject.addProperty("loginInfo", loginInfo);
		soapObject.addProperty("deviceType", 1);
		soapObject.addProperty("lastId", lastId);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			ht.call(namespace + methodName, envelope);
		} catch (IOException e) {
			Log.e("UserMesSev", e.toString());
		} catch (XmlPullParserException e) {
			Log.e("UserMesSev", e.toString());
		} catch (Exception e) {
			Log.e("UserMesSev", e.toString());
		}

		SoapPrimitive object = null;
		try {
			object = (SoapPrimitive) envelope.getResponse();
		} catch (Exception e) {
			Log.e("UserMesSev", e.toString());
		}
		// Unlike the other services, a failed call and a parse error both leave RET_CODE at 0, so
		// they cannot be told apart from a server-sent 0.
		resObj.setRET_CODE(0);
		if (object != null) {
			try {
				JSONObject json = new JSONObject(object.toString());
				int RET_CODE = json.getInt("RET_CODE");

				JSONArray datas = json.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject jsData = datas.getJSONObject(i);
					int id = jsData.getInt("id");
					int uidInServer = jsData.getInt("uid");
					int mtype = jsData.getInt("mtype");

					JSONObject jsMdata = jsData.getJSONObject("data");
					// userMesId only grows and keeps the highest id seen. For example, ids 5, 9, 7
					// leave 9. It starts at 0, so ids of 0 or below never change it.
					if (resObj.userMesId < id) {
						resObj.userMesId = id;
					}

					if (mtype == mtype_chat) {
						int oid = jsMdata.getInt("id");
						int ouid = jsMdata.getInt("uid");
						int odid = jsMdata.getInt("did");
						int odpmId = jsMdata.getInt("dpmId");
						int oflag = jsMdata.getInt("flag");
						int ogender = jsMdata.getInt("gender");
						int oage = jsMdata.getInt("age");
						int otype = jsMdata.getInt("type");
						String opicUrl = jsMdata.getString("picUrl");
						String oquestion = jsMdata.getString("question");
						Calendar ostartTime = TimeHelper
								.fromDateTimeStr(jsMdata.getString("startTime"));

						ChatM chatM = new ChatM();
						chatM.setId(oid);
						chatM.setUid(ouid);
						chatM.setDid(odid);
						chatM.setDpmId(odpmId);
						chatM.setQuestion(oquestion);
						chatM.setPicUrl(opicUrl);
						chatM.setGender(ogender);
						chatM.setAge(oage);
						chatM.setFlag(oflag);
						chatM.setType(otype);
						chatM.setTime(ostartTime);
						// Chats are stored as locally read and stamped with the device's current
						// time.
						chatM.setLocalRead(1);
						chatM.setLastUpTime(Calendar.getInstance());

						resObj.data.add(chatM);
					} else if (mtype == mtype_chatmes) {
						int oid = jsMdata.getInt("id");
						int ouid = jsMdata.getInt("uid");
						int ocid = jsMdata.getInt("cid");
						String opicUrl = jsMdata.getString("picUrl");
						String otxt = jsMdata.getString("txt");
						Calendar omtime = TimeHelper
								.fromDateTimeStr(jsMdata.getString("mtime"));

						ChatMesM chatMesM = new ChatMesM();
						chatMesM.setId(oid);
						chatMesM.setCid(ocid);
						chatMesM.setUid(ouid);
						chatMesM.setTxt(otxt);
						chatMesM.setTime(omtime);
						chatMesM.setPicUrl(opicUrl);

						resObj.data.add(chatMesM);
					} else if (mtype == mtype_orderDoc) {
						int Id = jsMdata.getInt("Id");
						String DDate = jsMdata.getString("DDate").trim();
						// The server's placeholder date is cleared to an empty string before
						// TimeHelper.fromDateStr sees it.
						if (DDate.endsWith("1900-01-01 00:00:00")) {
							DDate = "";
						}
						String DName = jsMdata.getString("DName");
						String DWords = jsMdata.getString("DWords");
						int Did = jsMdata.getInt("Did");
						int Flag = jsMdata.getInt("Flag");
						String LastUpdateTime = jsMdata
								.getString("LastUpdateTime");
						String UDate = jsMdata.getString("UDate");
						String UName = jsMdata.getString("UName");
						String UPic = jsMdata.getString("UPic");
						String UPostTime = jsMdata.getString("UPostTime");
						String UTel = jsMdata.getString("UTel");
						String UWords = jsMdata.getString("UWords");
						int Uage = jsMdata.getInt("Uage");
						int Ugender = jsMdata.getInt("Ugender");
						int Uid = jsMdata.getInt("Uid");

						OrderDocM orderDocM = new OrderDocM();
						orderDocM.setId(Id);
						orderDocM.setdDate(TimeHelper.fromDateStr(DDate));
						orderDocM.setDid(Did);
						orderDocM.setdName(DName);
						orderDocM.setdWords(DWords);
						orderDocM.setFlag(Flag);
						orderDocM.setLastUpdateTime(TimeHelper
								.fromDateTimeStr(LastUpdateTime));
						orderDocM.setReaded(1);
						orderDocM.setUage(Uage);
						orderDocM.setuDate(TimeHelper.fromDateStr(UDate));
						orderDocM.setUgender(Ugender);
						orderDocM.setUid(Uid);
						orderDocM.setuName(UName);
						orderDocM.setuPic(UPic);
						orderDocM.setuPostTime(TimeHelper
								.fromDateTimeStr(UPostTime));
						orderDocM.setuTel(UTel);
						orderDocM.setuWords(UWords);

						resObj.data.add(orderDocM);
					} else if (mtype == mtype_loginInfo) {
						String oLoginInfo = jsMdata.getString("loginInfo");

						LoginInfo info = new LoginInfo();
						info.setLoginInfo(oLoginInfo);
						resObj.data.add(info);
					}

				}
				// This is set only after every item has parsed. A JSON error midway leaves code 0,
				// while items built before it stay in data.
				resObj.setRET_CODE(RET_CODE);

			} catch (JSONException e) {
				resObj.setRET_CODE(0);
			}
		}
		handleResponse(resObj);
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		private List<Object> data = new ArrayList<Object>();
		private int userMesId;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<Object> getData() {
			return data;
		}

		public void setData(List<Object> data) {
			this.data = data;
		}

		public int getUserMesId() {
			return userMesId;
		}

		public void setUserMesId(int userMesId) {
			this.userMesId = userMesId;
		}

	}

}
