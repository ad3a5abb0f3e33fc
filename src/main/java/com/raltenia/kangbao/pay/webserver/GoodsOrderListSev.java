/*
 * Fetches one page of a user's goods orders from a SOAP web service on a background thread and
 * hands the parsed result back on the main thread. The constructor fixes uid, page and pageSize
 * and creates the single ResObj that every call fills. excute builds the request and parses the
 * JSON string in the reply into that ResObj. It then posts to a main-looper handler, which calls
 * the subclass's handleResponse. Separately, handlerMes receives the final RET_CODE as the message
 * what.
 */
package com.raltenia.kangbao.pay.webserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltenia.kangbao.pay.model.GoodsOrder;
import com.raltenia.kangbao.webservice.BaseServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class GoodsOrderListSev extends BaseServer {
	private int page;
	private int pageSize;
	private int uid;
	/**
	 * Shared by the worker thread, which writes it, and handleResponse, which reads it; the same
	 * instance is passed on every call.
	 */
	private ResObj resObj;
	Handler handler;

	public GoodsOrderListSev(int uid, int page, int pageSize) {
		this.uid = uid;
		this.page = page;
		this.pageSize = pageSize;
		this.resObj = new ResObj();
		// Bound to the main looper, so handleResponse runs on the UI thread whichever thread built
		// this object; the message itself is ignored and only resObj is passed on.
		this.handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleResponse(resObj);
			}

		};
	}

	/**
	 * Each call starts a new thread, and nothing here stops two calls from running at once against
	 * the same resObj.
	 */
	public void excute() {
		new Thread(new Runnable() {

			public void run() {
				String url = "http://www.appserver.example/webservice/BleDeviceSV.asmx?op=getGoodsOrderList";
				HttpTransportSE ht = new HttpTransportSE(url);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				SoapObject soapObject = new SoapObject("http://soap.example/", "getGoodsOrderList");
				soapObject.addProperty("page", page);
				soapObject.addProperty("pageSize", pageSize);
				soapObject.addProperty("uid", uid);

				// dotNet makes ksoap2 encode the parameters the way an ASP.NET service expects
				// them.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				// A transport failure is only printed, so the code goes on to read whatever the
				// envelope holds.
				try {
					ht.call("http://soap.example/getGoodsOrderList", envelope);
				} catch (Exception e) {
					e.printStackTrace();
				}

				SoapPrimitive response = null;
				try {
					response = (SoapPrimitive) envelope.getResponse();
				} catch (SoapFault e) {
					e.printStackTrace();
				}

				// 11 is the default result and stays when no response came back; only a parsed
				// RET_CODE, or 12 on a JSON error, overwrites it.
				resObj.setRET_CODE(11);
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int ret_code = jsonObject.getInt("RET_CODE");
						// For RET_CODE 0 the data and pageCount keys are not read, so the callback
						// sees the list as it already was, and the return skips the handlerMes
						// message.
						if (ret_code == 0) {
							resObj.setRET_CODE(0);
							handler.sendEmptyMessage(0);
							return;
						}
						JSONArray dataArrJson = jsonObject.getJSONArray("data");
						int pageCount = jsonObject.getInt("pageCount");
						resObj.setPageCount(pageCount);
						// Items are appended to the list made in the ResObj constructor; nothing
						// clears it, so a second excute on the same object adds to the earlier
						// items.
						for (int i = 0; i < dataArrJson.length(); i++) {
							JSONObject obj = dataArrJson.getJSONObject(i);
							String orderId = obj.getString("orderId");
							String goodsName = obj.getString("goodsName");
							String goodsIco = obj.getString("goodsIco");
							String addTime = obj.getString("addTime");
							// The price is read as a double and narrowed to float.
							float price = (float) obj.getDouble("price");
							int state = obj.getInt("state");
							int goodsType = obj.getInt("goodsType");
							String stateStr = obj.getString("stateStr");

							GoodsOrder item = new GoodsOrder();
							item.setOrderId(orderId);
							item.setGoodsName(goodsName);
							item.setGoodsIco(goodsIco);
							item.setAddTime(addTime);
							item.setPrice(price);
							item.setState(state);
							item.setGoodsType(goodsType);
							item.setStateStr(stateStr);
							resObj.data.add(item);
						}
						resObj.setRET_CODE(ret_code);
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						// Missing keys or malformed JSON land here, and any items already added
						// stay in the list; handleResponse is not called in this case, only
						// handlerMes with 12.
						e.printStackTrace();
						resObj.setRET_CODE(12);
					}

				}
				// Reached on every path except the RET_CODE 0 return, including after a successful
				// parse that has already notified handler.
				handlerMes.sendEmptyMessage(resObj.getRET_CODE());
			}
		}).start();
	}

	/**
	 * Outcome of one request: the result code, the page count from the server and the parsed
	 * orders.
	 */
	public class ResObj {
		private int RET_CODE;

		public int getRET_CODE() {
			return RET_CODE;
		}

		public void setRET_CODE(int rET_CODE) {
			RET_CODE = rET_CODE;
		}

		private int pageCount;
		private List<GoodsOrder> data;

		public List<GoodsOrder> getData() {
			return data;
		}

		public void setData(List<GoodsOrder> data) {
			this.data = data;
		}

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public ResObj() {
			data = new ArrayList<GoodsOrder>();
		}
	}

	/**
	 * Called on the main thread with the shared ResObj after a reply has been parsed.
	 */
	public abstract void handleResponse(ResObj res);
}
