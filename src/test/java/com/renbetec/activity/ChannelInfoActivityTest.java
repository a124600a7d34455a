package com.renbetec.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.web.view.WebPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen on EmptyMVPActivity: content view first, then initViews (which fills R.id.hx), with its presenter attached. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void hooksRunAfterTheContentView() {
        ChannelInfoActivity activity = Robolectric.buildActivity(ChannelInfoActivity.class).setup().get();
        assertNotNull(activity.getPresenter());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.hx) instanceof WebPageActivity);
        assertTrue(((ViewGroup) activity.findViewById(R.id.hx)).getChildCount() > 0);
    }
}
