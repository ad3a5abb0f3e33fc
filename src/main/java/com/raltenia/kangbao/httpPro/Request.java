/*
 * Base class for every server call. A subclass sets mFace to the interface method name and adds
 * its fields in setParams. run then builds the parameters, appends method, and sends a GET to
 * INTERFACE_URL through HealthClient. The inner JSON handler passes every outcome to the
 * subclass's handleResponse, either the JSONObject or the Throwable. It sets isFinished when the
 * exchange ends.
 */
package com.raltenia.kangbao.httpPro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.NetworkInterface;
import java.net.SocketException;

import org.json.JSONObject;

/**
 * 请求父类
 */
public abstract class Request implements Runnable, IResponseHandler {
	protected static final String TAG = "Request";

	public static final String INTERFACE_URL = "/health_w.aspx";
	public static final String KEY_RESPONSE_CODE = "RET_CODE";
	public static final int CODE_FAIL = 0;
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_REQFAIL = 2;
	public static final int CODE_TIMEOUT = 3;
	
	protected AsyncHttpResponseHandler mDefaultHandler;
	protected Context context;

	protected String mFace = "";
	public static String MAC;

	public Request(Context ctx) {
		context = ctx;
	}

	public void run() {
		RequestParams parms = new RequestParams();
		setParams(parms);
		// Put after setParams, so the method name from mFace always replaces any method key a
		// subclass added.
		parms.put("method", mFace);
		if (mDefaultHandler == null) {
			mDefaultHandler = new DefaultJsonHttpResponseHandler();
		}
		// Cleared before sending and set again only by onFinish, so a caller polling isFinished
		// sees false until the exchange completes.
		isFinished=false;
		HealthClient.get(INTERFACE_URL, parms, mDefaultHandler);
	}

	protected void setParams(RequestParams parms) {
	}

	@SuppressLint({ "NewApi", "DefaultLocale" }) public static String getLocalMacAddress(Context context) {
		// The address is looked up once per process and cached in the static MAC.
		if(MAC != null)
			return MAC;
		try {
			byte[] mac;
			NetworkInterface ne = NetworkInterface.getByName("eth0");
			mac = ne == null ? null : ne.getHardwareAddress();
			MAC = mac == null ? "000000000000" : byte2hex(mac).toUpperCase();
		} catch (SocketException e) {
			MAC = "000000000000";
		}

		return MAC;
	}

	public static String byte2hex(byte[] b) {
		StringBuffer hs = new StringBuffer(b.length);
		String stmp = "";
		int len = b.length;
		for (int n = 0; n < len; n++) {
			// Masking with 0xFF turns negative bytes into 0..255, and single digits get a leading
			// zero; for example, bytes {0x0A, 0xFF} give "0aff".
			stmp = Integer.toHexString(b[n] & 0XFF);
			if (stmp.length() == 1)
				hs = hs.append("0").append(stmp);
			else {
				hs = hs.append(stmp);
			}
		}
		return String.valueOf(hs);
	}
	public boolean isFinished(){
		return isFinished;
	}
	private volatile boolean isFinished;

	/**
	 * default handler of JSON HTTP response
	 */
	class DefaultJsonHttpResponseHandler extends JsonHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {

			Log.i("zxl", "receive response = " + response);
			handleResponse(Request.this, response);
		}

		@Override
		public void onFailure(Throwable throwable, JSONObject response) {
			Log.i("zxl", "receive exception = " + throwable);

			handleResponse(Request.this, throwable);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.i("zxl", "receive exception = " + error + " content:" + content);

			handleResponse(Request.this, error);
		}

		@Override
		public void onFinish() {
			isFinished = true;
		}
	}
}
