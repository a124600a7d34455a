package com.renbetec.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A GSM SMS-DELIVER PDU from "1234" with a UCS-2 body, as the radio hands it over. */
    private static Intent sms(String body) {
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) ud.length}, 0, 16);
        pdu.write(ud, 0, ud.length);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    private static void deliver(ActivityController<?> c, String body) {
        c.get().sendBroadcast(sms(body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeFillsTheScreen() {
        ActivityController<SmsVerificationActivity> c = Robolectric.buildActivity(SmsVerificationActivity.class).setup();
        TextView code = c.get().findViewById(R.id.og);
        deliver(c, "Your code is 135790");
        assertEquals("", code.getText().toString());
        deliver(c, "Code 1234567 for " + SmsReceiver.siteDomain + ", then 246810");
        assertEquals("123456", code.getText().toString());
        c.pause();
        deliver(c, "Code 999999 for " + SmsReceiver.siteDomain);
        assertEquals("123456", code.getText().toString());
        c.resume();
        deliver(c, "Code 424242 for " + SmsReceiver.siteDomain);
        assertEquals("424242", code.getText().toString());
        c.pause().stop().destroy();
    }
}
