package com.renbetec.network.response;

/**
 * Reply carrying an int code (0 is success) and message.
 */
public class BaseCodeResponse implements IResponse {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
