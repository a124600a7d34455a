package com.renbetec.network.callback;

import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.response.IResponse;
import com.renbetec.utils.CommonUtils;

public class BaseCallback<T extends IResponse> extends CheckedResponseCallback<T> {
    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    /**
     * The resource id is resolved against the application context.
     */
    protected void showError(Throwable e, int resId) {
        showError(e, HuobiApplication.getInstance2().getString(resId));
    }

    /**
     * The message from an APIStatusErrorException takes precedence. Any other throwable, or an
     * empty message, shows the given fallback text.
     */
    protected void showError(Throwable e, String message) {
        if (TextUtils.isEmpty(extractErrorMessage(e))) {
            CommonUtils.showToast(HuobiApplication.getInstance2(), message);
        } else {
            CommonUtils.showToast(HuobiApplication.getInstance2(), extractErrorMessage(e));
        }
    }

    protected String extractErrorMessage(Throwable e) {
        return (e instanceof APIStatusErrorException) ? ((APIStatusErrorException) e).getErrMsg() : null;
    }
}
