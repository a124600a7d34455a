/*
 * Routes Volley request errors to UserLoginActivity.onCaptchaError with the VolleyError unchanged;
 * create is the only way to build one, since the constructor is private.
 */
package com.renbetec.login.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// 实现Response.ErrorListener接口的代理类
final class LoginErrorListener implements Response.ErrorListener {
    private final UserLoginActivity activity;

    private LoginErrorListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static Response.ErrorListener create(UserLoginActivity activity) {
        return new LoginErrorListener(activity);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onCaptchaError(error);
    }
}
