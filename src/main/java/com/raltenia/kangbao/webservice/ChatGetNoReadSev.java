package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.LoginInfo;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.utils.TimeHelper;
import com.welmevia.activity.MSG;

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
 * 后台轮询未读消息：对应UserMesSev.asmx?op=getNoReadMes3，只取id大于userMesId的条目。
 * 每条的mtype决定生成哪种对象；RET_CODE为0表示失败（调用方把非0当作成功）。
 */
public abstract class ChatGetNoReadSev extends BaseServer {
	private static final int mtype_chat = 1;
	private static final int mtype_chatmes = 2;
	private static final int mtype_msg = 3;
	private static final int mtype_orderDoc = 4;
	private static final int mtype_weixinBind = 5;
	private static final int mtype_loginInfo = 6;
	private static final int mtype_qinrQ = 7;

	private int uid;
	private int userMesId;
	private String loginInfo;

	private ResObj resObj;
	Handler handler;

	public ChatGetNoReadSev(int uid, int userMesId, String loginInfo) {
		this.uid = uid;
		this.userMesId = userMesId;
		this.loginInfo = loginInfo;

		resObj = new ResObj();
		resObj.setUserMesId(userMesId);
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
				final String namespace = "http://ww.health-app.example/";
				final String serviceURL = "https://www.health-app.example/webservice/UserMesSev.asmx?op=getNoReadMes3";
				final String methodName = "getNoReadMes3";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("utype", 1);
				soapObject.addProperty("state", 1);
				soapObject.addProperty("loginInfo", loginInfo);
				soapObject.addProperty("deviceType", 1);
				soapObject.addProperty("lastId", (long) userMesId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("ChatGetNoReadSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatGetNoReadSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatGetNoReadSev", e.toString());
				}
				// A background poll: failures give 0 and no toast through handlerMes
				resObj.setRET_CODE(0);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						int RET_CODE = json.getInt("RET_CODE");
						if (RET_CODE == 1) {
							JSONArray datas = json.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								JSONObject jsData = datas.getJSONObject(i);
								Object item = parseItem(jsData.getInt("mtype"), jsData.getJSONObject("data"));
								if (item != null) {
									resObj.data.add(item);
								}
								// keep the highest id seen, sent as lastId by the next poll
								if (resObj.userMesId < jsData.getInt("id")) {
									resObj.userMesId = jsData.getInt("id");
								}
							}
							resObj.setRET_CODE(1);
						}
					} catch (JSONException e) {
						Log.e("ChatGetNoReadSev", e.toString());
						resObj.data.clear();
						resObj.setRET_CODE(0);
					}
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** One item's data object; unknown mtypes give null and are skipped. */
	private Object parseItem(int mtype, JSONObject js) throws JSONException {
		if (mtype == mtype_chat) {
			ChatM chatM = ChatDetailSev.parseChat(js);
			// stored as locally read and stamped with the current time
			chatM.setLocalRead(1);
			chatM.setLastUpTime(Calendar.getInstance());
			return chatM;
		} else if (mtype == mtype_chatmes) {
			return ChatDetailSev.parseMes(js);
		} else if (mtype == mtype_msg) {
			MSG msg = new MSG();
			int fromId = js.getInt("FromId");
			int toId = js.getInt("ToId");
			Calendar time = TimeHelper.fromDateTimeStr(js.getString("Time"));
			msg.setId(js.getLong("Id"));
			msg.setFromId(fromId);
			msg.setToId(toId);
			msg.setMsgImg(js.getString("Img"));
			msg.setMsg(js.getString("Txt"));
			msg.setType(js.getInt("Type"));
			msg.setState(js.getInt("State"));
			msg.setDate(time == null ? System.currentTimeMillis() : time.getTimeInMillis());
			msg.setAdmin(uid);
			msg.setCustomer(fromId == uid ? toId : fromId);
			msg.setRead(0);
			return msg;
		} else if (mtype == mtype_orderDoc) {
			String DDate = js.getString("DDate").trim();
			// the server's "no date" placeholder
			if (DDate.endsWith("1900-01-01 00:00:00")) {
				DDate = "";
			}
			OrderDocM orderDocM = new OrderDocM();
			orderDocM.setId(js.getInt("Id"));
			orderDocM.setdDate(TimeHelper.fromDateStr(DDate));
			orderDocM.setDid(js.getInt("Did"));
			orderDocM.setdName(js.getString("DName"));
			orderDocM.setdWords(js.getString("DWords"));
			orderDocM.setFlag(js.getInt("Flag"));
			orderDocM.setLastUpdateTime(TimeHelper.fromDateTimeStr(js.getString("LastUpdateTime")));
			orderDocM.setReaded(1);
			orderDocM.setUage(js.getInt("Uage"));
			orderDocM.setuDate(TimeHelper.fromDateStr(js.getString("UDate")));
			orderDocM.setUgender(js.getInt("Ugender"));
			orderDocM.setUid(js.getInt("Uid"));
			orderDocM.setuName(js.getString("UName"));
			orderDocM.setuPic(js.getString("UPic"));
			orderDocM.setuPostTime(TimeHelper.fromDateTimeStr(js.getString("UPostTime")));
			orderDocM.setuTel(js.getString("UTel"));
			orderDocM.setuWords(js.getString("UWords"));
			return orderDocM;
		} else if (mtype == mtype_weixinBind) {
			WeixinBind bind = new WeixinBind();
			bind.setId(js.getLong("Id"));
			bind.setUid(uid);
			bind.setWeixinNO(js.getString("WeiXinNO"));
			bind.setWeixinName(js.getString("WeiXinName"));
			bind.setState(js.getInt("State"));
			return bind;
		} else if (mtype == mtype_loginInfo) {
			LoginInfo info = new LoginInfo();
			info.setLoginInfo(js.getString("loginInfo"));
			return info;
		} else if (mtype == mtype_qinrQ) {
			QinrQ qinrQ = new QinrQ();
			qinrQ.setUid(uid);
			qinrQ.setQrId(js.getInt("QrId"));
			qinrQ.setQrName(js.getString("QrName"));
			qinrQ.setState(js.getInt("State"));
			qinrQ.setTxt(js.getString("Txt"));
			qinrQ.setTime(TimeHelper.fromDateTimeStr(js.getString("Time")));
			return qinrQ;
		}
		return null;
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
