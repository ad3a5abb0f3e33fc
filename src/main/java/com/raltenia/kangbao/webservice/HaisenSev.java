/*
 * Wraps a set of forum web service operations (fetching one post with its nested replies, paging
 * the post list, adding a post, replying to a post or a reply, and liking a post or a reply), each
 * sent as a SOAP call whose result is a JSON string. Every public method starts its own worker
 * thread, builds and sends the request, parses the JSON into Tiezi and TReplay models, and writes
 * a status code and data into the one shared ResObj. When the worker finishes, it posts to a
 * main-looper Handler that calls the subclass's handleResponse with that ResObj, then sends the
 * final status code to handlerMes. The status code is always preset to 11 and then changed to 1, 0
 * or 12 depending on how far the response got.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.TReplay;
import com.raltenia.kangbao.models.Tiezi;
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
 * 该类封装了与服务器交换的逻辑 结果以数据的形式（ResObj）返回给呈现层
 */
public abstract class HaisenSev extends BaseServer {

	/*
	 * 提供给呈现层操作与存储数据的Key
	 */
	public static final String k_Tiezi = "k_Tiezi";

	/**
	 * Holds a List<Tiezi> built by getDJSList; k_Tiezi above holds the single Tiezi built by
	 * getTiezi.
	 */
	public static final String k_TieziList = "k_TieziList";

	/**
	 * Holds the new post id from addDJSTiezi, stored as a boxed Long.
	 */
	public static final String k_TieziID = "k_TieziID";

	/**
	 * Shared by replayToTiezi and replayToReplay, so the later of the two overwrites the other's
	 * "data" string.
	 */
	public static final String k_replay = "k_replay";

	/**
	 * 主线程的Handler，逻辑执行完后在主线程调用handleResponse
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		// The message content is ignored: any message posted to this Handler runs handleResponse
		// on the main thread, because the Handler is bound to the main Looper.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Passes the shared ResObj instance rather than a snapshot, so the callback sees
			// whatever the code and map hold when the message is handled.
			handleResponse(resObj);
		}
	};

	/**
	 * 返回的结果数据
	 */
	private ResObj resObj = new ResObj();

