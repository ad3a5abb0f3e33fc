/*
 * Issues asynchronous GET requests to the application server: get prefixes the relative path with
 * the configured server address and passes params and the response handler to one shared
 * AsyncHttpClient, so every call reuses that client and its settings.
 */
package com.raltenia.kangbao.httpPro;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raltenia.kangbao.config.Constant;

/**
 * 应用服务器的HTTP客户端：相对地址拼在 Constant.serverIP 后面，如 /health_w.aspx?method=…
 */
public class HealthClient {
	private static final String BASE_URL = Constant.serverIP;

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}
}
