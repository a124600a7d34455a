/*
 * A bare activity that sets no content view, goes fullscreen on short displays and closes when the
 * back key is released.
 */
package com.renbetec.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.renbetec.config.SizeConstants;

public class UserReportActivity extends BaseActivity {
    private Button firstButton = null;
    private Button secondButton = null;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Goes fullscreen only when the display height is below SizeConstants.SMALL_SCREEN_HEIGHT.
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();

        if (height < SizeConstants.SMALL_SCREEN_HEIGHT) { // 全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false on back key-down keeps it from the default back handling; the screen
        // closes on key-up instead.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Releasing back finishes the screen and consumes the event; other keys get default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
