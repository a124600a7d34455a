package com.renbetec.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewUserGuideActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void guideShownAfterFirstLoginPlaysVideoAndSkipIsStored() throws Exception {
        Exchange.User u = TestServer.login(false);
        Intent next;
        Intent guide = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            guide = next.getComponent() != null && NewUserGuideActivity.class.getName().equals(next.getComponent().getClassName()) ? next : guide;
        }
        NewUserGuideActivity activity = Robolectric.buildActivity(NewUserGuideActivity.class, guide).setup().resume().get();
        AppStart.settle();
        assertTrue(activity.findViewById(R.id.m8).isEnabled()); // no asset password yet: the row asks to set it
        activity.findViewById(R.id.ly).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lz).getVisibility());
        activity.findViewById(R.id.mg).performClick();
        assertTrue(activity.isFinishing());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(GuidePresenter.showGuideIfNeeded(host, false));
        assertEquals(1, com.renbetec.utils.ConfigUtils.getIntOrDefault("user_config", u.id + "_config_new_user_guide", 0));
    }
}
