package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NightModeManager;
import com.renbetec.websocket.SocketFreqHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void settingsRows() throws Exception {
        TestServer.login(true);
        Activity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.kn)).setChecked(true);
        AppStart.settle();
        main.findViewById(R.id.a65).performClick();
        AppConfigActivity config = UserCenterActivityTest.next(main, AppConfigActivity.class);

        config.findViewById(R.id.tz).performClick();
        AppConfigHangQingActivity rate = UserCenterActivityTest.next(config, AppConfigHangQingActivity.class);
        rate.findViewById(R.id.tu).performClick();
        assertEquals(1, SocketFreqHandler.getRefreshMode());
        config.updateFreqText();
        assertEquals(config.getString(R.string.u8), ((TextView) config.findViewById(R.id.u0)).getText().toString());

        boolean night = NightModeManager.getInstance().isNightMode();
        config.findViewById(R.id.u3).performClick();
        assertEquals(!night, NightModeManager.getInstance().isNightMode());
        assertTrue(config.isFinishing());
        config = UserCenterActivityTest.next(config, AppConfigActivity.class);

        boolean confirm = ConfigUtils.getBoolean("user_config", "plan_trade_second_confirm_close");
        config.findViewById(R.id.ua).performClick();
        assertEquals(!confirm, ConfigUtils.getBoolean("user_config", "plan_trade_second_confirm_close"));

        config.findViewById(R.id.uh).performClick();
        Intent share = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        config.findViewById(R.id.tl).performClick();
        Intent welcome = shadowOf(config).getNextStartedActivity();
        assertEquals(AppWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("will_return", false));

        config.findViewById(R.id.uj).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(config.isFinishing());
    }
}
