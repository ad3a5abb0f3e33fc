/*
 * Fetches one service's details from a SOAP web service on a background thread and delivers the
 * result to handleResponse on the main thread. excute sends uid and sevId, reads the reply as a
 * JSON string, and fills the shared ResObj with a return code and, when every field parses, an
 * OtherServicesModel. An empty message to the main-looper handler then triggers handleResponse
 * with that same ResObj. Subclasses supply handleResponse and call excute after construction.
 */
package com.raltenia.kangbao.healthservice.webserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raltenia.kangbao.healthservice.mode.OtherServicesModel;
import com.raltenia.kangbao.webservice.BaseServer;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class getOtherServiceDetail extends BaseServer{
	Context context;
	int uid,sevId;
	int style,version;
	OtherServicesModel[] otherServerArray;
	private Handler handler;
	private ResObj resObj;
	public getOtherServiceDetail(Context context, int uid, int sevId){
		this.uid = uid;
		this.sevId = sevId;
		this.context=context;
		resObj = new ResObj();
		// Bound to the main looper, so handleResponse runs on the UI thread whichever thread built
		// this object. The message carries no data; the callback reads the resObj field the worker
		// filled.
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
				HttpTransportSE ht = new HttpTransportSE(
						"http://www.health-service.example/webservice/JKServiceSev.asmx?op=getServiceDetail");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// 使用soapOjject对象，指名想要调用的webService的命名空间，和调用的方法名
				SoapObject soapObject = new SoapObject(
						"http://service-ns.example/", "getServiceDetail");

				soapObject.addProperty("uid",uid);
				soapObject.addProperty("sevId",sevId);

				envelope.dotNet = true;
				// 设置envelope.bodyOut为要发送的soapOjject对象
				envelope.setOutputSoapObject(soapObject);

				SoapPrimitive response = null ;
				// Resets the code first so a value from an earlier run cannot carry over.
				// Afterwards 2 means the call itself failed, 0 means no usable reply or a parse
				// failure, and any other value comes from the server.
				resObj.setRET_CODE(0);
				try {
					ht.call("http://service-ns.example/getServiceDetail", envelope);
				} catch (Exception e) {
					Log.e("getOtherService", e.toString());
					resObj.setRET_CODE(2);
				}
				try {
					// A failure here is only logged and leaves response null, so the code set
					// above stands.
					response = (SoapPrimitive) envelope
							.getResponse();
				} catch (Exception e) {
					Log.e("getOtherService", e.toString());
				}
				
				if(response != null){
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int code = jsonObject.getInt("RET_CODE");
						resObj.setRET_CODE(code);
						// Any non-zero server code, not just 1, leads to parsing the data object.
						if(code != 0){
							JSONObject json = jsonObject.getJSONObject("data");
							OtherServicesModel otherServer = new OtherServicesModel();
							otherServer.setCitys(json.getString("citys").split(";"));
							otherServer.setId(json.getInt("id"));
							otherServer.setSevIco(json.getString("sevIco"));
							otherServer.setSevIntroduction(json.getString("sevIntroduction"));
							otherServer.setSevProIntroduction(json.getString("sevProIntroduction"));
							otherServer.setWeiXinPayUrl(json.getString("weiXinPayUrl"));
							otherServer.setPriceNow(json.getDouble("sevPriceNow"));
							// Picture fields hold relative paths joined by ';'. Each one is
							// prefixed with the service host, so "a.jpg;b.jpg" becomes two
							// absolute URLs.
							String[] pics = json.getString("sevIntroPic").split(";");
							for(int j=0;j<pics.length;j++){
								pics[j] = "http://www.health-service.example/"+pics[j];
							}
							otherServer.setSevIntroPic(pics);
							otherServer.setTopTxt(json.getString("topTxt"));
							otherServer.setSevName(json.getString("sevName"));
							otherServer.setSevOrgIntroduction(json.getString("sevOrgIntroduction"));
							// The numeric price was stored above; this display form wraps the raw
							// text, so "99" becomes "￥99元".
							otherServer.setSevPriceNow("￥"+json.getString("sevPriceNow")+"元");
							otherServer.setSevPriceOriginal(json.getString("sevPriceOriginal"));
							// The displayed phone is sevTel followed directly by sevZhuanjie,
							// which is also kept on its own below.
							otherServer.setSevTel(json.getString("sevTel")+json.getString("sevZhuanjie"));
							otherServer.setSevTime(json.getString("sevTime"));
							pics = json.getString("sevTopPic").split(";");
							for(int j=0;j<pics.length;j++){
								pics[j] = "http://www.health-service.example/"+pics[j];
							}
							otherServer.setSevTopPic(pics);
							otherServer.setSevZhuanjie(json.getString("sevZhuanjie"));
							otherServer.setSevOrgName(json.getString("sevOrgName"));
							resObj.setOtherServicesModel(otherServer);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resObj.setRET_CODE(0);
					}
				}
				// Sent on every path, so handleResponse runs once per excute even after errors.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public abstract void handleResponse(ResObj resObj);



	public class ResObj{
		private int RET_CODE;
		OtherServicesModel otherServicesModel;

		public OtherServicesModel getOtherServicesModel() {
			return otherServicesModel;
		}

		public void setOtherServicesModel(OtherServicesModel otherServicesModel) {
			this.otherServicesModel = otherServicesModel;
		}

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}
	}
}
