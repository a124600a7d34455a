package com.renbetec.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbetec.TestServer;
import com.renbetec.activity.StartFlashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void wechatCallbackOpensTheAppAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        activity.onGetMessageFromWXReq(new WXMediaMessage());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartFlashActivity.class.getName(), launch.getComponent().getClassName());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new Object();
        activity.onShowMessageFromWXReq(msg);
        assertNull(ShadowToast.getLatestToast());
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "market/btcusdt";
        msg.mediaObject = ext;
        activity.onShowMessageFromWXReq(msg);
        assertEquals("market/btcusdt", ShadowToast.getTextOfLatestToast());
    }
}
