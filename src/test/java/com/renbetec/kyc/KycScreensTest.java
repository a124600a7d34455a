package com.renbetec.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.VedioAuthenticationActivity;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.kyc.ui.KycInfoDisplayActivity;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KycScreensTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void infoDisplayShowsWhatWasSubmitted() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 1;
        u.kycStep = 1;
        u.kycInfo.put("name", "Test User");
        u.kycInfo.put("countriesId", "37");
        u.kycInfo.put("cardNumber", "11010519491231002X");
        u.kycInfo.put("profession", "Engineer");
        Activity a = KycFlowTest.statusRow(R.id.el);
        assertTrue(a instanceof KycInfoDisplayActivity);
        assertEquals("China", TestServer.text(a, R.id.jr));
        assertEquals("Test User", TestServer.text(a, R.id.js));
        assertEquals("11010519491231002X", TestServer.text(a, R.id.jt));
        assertEquals("Engineer", TestServer.text(a, R.id.jz));
    }

    @Test
    public void authCheckLeadsToIdentityAndVideoChat() throws Exception {
        TestServer.login(false);
        Activity a = KycFlowTest.open(new Intent(RuntimeEnvironment.getApplication(), AuthCheckActivity.class).putExtra("auth_check_type", 1));
        a.findViewById(R.id.h8).performClick();
        Intent identity = shadowOf(a).getNextStartedActivity();
        assertEquals(KycIdentificateActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals(3, identity.getIntExtra("params_kyc_step", 0));
        a.findViewById(R.id.h_).performClick();
        Activity video = KycFlowTest.open(shadowOf(a).getNextStartedActivity());
        assertTrue(video instanceof VedioAuthenticationActivity);
        TextView link = video.findViewById(R.id.t_);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        AppStart.settle();
        assertTrue(!video.isFinishing());
    }
}
