package com.renbetec.homemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.stub.MarketData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoinTabFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Opens the main screen's market tab as a user does. */
    public static HuobiMainActivity marketTab() throws Exception {
        HuobiMainActivity main = Robolectric.buildActivity(HuobiMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.kk)).setChecked(true);
        AppStart.settle();
        return main;
    }

    /** The coin list of one tab (btccny, ethcny or ltccny). */
    static CoinListFragment list(FragmentActivity main, String symbol) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoinTabFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (symbol.equals(page.getArguments().getString("config_home_symbolid"))) {
                        return (CoinListFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no list " + symbol);
    }

    /** The rows on screen as their title texts (the chart card has none), laid out in order. */
    static List<View> rows(CoinListFragment list, List<String> titles) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.i6);
            if (title != null) {
                rows.add(rv.getChildAt(i));
                titles.add(title.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void tabsShowRowsWithServerPricesAndOpenKline() throws Exception {
        HuobiMainActivity main = marketTab();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        MarketData market = TestServer.get().market;
        List<String> titles = new ArrayList<>();
        List<View> rows = rows(list(main, "btccny"), titles);
        assertEquals(3, rows.size());
        // the seed series moves every 15 s: wait for the list's poll to show the current step
        AppStart.settleUntil(() -> ((TextView) rows(list(main, "btccny"), new ArrayList<>()).get(0).findViewById(R.id.a77)).getText().toString()
                .contains(market.ticker(market.sym("btccny")).getString("cprice").substring(0, 3)));
        String price = ((TextView) rows(list(main, "btccny"), new ArrayList<>()).get(0).findViewById(R.id.a77)).getText().toString();
        assertTrue(price, price.contains(market.ticker(market.sym("btccny")).getString("cprice").substring(0, 3)));
        assertEquals(0, rows(list(main, "ethcny"), new ArrayList<>()).size()); // loaded only while shown
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.zi)).getTabAt(1).select();
        AppStart.settle();
        assertEquals(2, rows(list(main, "ethcny"), new ArrayList<>()).size());
        assertTrue(list(main, "ethcny").getRecyclerView().getAdapter().getItemCount() > 2); // rows and the chart card

        List<Intent> started = new ArrayList<>();
        for (View row : rows) { // only the exchange's own code opens its K-line; other exchanges' codes open nothing
            row.performClick();
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
        }
        assertEquals(titles.toString(), 1, started.size());
        assertEquals(MarketInfoActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("btccny", started.get(0).getStringExtra("symbolId"));
    }

    @Test
    public void retryAfterFailedLoad() throws Exception {
        Field cache = ExchangeCodesRepository.class.getDeclaredField("homeCodes");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(ExchangeCodesRepository.getInstance())).clear();
        TestServer.get().down = true;
        HuobiMainActivity main;
        try {
            main = marketTab();
            assertEquals(0, rows(list(main, "btccny"), new ArrayList<>()).size());
            View error = errorView((ViewGroup) main.findViewById(R.id.ff));
            assertTrue(error.isShown());
        } finally {
            TestServer.get().down = false;
        }
        errorView((ViewGroup) list(main, "btccny").getView().findViewById(R.id.ff)).performClick();
        AppStart.settle();
        assertEquals(3, rows(list(main, "btccny"), new ArrayList<>()).size());
    }

    private static View errorView(ViewGroup loading) {
        for (int i = 0; i < loading.getChildCount(); i++) {
            if (loading.getChildAt(i) instanceof TextView && ((TextView) loading.getChildAt(i)).getText().toString().contains("retry")) {
                return loading.getChildAt(i);
            }
        }
        throw new AssertionError("no retry view");
    }
}
