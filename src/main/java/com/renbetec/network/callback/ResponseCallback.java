package com.renbetec.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.network.response.IResponse;

/**
 * A parsed reply whose isSuccess holds reaches onSuccess; a null or failed one reaches onFailure.
 */
public class ResponseCallback<T extends IResponse> extends CheckedResponseCallback<T> {
    @Override
    public void onValidResponse(@NonNull T response) {
        onSuccess(response);
    }

    @Override
    public void onInvalidResponse(@Nullable T response) {
        onFailure(response);
    }

    public void onSuccess(@NonNull T response) {
    }

    public void onFailure(@Nullable T response) {
    }
}
