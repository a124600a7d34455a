package com.renbetec.account.helper;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds the asset password together with the SMS and GA verification values.
 */
public class AuthData implements Serializable {
    private static final long serialVersionUID = 4369933555544462526L;

    // assetPwd 资产密码
    private String assetPwd;
    private String smsCode;

    private String smsType;
    private String assetGa;

    public AuthData() {
    }

    public AuthData(String assetPwd) {
        this.assetPwd = assetPwd;
    }

    public String getAssetPwd() {
        return assetPwd;
    }

    public void setAssetPwd(String assetPwd) {
        this.assetPwd = assetPwd;
    }

    /**
     * Returns the string JSON.toJSONString produces for this object, URL-encoded as UTF-8. UTF-8 is
     * always supported, so the null result from the catch path does not occur in practice.
     */
    @Override
    public String toString() {
        String str = null;
        try {
            str = URLEncoder.encode(JSON.toJSONString(this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getAssetGa() {
        return assetGa;
    }

    public void setAssetGa(String assetGa) {
        this.assetGa = assetGa;
    }
}
