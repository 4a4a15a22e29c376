/*
 * Holds three strings, and its getters never return null: md5Sign and packageName fall back to an
 * empty string and mobile falls back to "-1".
 */
package com.zalbetro.sdk.manager.util;

public class ExtInfoBean {

	private String md5Sign;
	private String packageName;
	private String mobile;

	public String getMd5Sign() {
		return md5Sign == null ? "" : md5Sign;
	}

	public void setMd5Sign(String md5Sign) {
		this.md5Sign = md5Sign;
	}

	public String getPackageName() {
		return packageName == null ? "" : packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMobile() {
		return mobile == null ? "-1" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
