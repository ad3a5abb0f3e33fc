/*
 * Fetches one user's friend list through the UF_getFriendsList SOAP operation on a worker thread
 * and delivers it on the main thread. The worker parses the data array into Friends objects,
 * storing RET_CODE first and the list last in the shared ResObj. The main-Looper Handler then
 * passes that object to handleResponse. The transport steps log under a GetFriendsList tag, while
 * JSON errors log under UserInfoGetSev.
 */
package com.welmevia.friendsUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.models.Friends;
import com.raltenia.kangbao.webservice.BaseServer;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class GetFriendsList extends BaseServer {
	private int uid;
	private ResObj resObj;
	Handler handler;
	public GetFriendsList(int uid) {
		this.uid=uid;
		resObj = new ResObj();
		// Bound to the main Looper, so handleResponse runs on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}
		};
		
	}
	public void excute(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpTransportSE ht = new HttpTransportSE("http://www.health-app.example/webservice/SixinSV.asmx?op=UF_getFriendsList");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject soapObject = new SoapObject("http://health-ns.example/", "UF_getFriendsList");
				soapObject.addProperty("uid", uid);
				envelope.bodyOut=soapObject;
				envelope.dotNet=true;
				envelope.setOutputSoapObject(soapObject);
				try {
					// Any failure is logged and control falls through. The result then depends on
					// what getResponse yields.
					ht.call("http://health-ns.example/UF_getFriendsList", envelope);
				} catch (IOException e) {
					Log.e("GetFriendsList", e.toString());
				} catch (XmlPullParserException e) {
					Log.e("GetFriendsList", e.toString());
				}catch (Exception  e) {
					Log.e("GetFriendsList", e.toString());
				}
				SoapPrimitive sp=null;
				try {
					sp = (SoapPrimitive) envelope.getResponse();
				} catch (Exception e) {
					Log.e("GetFriendsList", e.toString());
				}
				// The callback sees 0 and a null list when no primitive reply arrives or the JSON
				// has no RET_CODE.
				resObj.setRET_CODE(0);
				if(null!=sp){
					try {
						JSONObject  jsonObject=new JSONObject(sp.toString());
						int code = jsonObject.getInt("RET_CODE");		
						ArrayList<Friends> friends = new ArrayList<Friends>();
						JSONArray obj = jsonObject.getJSONArray("data");
						// Set before the loop. If a later entry is malformed, the code survives
						// but setFriends is never reached, so getFriends returns null.
						resObj.setRET_CODE(code);
						// Each entry maps UidA to uid, UidB to fid, State to state and BeizhuB to
						// remark. An empty data array yields an empty list, not null.
						for (int i = 0; i < obj.length(); i++) {
                            String beizhuB=obj.getJSONObject(i).getString("BeizhuB");
                            int user=obj.getJSONObject(i).getInt("UidA");
                            int fid=obj.getJSONObject(i).getInt("UidB");
                            int state=obj.getJSONObject(i).getInt("State");
                            // Remarks are trimmed, and one that is empty after trimming becomes
                            // null. For example, "  " ends up null while " Ann " becomes "Ann".
                            if(beizhuB!=null){
                            	beizhuB=beizhuB.trim();
                            }
                            if("".equals(beizhuB)){
                            	beizhuB=null;
                            }
                            // The nested User object is read inside its own try, so an entry
                            // without it only prints a stack trace and is still added.
                            try {
                            	obj.getJSONObject(i).getJSONObject("User");
							} catch (Exception e) {
								e.printStackTrace();
							}
                            
                        	Friends friend = new Friends();
                        	friend.setUid(user);
                            friend.setFid(fid);
                            friend.setState(state);
                            friend.setRemark(beizhuB);
                            friends.add(friend);
                            
                            }
						// The list is stored only after every entry has parsed.
						resObj.setFriends(friends);
                      
                      
                       
					} catch (JSONException e) {
						Log.e("UserInfoGetSev", e.getMessage());
					}
				}
				// Posted on every path once resObj is final.
				handler.sendEmptyMessage(0); 
				
			}
		}).start();
	}
	
	public class ResObj {
		
		private int RET_CODE;
		private ArrayList<Friends> friends;
		public int getRET_CODE() {
			return RET_CODE;
		}
		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
		public ArrayList<Friends> getFriends() {
			return friends;
		}
		public void setFriends(ArrayList<Friends> friends) {
			this.friends = friends;
		}
		
	}
	public abstract void handleResponse(ResObj resObj);

}
