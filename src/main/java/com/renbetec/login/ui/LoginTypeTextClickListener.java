/*
 * Forwards clicks to UserLoginActivity.onLoginTypeTextClick with the clicked view; it keeps only
 * the activity, and instances come only from create.
 */
package com.renbetec.login.ui;

import android.view.View;

// 实现View.OnClickListener接口的代理类
final class LoginTypeTextClickListener implements View.OnClickListener {
    private final UserLoginActivity activity;

    private LoginTypeTextClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLoginActivity activity) {
        return new LoginTypeTextClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLoginTypeTextClick(v);
    }
}
