/*
 * Inspects successful responses for status codes that end the session, without consuming the body.
 * The body is buffered, a clone is read and parsed into ErrorHandleResponse, and the result is
 * routed by whether "status" is numeric. Numeric statuses go through checkIntCode; others go
 * through checkStringCode, which matches on the "err-code" field. A matching failure posts an
 * ErrorEvent on the default EventBus, logs the user out and shows the message as a toast. Parse or
 * check errors are logged, and the original response is returned either way.
 */
package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.network.response.IResponse;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.NumberUtils;

import java.io.IOException;

import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorCheckInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // Pulls the whole body into the source's buffer so that the clone below holds all
                // of it, not just what has been read so far.
                body.source().request(Long.MAX_VALUE);
                try {
                    // read a copy of the buffered body so the response stays consumable
                    String responseStr = body.source().buffer().clone()
                            .readString(body.contentType() != null ?
                                    body.contentType().charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
                    ErrorHandleResponse errorResponse = JSON.parseObject(responseStr,
                            ErrorHandleResponse.class);

                    // A status of "ok" is not numeric, so it takes the string-code path; "0" or
                    // "-9" takes the integer path.
                    if (NumberUtils.isNumeric(errorResponse.getStatus())) {
                        checkIntCode(errorResponse);
                    } else {
                        checkStringCode(errorResponse);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }

        return response;
    }

    /**
     * 处理 String 类型的 code
     *
     * @param errorResponse error response
     */
    private void checkStringCode(ErrorHandleResponse errorResponse) {
        // Responses that count as successful are never checked further, and only the five listed
        // error codes trigger the session handling.
        if (errorResponse != null && !errorResponse.isSuccess()) {
            switch (errorResponse.getErrCode()) {
                case "base-symbol-error":
                case "login-required":
                case "login-failed":
                case "token-not-exist":
                case "token-not-valid":
                    handleErrorResponse(errorResponse);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理 int 类型的 code
     *
     * @param errorResponse error response
     */
    private void checkIntCode(ErrorHandleResponse errorResponse) {
        if (errorResponse != null && !errorResponse.isSuccess()) {
            // The caller sends a response here only after its status has passed
            // NumberUtils.isNumeric. The codes -9, -7 and 10017 all lead to the same handling.
            switch (Integer.parseInt(errorResponse.getStatus())) {
                case -9: {
                    handleErrorResponse(errorResponse);
                    break;
                }
                case -7:
                case 10017:
                    handleErrorResponse(errorResponse);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the status and message for any subscribers, ends the session, then shows the message
     * unless it is empty.
     */
    private void handleErrorResponse(ErrorHandleResponse errorResponse) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ErrorEvent(errorResponse.getStatus(), errorResponse.getMessage()));

        UserSession.getInstance().logout();
        if (!TextUtils.isEmpty(errorResponse.getMessage())){
            CommonUtils.showToast(HuobiApplication.getInstance(), errorResponse.getMessage());
        }
    }

    /**
     * Shape of the response envelope checked above: errCode and errMsg map from the hyphenated
     * keys, while status and message use keys of the same name.
     */
    public static class ErrorHandleResponse implements IResponse {
        @SerializedName("err-code")
        private String errCode;
        @SerializedName("err-msg")
        private String errMsg;
        private String status;
        private String message;

        public ErrorHandleResponse() {

        }

        @Override
        public boolean isSuccess() {
            // Success means "ok" in any letter case or the exact string "0".
            return status.equalsIgnoreCase("ok") || status.equals("0");
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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
}
