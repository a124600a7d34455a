/*
 * Adapts a loaded user to LoginHelper. It holds the helper, context, login target and follow-up
 * action captured at login. When the user observable emits, it casts the value to User and passes
 * it with them to handleUserLoaded; instances come only from create.
 */
package com.renbetec.account.helper;

import android.content.Context;

import com.renbetec.login.bean.LoginTarget;
import com.renbetec.login.bean.User;

import rx.functions.Action0;
import rx.functions.Action1;

final class LoginCallback implements Action1 {
    private final LoginHelper loginHelper;
    private final Context context;
    private final LoginTarget loginData;
    private final Action0 action;

    private LoginCallback(LoginHelper loginHelper, Context context, LoginTarget loginData, Action0 action) {
        this.loginHelper = loginHelper;
        this.context = context;
        this.loginData = loginData;
        this.action = action;
    }

    public static Action1 create(LoginHelper loginHelper, Context context, LoginTarget loginData, Action0 action) {

        return new LoginCallback(loginHelper, context, loginData, action);
    }

    @Override
    public void call(Object o) {
        loginHelper.handleUserLoaded(context, loginData, action, (User) o);
    }
}
