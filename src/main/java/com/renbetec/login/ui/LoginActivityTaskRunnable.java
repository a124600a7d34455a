/*
 * Adapts a UserLoginActivity to Runnable, so any code that takes a Runnable ends up calling the
 * activity's scrollToBottom; instances come only from create.
 */
package com.renbetec.login.ui;

// 实现Runnable接口的代理类
final class LoginActivityTaskRunnable implements Runnable {
    private final UserLoginActivity activity;

    private LoginActivityTaskRunnable(UserLoginActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(UserLoginActivity activity) {
        return new LoginActivityTaskRunnable(activity);
    }

    @Override
    public void run() {
        activity.scrollToBottom();
    }
}
