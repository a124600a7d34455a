/*
 * Forwards clicks to UserLoginActivity.onLoginTypeLayoutClick, passing the clicked view; it holds
 * no state beyond the activity, and instances come only from create.
 */
package com.renbetec.login.ui;

import android.view.View;

// 实现View.OnClickListener接口的代理类
final class LoginTypeLayoutClickListener implements View.OnClickListener {
    private final UserLoginActivity activity;

    private LoginTypeLayoutClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLoginActivity activity) {
        return new LoginTypeLayoutClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLoginTypeLayoutClick(v);
    }
}
