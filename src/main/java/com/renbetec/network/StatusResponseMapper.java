/*
 * Entry point for converting string-status replies in Rx streams, either to integer-status replies
 * that keep the data or to bare code-and-message replies.
 */
package com.renbetec.network;

import com.renbetec.network.response.BaseCodeResponse;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;

public class StatusResponseMapper {

    public static <T> Observable.Transformer<StringStatusResponse<T>, IntStatusResponse<T>> toIntStatus() {
        return IntStatusTransformer.getInstance();
    }

    public static Observable.Transformer<StringStatusResponse, BaseCodeResponse> toBaseCode() {
        return BaseCodeTransformer.getInstance();
    }

    static int getStatusCode(StringStatusResponse response) {
        // Only two values: success maps to 0, any failure to -1.
        return response.isSuccess() ? 0 : -1;
    }

    static String getErrorMessage(StringStatusResponse response) {
        return response.getErrMsg();
    }
}
