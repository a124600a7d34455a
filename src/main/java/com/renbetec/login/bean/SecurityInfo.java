/*
 * Carries the account's security settings as parsed by Gson from hyphenated JSON keys. It holds
 * the bound phone and email, whether the login and asset passwords and GA checks are bound, two
 * password security scores, and GA and email state flags. Fields are plain getter and setter pairs
 * with no checks between them. The class is Serializable, so it can be handed between components
 * whole.
 */
package com.renbetec.login.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityInfo implements Serializable {
	private static final long serialVersionUID = -915409874863520984L;
	/**
	 * Phone and email are strings, whereas every other bind-* key maps to a boolean.
	 */
	@SerializedName("bind-phone")
	private String bindPhone;
	@SerializedName("bind-email")
	private String bindEmail;
	@SerializedName("bind-login-pwd")
	private boolean bindLoginPwd;
	@SerializedName("bind-login-ga")
	private boolean bindLoginGa;
	@SerializedName("bind-asset-ga")
	private boolean bindAssetGa;
	@SerializedName("bind-asset-pwd")
	private boolean bindAssetPwd;
	/**
	 * Scores are plain ints taken from the response as given, and this class applies no range
	 * check. A key absent from the JSON leaves the score at 0.
	 */
	@SerializedName("login-pwd-security-score")
	private int loginPwdSecurityScore;
	@SerializedName("asset-ga-need-change")
	private boolean assetGaNeedChange;
	@SerializedName("asset-ga-unsafe")
	private boolean assetGaUnsafe;
	/**
	 * Email activation is a flag separate from bindEmail, so a bound address can still read as
	 * inactive.
	 */
	@SerializedName("bind-email-active")
	private boolean bindEmailActive;
	@SerializedName("asset-pwd-security-score")
	private int assetPwdSecurityScore;

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	public boolean isBindEmailActive() {
		return bindEmailActive;
	}

	public void setBindEmailActive(boolean bindEmailActive) {
		this.bindEmailActive = bindEmailActive;
	}

	public boolean isBindLoginPwd() {
		return bindLoginPwd;
	}

	public void setBindLoginPwd(boolean bindLoginPwd) {
		this.bindLoginPwd = bindLoginPwd;
	}

	public boolean isBindLoginGa() {
		return bindLoginGa;
	}

	public void setBindLoginGa(boolean bindLoginGa) {
		this.bindLoginGa = bindLoginGa;
	}

	public boolean isBindAssetGa() {
		return bindAssetGa;
	}

	public void setBindAssetGa(boolean bindAssetGa) {
		this.bindAssetGa = bindAssetGa;
	}
	
	public boolean isBindAssetPwd() {
		return bindAssetPwd;
	}

	public void setBindAssetPwd(boolean bindAssetPwd) {
		this.bindAssetPwd = bindAssetPwd;
	}

	public int getLoginPwdSecurityScore() {
		return loginPwdSecurityScore;
	}

	public void setLoginPwdSecurityScore(int loginPwdSecurityScore) {
		this.loginPwdSecurityScore = loginPwdSecurityScore;
	}

	public int getAssetPwdSecurityScore() {
		return assetPwdSecurityScore;
	}

	public void setAssetPwdSecurityScore(int assetPwdSecurityScore) {
		this.assetPwdSecurityScore = assetPwdSecurityScore;
	}

	public boolean isAssetGaNeedChange() {
		return assetGaNeedChange;
	}

	public void setAssetGaNeedChange(boolean assetGaNeedChange) {
		this.assetGaNeedChange = assetGaNeedChange;
	}
	
	public boolean isAssetGaUnsafe() {
		return assetGaUnsafe;
	}

	public void setAssetGaUnsafe(boolean assetGaUnsafe) {
		this.assetGaUnsafe = assetGaUnsafe;
	}

}
