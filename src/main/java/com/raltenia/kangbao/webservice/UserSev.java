/*
 * Sends user-account requests (login, adding, updating and deleting family members, changing the
 * avatar, requesting a verification code) to a SOAP web service, each on its own new thread, and
 * parses the JSON text that comes back. Every request method follows the same path: it builds a
 * SoapObject from its arguments, calls the transport, reads the reply as a SoapPrimitive, and
 * writes a status code and result values into the one shared resObj under the k_ keys. It then
 * sends an empty message to a main-looper Handler, so handleResponse runs on the main thread with
 * that same resObj, and it sends the status code to handlerMes as the message what.
 */
package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.UserFamily;
import com.raltenia.kangbao.models.UserM;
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
 * 用户操作的WebService类
 * 用户对应的操作有:
 * 1:登录
 * 2:添加、修改、删除家庭人员信息
 * 3:获取验证码
 * 4:修改头像
 */
public abstract class UserSev extends BaseServer {
	
	/**
	 * Keys into ResObj.data. login puts an Integer under k_uid, a String under k_loginInfo and a
	 * UserM under k_user. The family methods put a Long under k_fId, and setAvatar puts a String
	 * under k_avatar. The lastUpdateTime and check_num replies are stored as Strings.
	 */
	public static final String k_uid = "k_uid";
	public static final String k_loginInfo = "k_loginInfo";
	public static final String k_user = "k_user";
	public static final String k_fId = "k_fId";
	public static final String k_avatar = "k_avatar";
	public static final String k_lastUpdateTime = "k_lastUpdateTime";
	public static final String k_check_num = "check_num";
	
	/**
	 * Result holder handed to handleResponse. RET_CODE is 1 on success and 11 when no reply could
	 * be read as a SoapPrimitive. It is 12 when the reply text is not valid JSON or a required
	 * top-level field is missing, and 0 or -1 when the server reports another code, which
	 * regSendYanzm passes through as is.
	 */
	public class ResObj{
		private int RET_CODE;
		private Map<String, Object> data;
		public ResObj(){
			data = new HashMap<String, Object>();
		}
		/**
		 * @return the rET_CODE
		 */
		public int getRET_CODE() {
			return RET_CODE;
		}
		/**
		 * @param rET_CODE the rET_CODE to set
		 */
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		
		/**
		 * @return the data
		 */
		public Map<String, Object> getData() {
			return data;
		}
		/**
		 * @param data the data to set
		 */
		public void setData(Map<String, Object> data) {
			this.data = data;
		}
	}
	/**
	 * A single instance, created once in the constructor and reused by every request method; each
	 * request overwrites RET_CODE and adds entries to the same data map.
	 */
	private ResObj resObj;
	
	public UserSev() {
		resObj = new ResObj();
	}

