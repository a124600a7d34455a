package com.renbetec.login.ui;

// 实现Runnable接口的代理类
final class LoginActivityTaskRunnable implements Runnable {
    private final UserLoginActivity$2 activity;

    private LoginActivityTaskRunnable(UserLoginActivity$2 activity) {
        this.activity = activity;
    }

    public static Runnable create(UserLoginActivity$2 activity) {
        return new LoginActivityTaskRunnable(activity);
    }

    @Override
    public void run() {
        // This wraps scrollToBottom as a Runnable so it can be posted to run later.
        activity.scrollToBottom();
    }
}
