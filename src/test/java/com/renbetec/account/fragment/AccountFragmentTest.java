package com.renbetec.account.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static Activity accountTab() throws InterruptedException {
        Activity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        AppStart.settle();
        ((RadioButton) main.findViewById(R.id.kn)).setChecked(true);
        AppStart.settle();
        layout(main);
        return main;
    }

    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps each menu row; returns the simple names of the screens they open ("-" for none). */
    static List<String> rowTargets(Activity main) throws InterruptedException {
        RecyclerView rows = main.findViewById(R.id.zd);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            AppStart.settle();
            Intent next = shadowOf(main).getNextStartedActivity();
            out.add(next == null ? "-" : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return out;
    }

    @Test
    public void loggedOutAsksForLogin() throws Exception {
        UserSession.getInstance().logout();
        Activity main = accountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.a_6).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.a61).getVisibility());
        main.findViewById(R.id.a_6).performClick();
        assertEquals("UserLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void userSeesProfileBalancesNoticeAdsAndRows() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 2;
        u.kycStatus = 2;
        u.balance(Exchange.ACCOUNT_SPOT, "cny")[0] = 1000;
        u.loans.put("cny", 100.0);
        UserSession.getInstance().fetchUser().toBlocking().first();
        Activity main = accountTab();
        assertEquals(u.email, text(main, R.id.a62));
        assertEquals("[UID:" + u.id + "]", text(main, R.id.a64));
        assertTrue(text(main, R.id.a98), text(main, R.id.a98).startsWith("¥ 1000"));
        assertEquals(u.messages.get(0).getString("content"), text(main, R.id.dr));
        assertTrue(((RecyclerView) main.findViewById(R.id.dt)).getAdapter().getItemCount() > 0);
        // verified (no real-name row) and with a loan (spot-loan help row)
        assertEquals(Arrays.asList("AssetDetailsActivity", "AccountAssetTransferActivity", "UserChargeActivity", "WebViewActivity",
                "WebViewActivity", "-"), rowTargets(main));
    }

    @Test
    public void traderSeesOwnRows() throws Exception {
        Exchange.User u = TestServer.login(true);
        Activity main = accountTab();
        assertEquals("[UID:" + u.id + "]", text(main, R.id.a64));
        assertEquals(View.VISIBLE, main.findViewById(R.id.a91).getVisibility());
        assertEquals(Arrays.asList("AssetDetailsActivity", "-", "FundTransferRecordsActivity"), rowTargets(main));
    }
}
