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
import com.renbetec.fasttrade.FastTradeFragment;
import com.renbetec.fasttrade.FastTradeFragment2;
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

    @Test
    public void quickBuyFromHomePlacesAMarketOrder() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        u.balance("spot", "cny")[0] = 50000;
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
        View buy = TradeSpotFragmentTest.fragment(fast, FastTradeFragment.class).getView();
        assertEquals("50000.00 CNY", ((TextView) buy.findViewById(R.id.a07)).getText().toString());
        ((EditText) buy.findViewById(R.id.a03)).setText("1000");
        buy.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        Exchange.Order o = TestServer.get().exchange.orders(u, null, false).get(0);
        assertTrue(o.market && o.buy && "filled".equals(o.state));
        assertEquals(49000, u.balance("spot", "cny")[0], 1e-6);
        assertEquals("49000.00 CNY", ((TextView) buy.findViewById(R.id.a07)).getText().toString());
    }

    @Test
    public void quickSellSwitchesSymbolPlacesAMarketSellAndRoutes() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        u.balance("spot", "ltc")[0] = 3;
        FragmentActivity fast = Robolectric.buildActivity(FastTradeActivity.class).setup().get();
        AppStart.settle();
        fast.findViewById(R.id.it).performClick();
        AppStart.settle();
        View sell = TradeSpotFragmentTest.fragment(fast, FastTradeFragment2.class).getView();
        System.out.println("SELL1 " + ((TextView) sell.findViewById(R.id.a07)).getText() + " | " + ((TextView) fast.findViewById(R.id.iy)).getText() + " | " + ((TextView) sell.findViewById(R.id.a0_)).getText());
        fast.findViewById(R.id.ck).performClick();
        ListView list = (ListView) shadowOf(fast.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zr);
        list.performItemClick(null, 2, 2);
        AppStart.settle();
        System.out.println("SELL2 " + ((TextView) sell.findViewById(R.id.a07)).getText() + " | " + ((TextView) fast.findViewById(R.id.ck)).getText() + " | " + ((TextView) sell.findViewById(R.id.a0_)).getText());
        sell.findViewById(R.id.yp).performClick();
        sell.findViewById(R.id.yp).performClick();
        sell.findViewById(R.id.yo).performClick();
        SeekBar bar = (SeekBar) sell.findViewById(R.id.a06);
        System.out.println("SELL3 " + ((EditText) sell.findViewById(R.id.a03)).getText() + " | " + bar.getProgress() + "/" + bar.getMax() + " | " + ((TextView) sell.findViewById(R.id.a0c)).getText());
        ((EditText) sell.findViewById(R.id.a03)).setText("1.5");
        System.out.println("SELL4 " + bar.getProgress() + " | " + ((TextView) sell.findViewById(R.id.a0c)).getText());
        sell.findViewById(R.id.a0_).performClick();
        AppStart.settle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + TestServer.get().exchange.orders(u, null, false) + TestServer.get().exchange.orders(u, null, true));
        Exchange.Order o = TestServer.get().exchange.orders(u, null, false).get(0);
        System.out.println("SELL5 " + o.market + o.buy + o.state + " " + u.balance("spot", "ltc")[0] + " " + u.balance("spot", "cny")[0] + " | " + ((TextView) sell.findViewById(R.id.a07)).getText());
        fast.findViewById(R.id.iy).performClick();
        System.out.println("R1 " + shadowOf(fast).getNextStartedActivity());
        fast.findViewById(R.id.is).performClick();
        AppStart.settle();
        fast.findViewById(R.id.iy).performClick();
        System.out.println("R2 " + shadowOf(fast).getNextStartedActivity() + ((TextView) fast.findViewById(R.id.iy)).getText());
        fast.findViewById(R.id.ck).performClick();
        list.performItemClick(null, 1, 1);
        AppStart.settle();
        fast.findViewById(R.id.iy).performClick();
        System.out.println("R3 " + shadowOf(fast).getNextStartedActivity() + ((TextView) fast.findViewById(R.id.iy)).getText());
    }
}
