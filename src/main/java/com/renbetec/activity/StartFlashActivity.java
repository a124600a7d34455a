package com.renbetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renbetec.baselib.task.Logger;
import com.renbetec.login.ui.ChooseEnvironmentActivity;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;

/**
 * Launcher. First run (no app_exit stored yet) shows the welcome pages, which then open the main
 * screen; a debug build asks for the environment unless told not to; otherwise the main screen.
 */
public class StartFlashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (ConfigUtils.getIntOrDefault("user_config", "app_exit", -1) == -1) {
            intent = new Intent(this, AppWelcomeActivity.class).putExtra("will_return", false);
        } else if (Logger.isDebugEnabled() && !ConfigUtils.getBoolean("user_config", "config_choose_environment_not_notice")) {
            intent = new Intent(this, ChooseEnvironmentActivity.class);
        } else {
            intent = new Intent(this, HuobiMainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
