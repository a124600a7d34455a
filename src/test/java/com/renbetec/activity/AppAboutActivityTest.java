package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.config.ApiUrls;
import com.renbetec.utils.ConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void aboutOpensInfoPageAndWelcomePagesThatOnlyClose() {
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        about.findViewById(R.id.ti).performClick();
        Intent info = shadowOf(about).getNextStartedActivity();
        assertEquals(ApiUrls.INFO_PAGE_URL, info.getStringExtra("url"));
        assertEquals(about.getString(R.string.ih), info.getStringExtra("title_back"));
        about.findViewById(R.id.tl).performClick();
        AppWelcomeActivity welcome = Robolectric.buildActivity(AppWelcomeActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ViewPager pager = welcome.findViewById(R.id.ta);
        pager.setCurrentItem(2);
        welcome.findViewById(R.id.tc).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void consultCurrencyChoiceIsStored() {
        BHomeCurrencyActivity currency = Robolectric.buildActivity(BHomeCurrencyActivity.class).setup().get();
        assertTrue(((RadioButton) currency.findViewById(R.id.hq)).isChecked());
        ((RadioButton) currency.findViewById(R.id.hr)).setChecked(true);
        assertEquals("usd", ConfigUtils.getDecodedStringOrDefault("user_config", "config_consult_currency", "cny"));
        currency = Robolectric.buildActivity(BHomeCurrencyActivity.class).setup().get();
        assertTrue(((RadioButton) currency.findViewById(R.id.hr)).isChecked());
        assertFalse(((RadioButton) currency.findViewById(R.id.hq)).isChecked());
    }
}
