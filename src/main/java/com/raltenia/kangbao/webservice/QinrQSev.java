/*
 * Client for the qinqiu, jujue, agree, delete, setName and getQinrList SOAP operations, each run
 * as a blocking call on its own new thread. Every method builds a ksoap2 envelope, calls the
 * service, reads the reply as a JSON string and writes a result code, plus the user list for
 * getQinrList, into the one shared resObj. The worker then posts message 0 to a main-looper
 * handler, which passes resObj to the subclass's handleResponse. It also posts the code itself to
 * handlerMes, inherited from BaseServer. All operations write the same resObj, so handleResponse
 * sees whatever the most recently finished worker stored.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.HShouq;
import com.raltenia.kangbao.models.UserM;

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

public abstract class QinrQSev extends BaseServer {

	/*
	 * 需要关心的消息： 0：答案，通过handleResponse(ResObj resObj)函数获得 11：网络连接不存在
	 * 12：返回数据解析失败
	 */
	private ResObj resObj = new ResObj();
	/**
	 * Bound to the main looper, so handleResponse always runs on the UI thread. The message
	 * content is ignored and the shared resObj is handed over, so each worker must finish filling
	 * resObj before it sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleResponse(resObj);
		}
	};

	/**
	 * Outcome of the last finished call: RET_CODE is set by every operation, qrList only by
	 * getQinrList.
	 */
	public class ResObj{

		private int RET_CODE;
		private List<UserM> qrList;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		public List<UserM> getQrList() {
			return qrList;
		}

		public void setQrList(List<UserM> qrList) {
			this.qrList = qrList;
		}

		
	}

	/**
	 * Implemented by subclasses and called once per finished operation, on the main thread, with
	 * the shared resObj.
	 */
	public abstract void handleResponse(ResObj resObj);

	// 求亲
	public void qinqiu(final int uid, final String phone, final String txt) {
		// The network call blocks, so it runs off the caller's thread; a new thread is started for
		// every call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=qinqiu";
				String method_name = "qinqiu";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uidA", uid);
				// 手机号码
				soapObject.addProperty("phone", phone);
				// 文本
				soapObject.addProperty("txt", txt);
				// dotNet makes ksoap2 encode the request in the form ASP.NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					// A failure is only logged, so the code below still runs and always reports a
					// code.
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.qinqiu", e.toString());
				}
				SoapPrimitive result = null;
				try {
					// The cast and getResponse share one catch: a failed call, an empty body or a
					// reply that is not a SoapPrimitive all leave result null.
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.qinqiu", e.toString());
				}
				// Preset to 11 so that a null result reports "no connection"; it is overwritten
				// only once a reply string exists.
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						// Unlike the other operations, qinqiu passes the server's code through
						// unchanged: a reply {"RET_CODE":3} gives 3 here, where jujue would give
						// 0.
						resObj.setRET_CODE(RET_CODE);
					} catch (JSONException e) {
						// Also reached when the reply lacks RET_CODE, because getInt throws
						// JSONException.
						resObj.setRET_CODE(12);// 返回数据解析失败
					}
				}
				// Sent only after resObj is final, because the main-thread handler reads resObj
				// when it handles this message.
				handler.sendEmptyMessage(0);
				// handlerMes receives the same code as the message's what value.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	// 拒绝求亲
	public void jujue(final int uid, final int uidB, final String txt) {
		// Same request, response and notify flow as qinqiu, with uidB in place of phone.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=jujue";
				String method_name = "jujue";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uidA", uid);
				// 对方用户编号
				soapObject.addProperty("uidB", uidB);
				// 文本
				soapObject.addProperty("txt", txt);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.jujue", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.jujue", e.toString());
				}
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						// Every server code is folded into 1 for 1 and 0 for anything else.
						// Together with 11 and 12, a caller sees exactly four possible codes.
						if (RET_CODE == 1)
							resObj.setRET_CODE(1);
						else
							resObj.setRET_CODE(0);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);// 返回数据解析失败
					}
				}
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	// 同意求亲
	public void agree(final int uid, final int uidB) {
		// Sends only the two user ids, with the same 1/0/11/12 result mapping as jujue.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=agree";
				String method_name = "agree";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uidA", uid);
				// 对方用户编号
				soapObject.addProperty("uidB", uidB);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.agree", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.agree", e.toString());
				}
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						if (RET_CODE == 1)
							resObj.setRET_CODE(1);
						else
							resObj.setRET_CODE(0);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);// 返回数据解析失败
					}
				}
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	// 解除亲人关系
	public void delete(final int uid, final int uidB) {
		// Same flow as agree, but the ids go out under the property names uid1 and uid2 instead of
		// uidA and uidB.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=delete";
				String method_name = "delete";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uid1", uid);
				// 对方用户编号
				soapObject.addProperty("uid2", uidB);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.delete", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.delete", e.toString());
				}
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						if (RET_CODE == 1)
							resObj.setRET_CODE(1);
						else
							resObj.setRET_CODE(0);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);// 返回数据解析失败
					}
				}
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	// 设置亲人备注
	public void setName(final int uid, final int uidB, final String nameB) {
		// Sends both ids plus nameB; the result is mapped to 1/0/11/12 like jujue.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=setName";
				String method_name = "setName";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uidA", uid);
				// 对方用户编号
				soapObject.addProperty("uidB", uidB);
				// 备注名
				soapObject.addProperty("nameB", nameB);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.setName", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.setName", e.toString());
				}
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());
						int RET_CODE = resObj2.getInt("RET_CODE");
						if (RET_CODE == 1)
							resObj.setRET_CODE(1);
						else
							resObj.setRET_CODE(0);
					} catch (JSONException e) {
						resObj.setRET_CODE(12);// 返回数据解析失败
					}
				}
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/*
	 * 获取亲人列表
	 */
	public void getQinrList(final int uid) {
		// Fetches the list for uid and, on code 1, turns each data entry into a UserM in resObj's
		// qrList.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ns = "http://jiankang.com/";
				String url = "http://www.healthapp.example/webservice/UserQinrSev.asmx?op=getQinrList";
				String method_name = "getQinrList";
				String soap_actions = ns + method_name;
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject(ns, method_name);
				// 目标用户编号
				soapObject.addProperty("uid", uid);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call(soap_actions, envelope);
				} catch (Exception e) {
					Log.e("QinrQSev.getQinrList", e.toString());
				}
				SoapPrimitive result = null;
				try {
					result = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("QinrQSev.getQinrList", e.toString());
				}
				resObj.setRET_CODE(11);// 网络连接不存在
				if (result != null) {
					try {
						JSONObject resObj2 = new JSONObject(result.toString());

						int RET_CODE = resObj2.getInt("RET_CODE");
						// Only code 1 parses data; any other code becomes 0 and leaves qrList
						// untouched.
						if (RET_CODE == 1) {

							resObj.setRET_CODE(1);

							// When RET_CODE is 1 the reply must carry data; otherwise getJSONArray
							// throws and the outer catch reports 12.
							JSONArray array = resObj2.getJSONArray("data");
							// A fresh list replaces the old one only when data has entries. For an
							// empty array the loop never runs and qrList keeps its earlier value,
							// which is null before any filled reply.
							if (array.length() != 0) {
								resObj.qrList = new ArrayList<UserM>();
							}
							for (int i = 0; i < array.length(); i++) {
								// NameB, User, _uId, _uSex and avatar are required. A missing one
								// aborts parsing with code 12, and users already added in this
								// pass stay in the list.
								String qrName = array.getJSONObject(i)
										.getString("NameB");
								JSONObject userObj = array.getJSONObject(i)
										.getJSONObject("User");
								int qrId = userObj.getInt("_uId");
								int gneder = userObj.getInt("_uSex");
								String avatar = userObj.getString("avatar");
								// 被授权的门户
								List<HShouq> shouqList = new ArrayList<HShouq>();
								// shouqList is optional: a missing key or bad item is swallowed
								// here. Items parsed before the failure are kept, so the user
								// always gets a list, possibly empty.
								try {
									JSONArray shouqList2 = userObj
											.getJSONArray("shouqList");
									for (int j = 0; j < shouqList2.length(); j++) {
										JSONObject shouq_Item = shouqList2
												.getJSONObject(j);
										long FId = shouq_Item.getLong("FId");
										String FName = shouq_Item
												.getString("FName");
										int DataTypes = shouq_Item
												.getInt("DataTypes");
										HShouq shouq = new HShouq();
										shouq.setDataTypes(DataTypes);
										shouq.setfId(FId);
										shouq.setfName(FName);
										// Each entry is tagged with the owning user's _uId, so it
										// can be traced back to that user once the lists are
										// merged elsewhere.
										shouq.setUid(qrId);
										shouqList.add(shouq);
									}
								} catch (Exception e) {
								}

								// 是否被授权
								List<HShouq> shouqList2 = new ArrayList<HShouq>();
								// shouqList2 is optional as well, with the same
								// swallow-and-keep-partial handling as the block above.
								try {
									JSONArray shouqList3 = userObj
											.getJSONArray("shouqList2");
									for (int j = 0; j < shouqList3.length(); j++) {
										JSONObject shouq_Item = shouqList3
												.getJSONObject(j);
										long FId = shouq_Item.getLong("FId");
										String FName = shouq_Item
												.getString("FName");
										int DataTypes = shouq_Item
												.getInt("DataTypes");
										HShouq shouq = new HShouq();
										shouq.setDataTypes(DataTypes);
										shouq.setfId(FId);
										// Builds a display name. FId 0 uses the NameB value alone;
										// otherwise the two are joined, e.g. NameB "A" and FName
										// "B" give "A - B".
										if (FId == 0)
											shouq.setfName(qrName);
										else
											shouq.setfName(qrName + " - "
													+ FName);

										shouq.setUid(qrId);
										// 只存储已同意的
										if(shouq.getDataTypes()!=0)
											shouqList2.add(shouq);
									}
								} catch (Exception e) {
								}

								// The user's name comes from the entry's NameB, not from the
								// nested User object.
								UserM user = new UserM();
								user.setId(qrId);
								user.setGender(gneder);
								user.setuName(qrName);
								user.setShouqList(shouqList);
								user.setShouqList2(shouqList2);
								user.setAvatar(avatar);

								// getQrList is non-null here: reaching the loop body means data
								// had entries, so a list was created above.
								resObj.getQrList().add(user);

							}
						} else {
							resObj.setRET_CODE(0);
						}
					} catch (JSONException e) {
						resObj.setRET_CODE(12);// 返回数据解析失败

					}
				}

				// Sent after the list and code are complete, for the same reason as in qinqiu.
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
}
