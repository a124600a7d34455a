package com.renbetec.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.account.helper.UserSession;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.config.ApiUrls;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;
import com.renbetec.trade.order.SymbolConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static HuobiMainActivity home() throws InterruptedException {
        HuobiMainActivity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        AppStart.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    private static Intent click(HuobiMainActivity main, View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsNoticeBannerAdsRefreshesPricesWhileShownAndOpensQuickEntries() throws Exception {
        UserSession.getInstance().logout();
        HuobiMainActivity main = home();
        Exchange exchange = TestServer.get().exchange;
        assertEquals(exchange.topNotice.getString("title"), ((TextView) main.findViewById(R.id.a0i)).getText().toString());
        assertEquals(exchange.topNotice.getString("url"), click(main, main.findViewById(R.id.a0g)).getStringExtra("url"));
        ((TextView) main.findViewById(R.id.a0i)).setText("");
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network comes back
        AppStart.settleUntil(() -> ((TextView) main.findViewById(R.id.a0i)).length() > 0);
        assertEquals(exchange.topNotice.getString("title"), ((TextView) main.findViewById(R.id.a0i)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.a0k).getVisibility());
        assertEquals(1, AppStart.find(main.findViewById(R.id.a0k), android.support.v4.view.ViewPager.class).getAdapter().getCount());
        RecyclerView ads = main.findViewById(R.id.a0l);
        assertEquals(2, ads.getAdapter().getItemCount());
        Intent ad = click(main, ads.getChildAt(0));
        assertEquals(main.getString(R.string.ih), ad.getStringExtra("title_back"));

        TextView price = ((RecyclerView) main.findViewById(R.id.a0f)).getChildAt(0).findViewById(R.id.a6x);
        price.setText("x");
        AppStart.settleUntil(() -> !price.getText().toString().equals("x"));
        assertTrue(price.getText().toString().matches("\\d+\\.\\d\\d"));
        ((RadioButton) main.findViewById(R.id.kk)).setChecked(true);
        AppStart.settle();
        price.setText("x");
        AppStart.settle();
        AppStart.settle();
        assertEquals("x", price.getText().toString());
        ((RadioButton) main.findViewById(R.id.kj)).setChecked(true);
        AppStart.settle();

        RecyclerView entries = main.findViewById(R.id.a0j);
        assertEquals(8, entries.getChildCount());
        String[] opens = {UserLoginActivity.class.getName(), "com.renbetec.trade:" + SymbolConfig.getInstance().getSymbol(), "com.renbetec.trade:ethcny",
                UserLoginActivity.class.getName(), UserLoginActivity.class.getName(), CoinPriceAlertActivity.class.getName(), null,
                WebViewActivity.class.getName() + ":" + ApiUrls.helpCenterUrl};
        for (int i = 0; i < 8; i++) {
            Intent next = click(main, entries.getChildAt(i));
            String got = next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
            got = next != null && next.hasExtra("symbolId") ? got + ":" + next.getStringExtra("symbolId")
                    : next != null && next.hasExtra("url") ? got + ":" + next.getStringExtra("url") : got;
            assertEquals("entry " + i, opens[i], got);
        }
    }

    @Test
    public void unreadBadgeOpensMessagePageAndMarksRead() throws Exception {
        Exchange.User u = TestServer.login(false);
        HuobiMainActivity main = home();
        assertEquals(R.drawable.hx, shadowOf(((ImageView) main.findViewById(R.id.j_)).getDrawable()).getCreatedFromResId());
        Intent page = click(main, main.findViewById(R.id.j9));
        assertEquals(ApiUrls.messageUrl, page.getStringExtra("url"));
        AppStart.settle();
        assertEquals(0, u.unread());
        // a deposit needs a verified identity first
        click(main, ((RecyclerView) main.findViewById(R.id.a0j)).getChildAt(0));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
