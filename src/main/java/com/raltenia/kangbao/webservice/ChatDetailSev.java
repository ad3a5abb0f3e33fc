package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.models.ChatMesM;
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
 * 一次问诊的详情（会话和全部消息）：对应Chat2Doc.asmx?op=getChat
 */
public abstract class ChatDetailSev extends BaseServer {
	private long cid;

	private ResObj resObj;
	Handler handler;

	public ChatDetailSev(long cid) {
		this.cid = cid;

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
				final String namespace = "http://eee.cn/";
				final String serviceURL = "http://www.healthapp.example/webservice/Chat2Doc.asmx?op=getChat";
				final String methodName = "getChat";

				HttpTransportSE ht = new HttpTransportSE(serviceURL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(namespace, methodName);
				soapObject.addProperty("cid", cid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(namespace + methodName, envelope);
				} catch (IOException e) {
					Log.e("ChatDetailSev", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("ChatDetailSev", e.toString());
				}

				SoapPrimitive object = null;
				try {
					object = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("ChatDetailSev", e.toString());
				}
				// 11 no reply, 12 not JSON, 1 success, 0 any other server code
				resObj.setRET_CODE(11);
				if (object != null) {
					try {
						JSONObject json = new JSONObject(object.toString());
						if (json.getInt("RET_CODE") == 1) {
							ChatM chatM = parseChat(json.getJSONObject("data"));
							resObj.setChatM(chatM);
							resObj.setData(chatM.chatMess);
							resObj.setRET_CODE(1);
						} else {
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
	 * A chat object as the Chat2Doc service sends it, with its messages under "mes" (optional).
	 * lastUpTime is the newest message time (else the start time); lastReplayed is the user's id
	 * while the last word is the user's (waiting for the doctor), else 0; localRead is 1 once the
	 * doctor has written.
	 */
	static ChatM parseChat(JSONObject js) throws JSONException {
		ChatM chatM = new ChatM();
		chatM.setId(js.getLong("id"));
		chatM.setUid(js.getInt("uid"));
		chatM.setDid(js.getInt("did"));
		chatM.setDpmId(js.getInt("dpmId"));
		chatM.setFlag(js.getInt("flag"));
		chatM.setGender(js.getInt("gender"));
		chatM.setAge(js.getInt("age"));
		chatM.setType(js.getInt("type"));
		chatM.setPicUrl(js.getString("picUrl"));
		chatM.setQuestion(js.getString("question"));
		Calendar startTime = TimeHelper.fromDateTimeStr(js.getString("startTime"));
		chatM.setTime(startTime);

		Calendar lastTime = startTime;
		int lastUid = chatM.getUid();
		JSONArray mes = js.optJSONArray("mes");
		for (int i = 0; mes != null && i < mes.length(); i++) {
			ChatMesM chatMesM = parseMes(mes.getJSONObject(i));
			chatM.chatMess.add(chatMesM);
			if (chatMesM.getUid() != chatM.getUid()) {
				chatM.setLocalRead(1);
			}
			if (chatMesM.getTime() != null && (lastTime == null || !chatMesM.getTime().before(lastTime))) {
				lastTime = chatMesM.getTime();
				lastUid = chatMesM.getUid();
			}
		}
		chatM.setLastUpTime(lastTime == null ? Calendar.getInstance() : lastTime);
		chatM.setLastReplayed(lastUid == chatM.getUid() ? chatM.getUid() : 0);
		return chatM;
	}

	/** A chat message: {id, uid, cid, picUrl, txt, mtime}. */
	static ChatMesM parseMes(JSONObject js) throws JSONException {
		ChatMesM chatMesM = new ChatMesM();
		chatMesM.setId(js.getLong("id"));
		chatMesM.setCid(js.getLong("cid"));
		chatMesM.setUid(js.getInt("uid"));
		chatMesM.setPicUrl(js.getString("picUrl"));
		chatMesM.setTxt(js.getString("txt"));
		chatMesM.setTime(TimeHelper.fromDateTimeStr(js.getString("mtime")));
		return chatMesM;
	}

	public abstract void handleResponse(ResObj resObj);

	public class ResObj {
		private int RET_CODE;
		private ChatM chatM;
		private List<ChatMesM> data = new ArrayList<ChatMesM>();

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public ChatM getChatM() {
			return chatM;
		}

		public void setChatM(ChatM chatM) {
			this.chatM = chatM;
		}

		public List<ChatMesM> getData() {
			return data;
		}

		public void setData(List<ChatMesM> data) {
			this.data = data;
		}
	}
}
