// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * No WeChat app is here: every request sent is kept in SENT for a run to inspect, and nothing
 * answers by itself. handleIntent hands the app a response only when a test gave one (giveResp).
 */
public class WXAPIFactory {
	/** Every request the app sent, oldest first. */
	public static final List<BaseReq> SENT = new ArrayList<BaseReq>();
	/** App ids passed to registerApp. */
	public static final List<String> REGISTERED = new ArrayList<String>();
	private static BaseResp pendingResp;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	/** The next handleIntent call delivers this response to the app's handler. */
	public static synchronized void giveResp(BaseResp resp) {
		pendingResp = resp;
	}

	private static class Api implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			synchronized (WXAPIFactory.class) {
				REGISTERED.add(appId);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			synchronized (WXAPIFactory.class) {
				resp = pendingResp;
				pendingResp = null;
			}
			if (resp == null || handler == null) {
				return false;
			}
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			synchronized (WXAPIFactory.class) {
				SENT.add(req);
			}
			return true;
		}
	}
}
