/*
 * Holds the result of an authentication check as parsed by Gson, with each field bound to a
 * hyphenated JSON key through @SerializedName. It carries flags for the asset password, login
 * password, SMS code and the two GA checks, plus two strings. Being Serializable, an instance can
 * be passed whole in an Intent extra or a Bundle.
 */
package com.renbetec.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthCheckInfo implements Serializable {
	private static final long serialVersionUID = -7835944805142950049L;
	/**
	 * The SMS type is kept as a raw string, with no check on its value. A key missing from the
	 * JSON leaves its field at the Java default, so an absent flag reads as false.
	 */
	@SerializedName("sms-type")
	private String smsType;
	@SerializedName("asset-pwd")
	private boolean assetPwd;
	@SerializedName("sms-code")
	private boolean smsCode;
	@SerializedName("asset-ga")
	private boolean assetGa;
	@SerializedName("login-pwd")
	private boolean loginPwd;
	@SerializedName("login-ga")
	private boolean loginGa;
	@SerializedName("expire-time-trade-pwd")
	private String expireTimeTradePwd;

	public String getSmsType() {
		return smsType;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

	public boolean isAssetPwd() {
		return assetPwd;
	}

	public void setAssetPwd(boolean assetPwd) {
		this.assetPwd = assetPwd;
	}

	public boolean isSmsCode() {
		return smsCode;
	}

	public void setSmsCode(boolean smsCode) {
		this.smsCode = smsCode;
	}

	public boolean isAssetGa() {
		return assetGa;
	}

	public void setAssetGa(boolean assetGa) {
		this.assetGa = assetGa;
	}

	public boolean isLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(boolean loginPwd) {
		this.loginPwd = loginPwd;
	}

	public boolean isLoginGa() {
		return loginGa;
	}

	public void setLoginGa(boolean loginGa) {
		this.loginGa = loginGa;
	}

	public String getExpireTimeTradePwd() {
		return expireTimeTradePwd;
	}

	public void setExpireTimeTradePwd(String expireTimeTradePwd) {
		this.expireTimeTradePwd = expireTimeTradePwd;
	}
}
