package com.renbetec.network.response;

/**
 * Legacy reply with an int status (0 is success), message and data.
 */
public class IntStatusResponse<T> extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
