package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.text;
import static com.renbetec.TestServer.toast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAssetTransferActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static void submit(Activity a, String amount) throws InterruptedException {
        ((EditText) a.findViewById(R.id.ak9)).setText(amount);
        a.findViewById(R.id.ak_).performClick();
        AppStart.settle();
    }

    @Test
    public void transfersBtcBetweenAccountsBothWays() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.balance(Exchange.ACCOUNT_SPOT, "btc")[0] = 3;
        UserAssetTransferActivity a = Robolectric.buildActivity(UserAssetTransferActivity.class).setup().get();
        AppStart.settle();
        assertEquals("3 BTC", text(a, R.id.ak1));
        submit(a, "1.25");
        assertEquals(1.75, u.balance(Exchange.ACCOUNT_SPOT, "btc")[0], 1e-9);
        assertEquals(1.25, u.balance(Exchange.ACCOUNT_LOAN, "btc")[0], 1e-9);
        assertEquals(a.getString(R.string.s8), toast());
        assertEquals("1.75 BTC", text(a, R.id.ak1));
        assertEquals("1.25 BTC", text(a, R.id.ak6));

        a.findViewById(R.id.ajw).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("1.75", pick.getStringExtra("cny_btc"));
        UserAssetAccountActivity picker = Robolectric.buildActivity(UserAssetAccountActivity.class, pick).setup().get();
        assertEquals("1.25 BTC", text(picker, R.id.aju));
        picker.findViewById(R.id.ajs).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(a.getString(R.string.qt), text(a, R.id.ajz));
        assertEquals("1.25 BTC", text(a, R.id.ak1));

        submit(a, "5");
        assertEquals("Insufficient balance", toast());
        submit(a, "0");
        assertEquals(a.getString(R.string.s6), toast());
        submit(a, "0.25");
        assertEquals(2.0, u.balance(Exchange.ACCOUNT_SPOT, "btc")[0], 1e-9);
        assertEquals(1.0, u.balance(Exchange.ACCOUNT_LOAN, "btc")[0], 1e-9);
    }
}
