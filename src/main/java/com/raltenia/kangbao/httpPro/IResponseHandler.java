package com.raltenia.kangbao.httpPro;

/**
 * 请求对照处理接口类
 */
public interface IResponseHandler {
	/**
	 * 服务器返回后调用该函数处理请求结果
	 * @param req 请求
	 * @param obj 返回结果
	 */
	void handleResponse(Request req, Object obj);
}
