/*
 * Sends clicks on the view it is attached to on to UserLoginActivity.onSendClick with that view;
 * the private constructor leaves create as the only factory.
 */
package com.renbetec.login.ui;

import android.view.View;

// 实现View.OnClickListener接口的代理类
final class LoginSendClickListener implements View.OnClickListener {
    private final UserLoginActivity activity;

    private LoginSendClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLoginActivity activity) {
        return new LoginSendClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSendClick(v);
    }
}
