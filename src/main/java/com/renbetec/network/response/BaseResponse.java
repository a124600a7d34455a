package com.renbetec.network.response;

/**
 * Legacy reply: int status (0 is success) and message.
 */
public class BaseResponse implements IResponse {
    private static final long serialVersionUID = 1L;

    private int status;
    private String message;

    @Override
    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
