package com.renbetec.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the newer API: string status ("ok" is success), data, err-code and err-msg.
 */
public class StringStatusResponse<T> implements IResponse {
    private static final long serialVersionUID = 1L;

    private String status;
    private T data;
    @SerializedName("err-code")
    private String errCode;
    @SerializedName("err-msg")
    private String errMsg;

    @Override
    public boolean isSuccess() {
        return "ok".equalsIgnoreCase(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
