/*
 * Sends clicks on whatever view it is set on to UserLoginActivity.onRefreshClick, passing the
 * clicked view; instances come only from the static create method.
 */
package com.renbetec.login.ui;

import android.view.View;

// 实现View.OnClickListener接口的代理类
final class LoginRefreshClickListener implements View.OnClickListener {
    private final UserLoginActivity activity;

    private LoginRefreshClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserLoginActivity activity) {
        return new LoginRefreshClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRefreshClick(v);
    }
}