	/**
	 * Built on the main looper, so handleResponse always runs on the UI thread, whichever worker
	 * thread sent the message. The message content is ignored, and the callback reads resObj as it
	 * stands when the message is handled.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleResponse(resObj);
		}
	};
	
	/**
	 * 回调函数，在操作有结果返回的时候调用
	 * @param resData 回调数据，data中的键定义为静态变量，可以参照
	 */
	public abstract void handleResponse(ResObj resData);
	/**
	 * 登录
	 * 用户通过输入手机号和密码，获取用户信息
	 */
	public void login(final String uTel,final String uPwd,final int ustate,final String uUpdateTime){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"https://www.health-service.example/webservice/UserData.asmx?op=login2");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/", "login2");
				soapObject.addProperty("uTel", uTel);
				soapObject.addProperty("uPwd", uPwd);
				soapObject.addProperty("deviceType", 1);
				soapObject.addProperty("ustate", ustate);
				soapObject.addProperty("uUpdateTime", uUpdateTime);
				// Switches ksoap2 to its .NET-compatible encoding for the outgoing envelope.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				// A transport failure is only logged and execution continues. The getResponse call
				// below then fails or yields nothing, and the result falls through to code 11.
				try {
					ht.call("http://eee.cn/login2", envelope);
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					// If the reply is not a SoapPrimitive, the cast throws and is logged here,
					// which leaves resultSoap null as well.
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				// Preset so that a missing reply still reaches the callback with a code; the parse
				// below overwrites it.
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try{
						JSONObject json = new JSONObject(resultSoap.toString());
						int result = json.getInt("RET_CODE");
						// For both 1 and -1 the UID and loginInfo are read; on a -1 reply without
						// these fields the outer catch turns the code into 12. For example, the
						// reply {"RET_CODE":1,"UID":5,"loginInfo":"x"} with no "user" object ends
						// with code 1, k_uid 5 and no k_user entry.
						if(result == 1){
							resObj.setRET_CODE(1);
							int uid = json.getInt("UID");
							String loginInfo = json.getString("loginInfo");
							resObj.data.put(k_uid, uid);
							resObj.data.put(k_loginInfo, loginInfo);
							// The catch below swallows any failure while building the user,
							// including JSONExceptions, so a bad "user" object leaves the code at
							// 1 and only omits k_user.
							try {
								UserM user = new UserM();
								JSONObject userObj = json.getJSONObject("user");
								Calendar _uAge = TimeHelper.fromDateStr(userObj.getString("_uAge"));
								int _uHeight = userObj.getInt("_uHeight");
								String _uLoginName = userObj.getString("_uLoginName");
								int _uSex = userObj.getInt("_uSex");
								String _uUpdateTime = userObj.getString("_uUpdateTime");
								int _uWeight = userObj.getInt("_uWeight");
								String _utel = userObj.getString("_utel");
								String avatar = userObj.getString("avatar");
								int loginNum = userObj.getInt("loginNum");
								float moneyAccount = (float) userObj.getDouble("moneyAccount");
								float moneyGrand = (float) userObj.getDouble("moneyGrand");
								JSONArray familyListArr;
								// A missing or malformed familyList is skipped on its own. The
								// user is still filled and stored, just without a family list.
								try {
									familyListArr = userObj.getJSONArray("familyList");
									List<UserFamily> familyList = new ArrayList<UserFamily>();
									// An empty array gives an empty list. Each member gets the
									// login uid rather than a value from its JSON object, and
									// FName is trimmed.
									for(int i = 0; i!= familyListArr.length();i++){
										JSONObject familyObj = familyListArr.getJSONObject(i);
										UserFamily family = new UserFamily();
										long FId = familyObj.getLong("FId");
										String FName = familyObj.getString("FName").trim();
										String FBirthday = familyObj.getString("FBirthday");
										int FGender = familyObj.getInt("FGender");
										float FHeight = (float) familyObj.getDouble("FHeight");
										float FWeigh = (float) familyObj.getDouble("FWeight");
										family.setfId(FId);
										family.setfName(FName);
										family.setUid(uid);
										family.setfBirth(FBirthday);
										family.setfGender(FGender);
										family.setfHeight(FHeight);
										family.setfWeight(FWeigh);
										familyList.add(family);
									}
									user.setFamilyList(familyList);
								} catch (Exception e) {
								}
								user.setAvatar(avatar);
								user.setBirthday(_uAge);
								user.setGender(_uSex);
								user.setHeight(_uHeight);
								user.setId(uid);
								user.setLastUpadteBaseinfo(_uUpdateTime);
								user.setTel(_utel);
								user.setuName(_uLoginName);
								user.setWeight(_uWeight);
								user.setLoginNum(loginNum);
								user.setMoneyAccount(moneyAccount);
								user.setMoneyGrand(moneyGrand);
								resObj.data.put(k_user, user);
							} catch (Exception e) {
							}
						}else if(result == -1){
							int uid = json.getInt("UID");
							String loginInfo = json.getString("loginInfo");
							resObj.data.put(k_uid, uid);
							resObj.data.put(k_loginInfo, loginInfo);
							resObj.setRET_CODE(-1);
						}else{
							resObj.setRET_CODE(0);
						}
					}catch(JSONException e1){
						resObj.setRET_CODE(12);
					}
				}
				// The callback is queued first and the code is sent to handlerMes second. Both
				// fire once per request, on success and on failure alike.
				handler.sendEmptyMessage(0);
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}
	
	public void addFamily(final int uid, final String fName, final int fGender, final String fBirth,
			final float fHeight, final float fWeight
			) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/UserData.asmx?op=addFamily");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/",
						"addFamily");
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("fName", fName);
				// The numeric fields go out as strings; a height of 170.5f is sent as "170.5".
				soapObject.addProperty("gender", fGender + "");
				soapObject.addProperty("birth", fBirth + "");
				soapObject.addProperty("height", fHeight + "");
				soapObject.addProperty("weight", fWeight + "");
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://eee.cn/addFamily", envelope);
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(
								resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							// The server's fId is read as an int and widened to long, so the map
							// holds a Long, and readers must cast k_fId to Long, not Integer.
							long fId = json.getInt("fId");
							String lastUpdateTime = json.getString("lastUpdateTime");
							resObj.data.put(k_fId, fId);
							resObj.data.put(k_lastUpdateTime, lastUpdateTime);
						} else {
							// Any server code other than 1 is collapsed to 0, so callers cannot
							// tell failure reasons apart.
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
	 * 删除家庭人员
	 * @param uid
	 * @param fId
	 */
	public void deleteFamily(final int uid, final long fId){
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/UserData.asmx?op=deleteFamily");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/",
						"deleteFamily");
				soapObject.addProperty("uid", uid);
				// fId is sent as a long property, and the reply's fId and lastUpdateTime are
				// stored the same way as for addFamily.
				soapObject.addProperty("fId", fId);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://eee.cn/deleteFamily", envelope);
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(
								resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							long updatedFId = json.getInt("fId");
							String lastUpdateTime = json.getString("lastUpdateTime");
							resObj.data.put(k_fId, updatedFId);
							resObj.data.put(k_lastUpdateTime, lastUpdateTime);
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
	 * 更新家庭成员信息
	 * @param fId
	 * @param uid
	 * @param fName
	 * @param fGender
	 * @param fBirth
	 * @param fHeight
	 * @param fWeight
	 */
	public void updateFamily(final long fId, final int uid, final String fName, final int fGender, final String fBirth,
			final float fHeight, final float fWeight
			) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/UserData.asmx?op=updateFamily");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/",
						"updateFamily");
				// The request carries the same fields as addFamily, plus the fId of the member to
				// change, placed first.
				soapObject.addProperty("fId", fId);
				soapObject.addProperty("uid", uid);
				soapObject.addProperty("fName", fName);
				soapObject.addProperty("gender", fGender + "");
				soapObject.addProperty("birth", fBirth + "");
				soapObject.addProperty("height", fHeight + "");
				soapObject.addProperty("weight", fWeight + "");
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://eee.cn/updateFamily", envelope);
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(
								resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							long updatedFId = json.getInt("fId");
							String lastUpdateTime = json.getString("lastUpdateTime");
							resObj.data.put(k_fId, updatedFId);
							resObj.data.put(k_lastUpdateTime, lastUpdateTime);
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
	 * 修改头像
	 * @param uid
	 * @param avatarData
	 */
	public void setAvatar(final int uid,final String avatarData){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/UserData.asmx?op=setAvatar");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/", "setAvatar");
				soapObject.addProperty("uid",uid);
				// avatarData is sent as a single string property; on success the server's avatar
				// string and update time are stored.
				soapObject.addProperty("avatarData", avatarData);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://eee.cn/setAvatar", envelope);
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(
								resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							String avatar = json.getString("avatar");
							String lastUpdateTime = json.getString("lastUpdateTime");
							resObj.data.put(k_avatar, avatar);
							resObj.data.put(k_lastUpdateTime, lastUpdateTime);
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
	 * 注册发送验证码
	 * @param contry
	 * @param toPhone
	 */
	public void regSendYanzm(final int contry,final String toPhone){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/UserData.asmx?op=regSendYanzm");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://eee.cn/", "regSendYanzm");
				soapObject.addProperty("contry",contry);
				soapObject.addProperty("toPhone", toPhone);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				try {
					ht.call("http://eee.cn/regSendYanzm", envelope);
				} catch (Exception e) {
					Log.e("UserSev:regSendYanzm", e.toString());
				}
				SoapPrimitive resultSoap = null;
				try {
					resultSoap = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("UserSev:regSendYanzm", e.toString());
				}
				resObj.setRET_CODE(11);
				if (resultSoap != null) {
					try {
						JSONObject json = new JSONObject(
								resultSoap.toString());
						int result = json.getInt("RET_CODE");
						if (result == 1) {
							resObj.setRET_CODE(1);
							String check_num = json.getString("check_num");
							resObj.data.put(k_check_num, check_num);
						} else {
							// Unlike the other methods, the server's own RET_CODE is passed
							// through here, so the caller sees the exact failure code; a reply
							// code of 11 or 12 would look the same as the local failure codes.
							resObj.setRET_CODE(result);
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
}
