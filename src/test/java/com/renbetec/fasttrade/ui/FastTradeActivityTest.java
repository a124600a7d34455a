package com.renbetec.fasttrade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.config.ApiUrls;
import com.renbetec.fasttrade.FastTradeFragment;
import com.renbetec.fasttrade.FastTradeFragment2;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.finance.ui.ETHDepositAct;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.stub.Exchange;
import com.renbetec.trade.ui.TradeSpotFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastTradeActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the one-key screen as a user does: the quick entry on the home tab. */
    static FragmentActivity fromHome() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        AppStart.settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue; // the new-user guide the main screen opened
        }
        View entry = byText(home.getWindow().getDecorView(), home.getString(R.string.hf));
        for (; entry != null && shadowOf(home).peekNextStartedActivity() == null; entry = (View) entry.getParent()) {
            entry.performClick(); // the quick entry's row takes the tap
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FastTradeActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity fast = Robolectric.buildActivity(FastTradeActivity.class, next).setup().get();
        AppStart.settle();
        return fast;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent route(FragmentActivity fast) throws Exception {
        fast.findViewById(R.id.iy).performClick();
        AppStart.settle();
        return shadowOf(fast).getNextStartedActivity();
    }

    @Test
    public void quickBuyFromHomePlacesAMarketOrder() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        u.assetCny[0] = 50000;
        FragmentActivity fast = fromHome();
        View buy = TradeSpotFragmentTest.fragment(fast, FastTradeFragment.class).getView();
        assertEquals("50000.00 CNY", text(buy, R.id.a07));
        ((EditText) buy.findViewById(R.id.a03)).setText("1000");
        buy.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        Exchange.Order o = TestServer.get().exchange.orders(u, null, false).get(0);
        assertTrue(o.market && o.buy && "filled".equals(o.state));
        assertEquals(49000, u.assetCny[0], 1e-6);
        assertEquals("49000.00 CNY", text(buy, R.id.a07));
    }

    @Test
    public void quickSellSwitchesSymbolPlacesAMarketSellAndRoutes() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        u.balance("spot", "ltc")[0] = 3;
        FragmentActivity fast = fromHome();
        fast.findViewById(R.id.it).performClick();
        AppStart.settle();
        View sell = TradeSpotFragmentTest.fragment(fast, FastTradeFragment2.class).getView();
        assertEquals(fast.getString(R.string.fb, "5.0000"), text(sell, R.id.a07));
        fast.findViewById(R.id.ck).performClick();
        ListView list = (ListView) shadowOf(fast.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zr);
        list.performItemClick(null, 2, 2);
        AppStart.settle();
        assertEquals("LTC " + fast.getString(R.string.fb, "3.0000") + " " + fast.getString(R.string.py),
                text(fast.findViewById(R.id.in).getRootView(), R.id.ck) + " " + text(sell, R.id.a07) + " " + text(sell, R.id.a0_));
        SeekBar bar = (SeekBar) sell.findViewById(R.id.a06);
        sell.findViewById(R.id.yp).performClick();
        sell.findViewById(R.id.yp).performClick();
        sell.findViewById(R.id.yo).performClick();
        assertEquals("0.0100 100/30000", text(sell, R.id.a03) + " " + bar.getProgress() + "/" + bar.getMax());
        ((EditText) sell.findViewById(R.id.a03)).setText("1.5");
        assertEquals(15000, bar.getProgress());
        sell.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        Exchange.Order o = TestServer.get().exchange.orders(u, null, false).get(0);
        assertTrue(o.market && !o.buy && "filled".equals(o.state) && "ltccny".equals(o.sym.code));
        assertEquals(1.5, u.balance("spot", "ltc")[0], 1e-9);
        assertTrue(u.assetCny[0] > 100000);
        assertEquals(fast.getString(R.string.fb, "1.5000"), text(sell, R.id.a07));
        assertEquals(ApiUrls.helpPageLtcUrl, route(fast).getStringExtra("url"));
        fast.findViewById(R.id.is).performClick();
        assertEquals(ApiUrls.depositPageUrl, route(fast).getStringExtra("url"));
        fast.findViewById(R.id.ck).performClick();
        list.performItemClick(null, 1, 1);
        AppStart.settle();
        assertEquals(AccountAssetTransferActivity.class.getName(), route(fast).getComponent().getClassName());
        fast.findViewById(R.id.it).performClick();
        assertEquals(ETHDepositAct.class.getName(), route(fast).getComponent().getClassName());
    }

    @Test
    public void aBalanceAboveTheAmountCapIsShownInFull() throws Exception {
        TradeSpotFragmentTest.fundedUser().assetCny[0] = 150000;
        FragmentActivity fast = fromHome();
        View buy = TradeSpotFragmentTest.fragment(fast, FastTradeFragment.class).getView();
        assertEquals("150000.00 CNY", text(buy, R.id.a07));
    }
}
