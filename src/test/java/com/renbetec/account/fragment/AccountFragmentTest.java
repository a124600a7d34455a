package com.renbetec.account.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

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
        u.assetCny[0] = 1000;
        u.balance(Exchange.ACCOUNT_SPOT, "cny")[0] = 500;
        u.loans.put("cny", 100.0);
        UserSession.getInstance().fetchUser().toBlocking().first();
        Activity main = accountTab();
        assertEquals(u.email, text(main, R.id.a62));
        assertEquals("[UID:" + u.id + "]", text(main, R.id.a64));
        assertTrue(text(main, R.id.a98), text(main, R.id.a98).startsWith("¥ 1000"));
        assertEquals("¥ 500.00", text(main, R.id.a9b)); // the ETH/CNY line: spot cny and eth at the ethcny price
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

    static RecyclerView couponList(android.support.v4.app.FragmentActivity a, int tab) {
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.zg);
    }

    @Test
    public void leverCouponsByStatusWithLoadMoreRulesAndUse() throws Exception {
        Exchange.User u = TestServer.login(false);
        for (int i = 0; i < 10; i++) {
            com.alibaba.fastjson.JSONObject c = u.coupons.get(0).clone();
            c.put("id", TestServer.get().exchange.nextId());
            c.put("status", i == 0 ? 1 : 0);
            u.coupons.add(c);
        }
        synchronized (TestServer.get().exchange) {
            if (TestServer.get().exchange.ads(6).toString().indexOf("action=leverage") < 0) {
                TestServer.get().exchange.ad(6, "Coupons", "web/img/act-invite.png", "huobiapp://?action=leverage", 0);
            }
        }
        Activity main = accountTab();
        RecyclerView ads = main.findViewById(R.id.dt);
        for (int i = 0; i < ads.getAdapter().getItemCount(); i++) {
            ads.scrollToPosition(i);
            ads.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            ads.layout(0, 0, 1080, 1920);
            View row = ads.findViewHolderForAdapterPosition(i).itemView;
            if (String.valueOf(row.getTag(R.id.m) == null ? "" : ((com.renbetec.account.entity.ActionInfo) row.getTag(R.id.m)).getUrl()).contains("leverage")) {
                row.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        com.renbetec.account.activity.LeverCouponActivity a = Robolectric.buildActivity(com.renbetec.account.activity.LeverCouponActivity.class, next).setup().get();
        AppStart.settle();
        layout(a);
        assertEquals(10, couponList(a, 0).getAdapter().getItemCount());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.kh)).setCurrentItem(1);
        AppStart.settle();
        assertEquals(1, couponList(a, 1).getAdapter().getItemCount());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.kh)).setCurrentItem(2);
        AppStart.settle();
        assertEquals(1, couponList(a, 2).getAdapter().getItemCount());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.kh)).setCurrentItem(0);
        AppStart.settle();
        layout(a);
        couponList(a, 0).scrollToPosition(9);
        layout(a);
        View ptr = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.zh);
        long t = android.os.SystemClock.uptimeMillis();
        for (int y = 1500, act = android.view.MotionEvent.ACTION_DOWN; y >= 0; y -= 100, act = android.view.MotionEvent.ACTION_MOVE) {
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500 - y, act, 500, y, 0));
        }
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1600, android.view.MotionEvent.ACTION_UP, 500, 0, 0));
        AppStart.settle();
        assertEquals(11, couponList(a, 0).getAdapter().getItemCount());
        a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ze).performClick();
        assertEquals(com.renbetec.config.ApiUrls.LEVER_COUPON_RULES_URL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        RecyclerView first = couponList(a, 0);
        first.scrollToPosition(0);
        layout(a);
        first.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a7v).performClick();
        Intent use = shadowOf(a).getNextStartedActivity();
        assertTrue(use.toUri(0), use.toUri(0).contains("selected_apply%3D" + u.coupons.get(0).getLongValue("id")) || use.toUri(0).contains("selected_apply=" + u.coupons.get(0).getLongValue("id")));
    }
}
