/*
 * Callback that sorts each delivered reply by its own success flag into valid or invalid handlers,
 * which do nothing unless overridden.
 */
package com.renbetec.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.network.response.IResponse;

public class CheckedResponseCallback<T extends IResponse> extends ApiCallback {
    @Override
    public void onSuccess(Object t) {
        dispatch((T) t);
    }

    public final void dispatch(T t) {
        // Null replies count as invalid, so onValidResponse always gets a non-null one.
        if (t != null && t.isSuccess()) {
            onValidResponse(t);
        } else {
            onInvalidResponse(t);
        }
    }

    public void onValidResponse(@NonNull T response) {

    }

    public void onInvalidResponse(@Nullable T response) {

    }
}
