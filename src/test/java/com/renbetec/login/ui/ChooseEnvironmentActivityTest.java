package com.renbetec.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.activity.StartFlashActivity;
import com.renbetec.baselib.task.Logger;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.utils.ConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseEnvironmentActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(StartFlashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void debugStartAsksForEnvironmentStoresChoiceAndOpensMain() {
        ConfigUtils.putInt("user_config", "app_exit", 0);
        Logger.setDebugEnabled(true);
        try {
            Intent next = launch();
            assertEquals(ChooseEnvironmentActivity.class.getName(), next.getComponent().getClassName());
            ChooseEnvironmentActivity choose = Robolectric.buildActivity(ChooseEnvironmentActivity.class, next).setup().get();
            ((CheckBox) choose.findViewById(R.id.i3)).setChecked(true);
            choose.findViewById(R.id.hz).performClick();
            assertEquals("environment_seven", ConfigUtils.getDecodedStringOrDefault("user_config", "choose_environment", ""));
            assertEquals(HuobiMainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
            assertTrue(choose.isFinishing());
            // "don't ask again" goes straight to the main screen
            assertEquals(HuobiMainActivity.class.getName(), launch().getComponent().getClassName());
        } finally {
            Logger.setDebugEnabled(false);
        }
    }
}
