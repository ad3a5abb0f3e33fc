/*
 * Wraps a single login-information string behind one getter and setter.
 */
package com.raltenia.kangbao.models;

public class LoginInfo {
	private String loginInfo;

	public String getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}
}
