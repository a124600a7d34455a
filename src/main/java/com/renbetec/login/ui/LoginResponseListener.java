/*
 * Receives Volley responses through the raw Response.Listener type and hands each one to
 * UserLoginActivity.onCaptchaLoaded; built only through create.
 */
package com.renbetec.login.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;

// 实现Response.Listener接口的代理类
final class LoginResponseListener implements Response.Listener {
    private final UserLoginActivity activity;

    private LoginResponseListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static Response.Listener create(UserLoginActivity activity) {
        return new LoginResponseListener(activity);
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener delivers an Object, so this cast assumes a Bitmap and throws
        // ClassCastException for anything else.
        activity.onCaptchaLoaded((Bitmap) response);
    }
}
