/*
 * Forwards editor actions from a TextView to UserLoginActivity.onLoginEditorAction and returns its
 * boolean unchanged, so the activity alone decides whether the action counts as handled; instances
 * come only from create.
 */
package com.renbetec.login.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// 实现TextView.OnEditorActionListener接口的代理类
final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    private final UserLoginActivity activity;

    private LoginEditorActionListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(UserLoginActivity activity) {
        return new LoginEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onLoginEditorAction(v, actionId, event);
    }
}