	/**
	 * 获取嗨森的帖子详情，包括帖子的回复及回复的回复
	 * 
	 * @param id 帖子Id
	 */
	public void getTiezi(final long id) {
		// A new thread is started for every call because network I/O is not allowed on Android's
		// main thread, and all results reach the caller only through the Handler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=getTiezi";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/", "getTiezi");
				soapObject.addProperty("id", id);
				// Makes ksoap2 encode the request in the form .NET ASMX services expect, with the
				// parameters qualified by the namespace.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					// A transport failure is only logged and execution carries on, so the outcome
					// is decided by whether a response can be read below.
					ht.call("http://www.forum-service.example/getTiezi", envelope);
				} catch (Exception e) {
					Log.e("Haisen:get", e.toString());
				}
				SoapPrimitive response = null;
				try {
					// The service returns its JSON as a plain SOAP primitive. If reading or
					// casting it throws, response stays null.
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:get", e.toString());
				}
				// 11 is set before the null check, so it remains the final code whenever no
				// response was read.
				resObj.setRET_CODE(11);
				if (response != null) {
					// This local JSONObject shadows the resObj field, which is why the field is
					// reached through HaisenSev.this below.
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						// Any server RET_CODE other than 1 becomes 0 in the else branch. A missing
						// or non-integer RET_CODE throws and becomes 12.
						if (ret_code == 1) {
							// Set before the fields are parsed, so a JSONException from any
							// required field below overrides it with 12 and no Tiezi is stored.
							HaisenSev.this.resObj
									.setRET_CODE(1);
							JSONObject data = resObj.getJSONObject("data");
							long Id = data.getLong("Id");
							String ContentTxt = data.getString("ContentTxt");
							int Flag = data.getInt("Flag");
							String Images = data.getString("Images");
							// Required fields use get*, which throw JSONException when the key is
							// missing or has the wrong type, so one bad field fails the whole
							// post.
							Calendar PostTime = TimeHelper
									.fromDateTimeStr(data
											.getString("PostTime"));
							long Replay = data.getLong("Replay");
							String Title = data.getString("Title");
							long TribeId = data.getLong("TribeId");
							int Type = data.getInt("Type");
							int Uid = data.getInt("Uid");
							String UName = data.getString("UName");
							String UAvatar = data.getString("UAvatar");
							int UGender = data.getInt("UGender");
							Calendar UpTime = TimeHelper
									.fromDateTimeStr(data.optString("UpTime"));
							long Zan = data.getLong("Zan");
							int Sort = data.getInt("Sort");
							// Filled by the loop below; it may stay empty or be partly filled, and
							// either way the post is still stored.
							List<TReplay> Replays2Tiezi = new ArrayList<TReplay>();

							// 解析出错时停止解析回复，已解析的回复保留
							try {
								JSONArray Replay2TieziData = data
										.getJSONArray("Replays");
								for (int i = 0; i < Replay2TieziData.length(); i++) {

									JSONObject replay2TieziObj = Replay2TieziData
											.getJSONObject(i);

									// The reply's own Id, declared inside the Runnable and
									// shadowing the method's id parameter.
									long id = replay2TieziObj.getLong("Id");
									String Images_ = replay2TieziObj
											.getString("Images");
									Calendar PostTime_ = TimeHelper
											.fromDateTimeStr(replay2TieziObj
													.getString("PostTime"));
									long ReplayId = replay2TieziObj
											.getLong("ReplayId");
									long TieziId = replay2TieziObj
											.getLong("TieziId");
									int ToId = replay2TieziObj.getInt("ToId");
									String ToUname = replay2TieziObj
											.getString("ToUname");
									String Txt = replay2TieziObj
											.getString("Txt");
									int Type_ = replay2TieziObj.getInt("Type");
									String UAvatar_ = replay2TieziObj
											.getString("UAvatar");
									String UName_ = replay2TieziObj
											.getString("UName");
									int Uid_ = replay2TieziObj.getInt("Uid");
									long Zan_ = replay2TieziObj.getLong("Zan");

									// Any exception while reading this reply's "Replays" stops the
									// nested loop only; the reply is still built with the nested
									// replies read so far, and a reply with no "Replays" key gets
									// an empty list.
									List<TReplay> Replays2Replay = new ArrayList<TReplay>();
									try {
										JSONArray Replays2ReplayData = replay2TieziObj
												.getJSONArray("Replays");
										for (int j = 0; j < Replays2ReplayData
												.length(); j++) {

											JSONObject replays2ReplayObj = Replays2ReplayData
													.getJSONObject(j);

											long id_ = replays2ReplayObj
													.getLong("Id");
											String Images__ = replays2ReplayObj
													.getString("Images");
											Calendar PostTime__ = TimeHelper
													.fromDateTimeStr(replays2ReplayObj
															.getString("PostTime"));
											long ReplayId_ = replays2ReplayObj
													.getLong("ReplayId");
											long TieziId_ = replays2ReplayObj
													.getLong("TieziId");
											int ToId_ = replays2ReplayObj
													.getInt("ToId");
											String ToUname_ = replays2ReplayObj
													.getString("ToUname");
											String Txt_ = replays2ReplayObj
													.getString("Txt");
											int Type__ = replays2ReplayObj
													.getInt("Type");
											String UAvatar__ = replays2ReplayObj
													.getString("UAvatar");
											String UName__ = replays2ReplayObj
													.getString("UName");
											int Uid__ = replays2ReplayObj
													.getInt("Uid");
											long Zan__ = replays2ReplayObj
													.getLong("Zan");

											// Second-level replies are leaves here: no deeper
											// "Replays" array is read for them.
											TReplay tReplay2 = new TReplay();
											tReplay2.setId(id_);
											tReplay2.setImages(Images__);
											tReplay2.setPostTime(PostTime__);
											tReplay2.setReplayId(ReplayId_);
											tReplay2.setTieziId(TieziId_);
											tReplay2.setToId(ToId_);
											tReplay2.setToUName(ToUname_);
											tReplay2.setTxt(Txt_);
											tReplay2.setType(Type__);
											tReplay2.setUid(Uid__);
											tReplay2.setuName(UName__);
											tReplay2.setuAvatar(UAvatar__);
											tReplay2.setZan(Zan__);

											Replays2Replay.add(tReplay2);
										}

									} catch (Exception e) {
									}

									// The reply is built only after all its scalar fields have
									// been read, so a bad field skips this reply and ends the
									// outer loop through the catch below.
									TReplay tReplay = new TReplay();
									tReplay.setId(id);
									tReplay.setImages(Images_);
									tReplay.setPostTime(PostTime_);
									tReplay.setReplayId(ReplayId);
									tReplay.setTieziId(TieziId);
									tReplay.setToId(ToId);
									tReplay.setToUName(ToUname);
									tReplay.setTxt(Txt);
									tReplay.setType(Type_);
									tReplay.setUid(Uid_);
									tReplay.setuName(UName_);
									tReplay.setuAvatar(UAvatar_);
									tReplay.setZan(Zan_);
									tReplay.setReplays2Replay(Replays2Replay);

									Replays2Tiezi.add(tReplay);
								}

							} catch (Exception e) {
							}

							// Built only when every required top-level field parsed, and it
							// receives whatever replies were collected.
							Tiezi tiezi = new Tiezi();
							tiezi.setContentTxt(ContentTxt);
							tiezi.setFlag(Flag);
							tiezi.setId(Id);
							tiezi.setImages(Images);
							tiezi.setPostTime(PostTime);
							tiezi.setReplay(Replay);
							tiezi.setSort(Sort);
							tiezi.setTitle(Title);
							tiezi.setTribeId(TribeId);
							tiezi.setType(Type);
							tiezi.setUid(Uid);
							tiezi.setUName(UName);
							tiezi.setUAvatar(UAvatar);
							tiezi.setUGender(UGender);
							tiezi.setUpTime(UpTime);
							tiezi.setZan(Zan);
							tiezi.setReplays2Tiezi(Replays2Tiezi);

							// Stored in the shared map, replacing any Tiezi left under this key by
							// an earlier call.
							HaisenSev.this.resObj.data.put(k_Tiezi, tiezi);
						} else {
							// Reached when the server answered with a RET_CODE other than 1; no
							// data is stored.
							HaisenSev.this
									.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						// Covers an unparsable response string and any missing or mistyped
						// required top-level field.
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				// The Handler message is posted first and handlerMes then receives the final code
				// as its what value. Both are sent only after every code change on this thread.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 分页获取嗨森的帖子列表
	 */
	public void getDJSList(final int page, final int pageSize) {
		// Follows the same flow as getTiezi: preset 11, then 1 on success, 0 when the server
		// reports failure, or 12 on a JSON error.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=getDJSList";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"getDJSList");
				// Both paging values are passed to the service unchanged; no range check is done
				// here.
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/getDJSList", envelope);
				} catch (Exception e) {
					Log.e("getDJSList", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("getDJSList", e.toString());
				}
				// With no readable response the code stays 11 and no list is stored.
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							HaisenSev.this.resObj
									.setRET_CODE(1);

							// A missing "data" array throws and becomes 12 even though the code
							// was already set to 1.
							JSONArray dataArr = resObj.getJSONArray("data");
							List<Tiezi> data = new ArrayList<Tiezi>();

							// An empty array stores an empty list with code 1. If, say, item two
							// lacks "ClickNum", item one is built, getLong throws, the code
							// becomes 12 and the partial list is never stored.
							for (int i = 0; i < dataArr.length(); i++) {

								// Repeats the code already set above, so every iteration leaves it
								// at 1.
								HaisenSev.this.resObj
										.setRET_CODE(1);

								JSONObject data_ = dataArr.getJSONObject(i);
								long Id = data_.getLong("Id");
								String ContentTxt = data_
										.getString("ContentTxt");
								int Flag = data_.getInt("Flag");
								String Images = data_.getString("Images");
								Calendar PostTime = TimeHelper
										.fromDateTimeStr(data_
												.getString("PostTime"));
								long Replay = data_.getLong("Replay");
								String Title = data_.getString("Title");
								long TribeId = data_.getLong("TribeId");
								int Type = data_.getInt("Type");
								int Uid = data_.getInt("Uid");
								String UName = data_.getString("UName");
								String UAvatar = data_.getString("UAvatar");
								int UGender = data_.getInt("UGender");
								Calendar UpTime = TimeHelper
										.fromDateTimeStr(data_.optString("UpTime"));
								long Zan = data_.getLong("Zan");
								// Required here but not read by getTiezi, so a list item without
								// ClickNum fails the whole page.
								long ClickNum = data_.getLong("ClickNum");
								int Sort = data_.getInt("Sort");

								Tiezi tiezi = new Tiezi();
								tiezi.setContentTxt(ContentTxt);
								tiezi.setFlag(Flag);
								tiezi.setId(Id);
								tiezi.setImages(Images);
								tiezi.setPostTime(PostTime);
								tiezi.setReplay(Replay);
								tiezi.setSort(Sort);
								tiezi.setTitle(Title);
								tiezi.setTribeId(TribeId);
								tiezi.setType(Type);
								tiezi.setUid(Uid);
								tiezi.setUName(UName);
								tiezi.setUAvatar(UAvatar);
								tiezi.setUGender(UGender);
								tiezi.setUpTime(UpTime);
								tiezi.setZan(Zan);
								tiezi.setClickNum(ClickNum);

								data.add(tiezi);
							}

							// The list is stored only after the loop has finished, so the map
							// holds a complete page or none from this call.
							HaisenSev.this.resObj.data.put(k_TieziList, data);

						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						// A failure here leaves any list from an earlier call under k_TieziList in
						// the map.
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				// Sent last so handlerMes gets the code as it stands at the end of this thread's
				// work.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 添加嗨森的帖子，服务器返回帖子的Id
	 */
	public void addDJSTiezi(final int uid, final String title,
			final String contentTxt, final String images) {
		// Posts a new entry and stores the id the server returns; the flow and status codes match
		// the other methods.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=addDJSTiezi";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"addDJSTiezi");
				// The strings are passed as given; images is sent in whatever format the caller
				// built.
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("title", title);
				soapObject.addProperty("contentTxt", contentTxt);
				soapObject.addProperty("images", images);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/addDJSTiezi", envelope);
				} catch (Exception e) {
					Log.e("Haisen:addDJSTiezi", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:addDJSTiezi", e.toString());
				}
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							// Read before the code is set to 1, so a success response without a
							// numeric "id" ends with 12 and no id stored.
							long id = resObj.getLong("id");
							// Stored as a boxed Long under k_TieziID, replacing any earlier id.
							HaisenSev.this.resObj.getData().put(k_TieziID, id);
							HaisenSev.this
									.resObj
									.setRET_CODE(1);
						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 回复帖子
	 */
	public void replayToTiezi(final int uid, final long tieziId,
			final String txt, final String images) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The operation name sent to the service is replay2Teizi, and it must match the
				// service's spelling exactly.
				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=replay2Teizi";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"replay2Teizi");
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("tieziId", tieziId);
				soapObject.addProperty("txt", txt);
				soapObject.addProperty("images", images);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/replay2Teizi", envelope);
				} catch (Exception e) {
					Log.e("Haisen:replayToTiezi", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:replayToTiezi", e.toString());
				}
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							// The "data" value is taken as a string without further parsing; a
							// missing key gives 12 before the code is set to 1.
							String data = resObj.getString("data");
							// Written under the same key as replayToReplay, so only the latest
							// reply result is kept.
							HaisenSev.this.resObj.getData().put(k_replay, data);
							HaisenSev.this
									.resObj
									.setRET_CODE(1);
						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 回复评论
	 */
	public void replayToReplay(final int uid, final int toId,
			final long tieziId, final long replayId, final String txt) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends both the target user id and the reply id, along with the post id, so the
				// service can attach the new reply.
				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=replay2Replay";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"replay2Replay");
				// uid and toId are ints, while tieziId and replayId are longs, matching the
				// parameter types declared by the method.
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("toId", toId);
				soapObject.addProperty("tieziId", tieziId);
				soapObject.addProperty("replayId", replayId);
				soapObject.addProperty("txt", txt);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/replay2Replay", envelope);
				} catch (Exception e) {
					Log.e("Haisen:replayToReplay", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:replayToReplay", e.toString());
				}
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							// As in replayToTiezi, the string is stored unparsed and the code
							// becomes 1 only after it has been read.
							String data = resObj.getString("data");
							HaisenSev.this.resObj.getData().put(k_replay, data);
							HaisenSev.this
									.resObj
									.setRET_CODE(1);
						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 赞帖子
	 */
	public void zanToTiezi(final int uid, final long tieziId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=zan2Tiezi";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"zan2Tiezi");
				soapObject.addProperty("uid", uid);
				// The post id is sent under the property name "toId", not "tieziId".
				soapObject.addProperty("toId", tieziId);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/zan2Tiezi", envelope);
				} catch (Exception e) {
					Log.e("Haisen:zan2Tiezi", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:zan2Tiezi", e.toString());
				}
				// Liking stores no data, so the status code is the only result handleResponse can
				// check.
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							HaisenSev.this
									.resObj
									.setRET_CODE(1);
						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 赞评论
	 */
	public void zanToReplay(final int uid, final long tieziId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String endpoint = "http://www.forum-service.example/webservice/Haisen.asmx?op=zan2Replay";
				HttpTransportSE ht = new HttpTransportSE(endpoint);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://www.forum-service.example/",
						"zan2Replay");
				soapObject.addProperty("uid", uid);
				// The value passed as tieziId is sent under "toId", the same as in zanToTiezi;
				// only the operation name differs.
				soapObject.addProperty("toId", tieziId);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://www.forum-service.example/zan2Replay", envelope);
				} catch (Exception e) {
					Log.e("Haisen:zanToReplay", e.toString());
				}
				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("Haisen:zanToReplay", e.toString());
				}
				// Same status flow as zanToTiezi: 11, then 1, 0 or 12, and nothing is added to the
				// map.
				resObj.setRET_CODE(11);
				if (response != null) {
					JSONObject resObj = null;
					try {
						resObj = new JSONObject(response.toString());
						int ret_code = resObj.getInt("RET_CODE");
						if (ret_code == 1) {
							HaisenSev.this
									.resObj
									.setRET_CODE(1);
						} else {
							HaisenSev.this.resObj
									.setRET_CODE(0);
						}
					} catch (JSONException e) {
						HaisenSev.this.resObj
								.setRET_CODE(12);
					}
				}
				// TODO 这部分的逻辑必须在最后，因为handleResponse、handlerMes的回调函数要获得最后的Ret_code（是否正确返回）
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * 服务请求后回调该方法
	 */
	public abstract void handleResponse(ResObj res);

	/**
	 * 封装返回的结果数据
	 */
	public class ResObj {
		/**
		 * Written by worker threads and read on the main thread through handleResponse, so its
		 * value is the last one set by any call.
		 */
		private int RET_CODE;
		/**
		 * One map is shared by every call on this instance. Entries are added or replaced by key
		 * but never removed, so results from earlier calls remain.
		 */
		private Map<String, Object> data = new HashMap<String, Object>();

		/**
		 * Gives the code left by the most recent worker step: 11 when nothing was read, 0 when the
		 * server reported failure, 1 on success, 12 on a JSON error.
		 */
		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int ret_code) {
			this.RET_CODE = ret_code;
		}

		/**
		 * Returns the live map, not a copy, so changes made by the caller or by a later call are
		 * seen through the same reference.
		 */
		public Map<String, Object> getData() {
			return data;
		}

		/**
		 * Replaces the map that later calls will write into; the worker methods never call this.
		 */
		public void setData(Map<String, Object> data) {
			this.data = data;
		}
	}
}
