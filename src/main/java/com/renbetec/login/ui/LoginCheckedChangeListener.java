/*
 * Forwards check-state changes of a compound button to UserLoginActivity.onShowPasswordChanged,
 * passing the button and its new state unchanged; the private constructor leaves create as the
 * only way to build one.
 */
package com.renbetec.login.ui;

import android.widget.CompoundButton;

// 实现CompoundButton.OnCheckedChangeListener接口的代理类
final class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final UserLoginActivity activity;

    private LoginCheckedChangeListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(UserLoginActivity activity) {
        return new LoginCheckedChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onShowPasswordChanged(buttonView, isChecked);
    }
}
