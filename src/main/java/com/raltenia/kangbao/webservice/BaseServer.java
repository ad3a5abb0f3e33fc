package com.raltenia.kangbao.webservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;

// 网络服务基类：子类在请求结束后把结果码发给 handlerMes（11 连接服务器失败，12 服务器数据错误）
public class BaseServer {

	protected Handler handlerMes;

	public BaseServer() {
		handlerMes = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int res;
				switch (msg.what) {
				case 11:
					res = R.string.notify_connectserver_fail;
					break;
				case 12:
					res = R.string.servererror;
					break;
				default:
					return;
				}
				Toast.makeText(MyApplication.instance, res, Toast.LENGTH_SHORT).show();
			}
		};
	}
}
