package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.account.helper.UserSession;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.config.ApiUrls;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.web.browser.JsBridge;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static WebViewActivity open(String url, boolean needLogin) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebViewActivity.openUrl(from, url, "Help center", "Back", needLogin));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppStart.settle();
        return page;
    }

    @Test
    public void opensUrlWithTitleHandlesAppActionsAndJsBridge() throws Exception {
        WebViewActivity page = open(ApiUrls.helpCenterUrl, false);
        assertEquals("Back", ((TextView) page.findViewById(R.id.ja)).getText().toString());
        WebView web = page.findViewById(R.id.x0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrls.helpCenterUrl + "?"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "huobiapp://?action=spread&url=" + ApiUrls.INFO_PAGE_URL);
        assertEquals(ApiUrls.INFO_PAGE_URL, shadowOf(web).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("huobiNative");
        bridge.ready();
        bridge.alert("Notice", "Order placed", "OK");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();
        bridge.goKyc("Identity", "Verify first", "Verify now", "Later", 1);
        assertTrue(ShadowDialog.getLatestDialog() != alert && ShadowDialog.getLatestDialog().isShowing());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "huobiapp://?action=openbrowser&url=" + ApiUrls.HOME);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiUrls.HOME, browser.getDataString());
        assertTrue(page.isFinishing());

        page = open(ApiUrls.helpCenterUrl, false);
        web = page.findViewById(R.id.x0);
        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "huobiapp://?action=closebrowser");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageThatNeedsLoginAsksForItFirst() throws Exception {
        UserSession.getInstance().logout();
        WebViewActivity page = open(ApiUrls.messageUrl, true);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
