/*
 * Passes focus changes of a view to UserLoginActivity.onEmailFocusChanged with the view and its
 * new focus state; built only through create because the constructor is private.
 */
package com.renbetec.login.ui;

import android.view.View;

// 实现View.OnFocusChangeListener接口的代理类
final class LoginFocusChangeListener implements View.OnFocusChangeListener {
    private final UserLoginActivity activity;

    private LoginFocusChangeListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(UserLoginActivity activity) {
        return new LoginFocusChangeListener(activity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.onEmailFocusChanged(v, hasFocus);
    }
}
