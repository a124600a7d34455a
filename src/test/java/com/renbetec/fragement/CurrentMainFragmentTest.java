package com.renbetec.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.homemarket.callbacks.ExchangeCodesRepository;
import com.renbetec.stub.Exchange;
import com.renbetec.stub.MarketData;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.trade.ui.TradeOrderHistoryDetailActivity;
import com.renbetec.trade.ui.TradeSpotFragmentTest;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CurrentMainFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static Exchange.Order order(Exchange.User u, String symbol, boolean market, double price, double amount) {
        Exchange ex = TestServer.get().exchange;
        synchronized (ex) {
            Exchange.Order o = ex.create(u, TestServer.get().market.sym(symbol), true, market, price, amount, "api");
            assertEquals(null, ex.place(o));
            return o;
        }
    }

    static FragmentActivity ordersTab(int tab) throws Exception {
        FragmentActivity main = TradeSpotFragmentTest.tradeTab();
        Thread.sleep(3100); // the trade form's five rows stay cached for 3 s
        ((TabLayout) main.findViewById(R.id.a2b)).getTabAt(2).select();
        AppStart.settle();
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        AppStart.settle();
        return main;
    }

    static RecyclerView list(FragmentActivity main, Class<? extends android.support.v4.app.Fragment> c) {
        return TradeSpotFragmentTest.fragment(main, c).getView().findViewById(R.id.zv);
    }

    static void pullUp(View ptr) throws Exception {
        RecyclerView rv = ptr.findViewById(R.id.zv);
        int before = rv.getAdapter().getItemCount();
        rv.scrollToPosition(before - 1); // to the end of the list first
        AppStart.settle();
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 0, 0));
        AppStart.settleUntil(() -> rv.getAdapter().getItemCount() != before); // the next page has arrived
    }

    static void pullDown(PtrFrameLayout ptr) throws Exception {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 610, 0));
        // ultra-ptr's scroller reposts itself with no delay, which idle() would run forever: step the clock instead
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 || i < 3000 && (ptr.isRefreshing() || ptr.getContentView().getTop() != 0); i++) { // until the reply and the scroll back
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int j = 0; j < 50 && !looper.isIdle(); j++) {
                looper.runOneTask();
            }
        }
    }

    @Test
    @Config(qualifiers = "h900dp") // a row must fit whole on the list for the pull-down to start
    public void currentOrdersLoadMoreAndCancelThroughTheFormApi() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        for (int i = 0; i < 12; i++) {
            order(u, "btccny", false, 1000 + i, 0.01);
        }
        FragmentActivity main = ordersTab(R.id.zo);
        RecyclerView rv = list(main, CurrentOrderFragment.class);
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUp(TradeSpotFragmentTest.fragment(main, CurrentOrderFragment.class).getView().findViewById(R.id.zx));
        assertEquals(12, rv.getAdapter().getItemCount());
        Exchange.Order newest = TestServer.get().exchange.orders(u, null, true).get(0);
        rv.scrollToPosition(0);
        AppStart.settle();
        rv.getChildAt(0).findViewById(R.id.a85).performClick();
        AppStart.settle();
        assertEquals("canceled", newest.state);
        assertEquals(11, TestServer.get().exchange.orders(u, null, true).size());
        order(u, "btccny", false, 999, 0.01);
        PtrFrameLayout ptr = TradeSpotFragmentTest.fragment(main, CurrentOrderFragment.class).getView().findViewById(R.id.zx);
        pullDown(ptr);
        assertEquals(999, Double.parseDouble(((TextView) rv.getChildAt(0).findViewById(R.id.op)).getText().toString()), 1e-8);
        assertTrue(!ptr.isRefreshing() && ptr.getContentView().getTop() == 0); // refresh done, header scrolled back
    }

    @Test
    public void ethCnyOrderIsCancelledThroughTheNewerApi() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        Exchange.Order o = order(u, "ethcny", false, 50, 1);
        FragmentActivity main = TradeSpotFragmentTest.tradeTab();
        TradeFragment trade = TradeSpotFragmentTest.fragment(main, TradeFragment.class);
        trade.onPopClickListenerAction(ExchangeCodesRepository.getInstance().findCode("ethcny"));
        AppStart.settle();
        assertEquals("ETH/CNY", ((TextView) main.findViewById(R.id.jc)).getText().toString());
        ((TabLayout) main.findViewById(R.id.a2b)).getTabAt(2).select();
        AppStart.settle();
        RecyclerView rv = list(main, CurrentOrderFragment.class);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(50, u.balance("spot", "cny")[1], 1e-9);
        rv.getChildAt(0).findViewById(R.id.a85).performClick();
        AppStart.settle();
        assertEquals("canceled", o.state);
        assertEquals(0, u.balance("spot", "cny")[1], 1e-9); // the cancel releases the frozen cash
    }

    @Test
    public void historyLoadsMoreAndOpensDetailWithFillsAndFee() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        for (int i = 0; i < 11; i++) {
            order(u, "btccny", true, 0, 100);
        }
        FragmentActivity main = ordersTab(R.id.zq);
        RecyclerView rv = list(main, HistoryOrderFragment.class);
        assertEquals(10, rv.getAdapter().getItemCount());
        pullUp(TradeSpotFragmentTest.fragment(main, HistoryOrderFragment.class).getView().findViewById(R.id.zx));
        assertEquals(11, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        AppStart.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue; // the new-user guide the main screen opened
        }
        rv.getChildAt(0).findViewById(R.id.ab4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TradeOrderHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TradeOrderHistoryDetailActivity.class, next).setup().get();
        AppStart.settle();
        Exchange.Order newest = TestServer.get().exchange.orders(u, null, false).get(0);
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.p6)).getAdapter().getItemCount());
        assertEquals(newest.fees, Double.parseDouble(((TextView) detail.findViewById(R.id.p4)).getText().toString()), 1e-8);
    }

    @Test
    public void planOrdersFilterByStatusAndCancel() throws Exception {
        Exchange.User u = TradeSpotFragmentTest.fundedUser();
        MarketData.Sym btc = TestServer.get().market.sym("btccny");
        Exchange ex = TestServer.get().exchange;
        Exchange.Plan waiting = ex.plan(u, btc, 1, 1, 0, 1, 99999, 99999, 0.1);
        ex.cancelPlan(u, ex.plan(u, btc, 1, 1, 0, 1, 99998, 99998, 0.1).id);
        FragmentActivity main = ordersTab(R.id.zp);
        View root = TradeSpotFragmentTest.fragment(main, PlanOrderFragment.class).getView();
        android.widget.GridView filter = (android.widget.GridView) root.getRootView().findViewById(R.id.a60);
        filter.performItemClick(filter.getChildAt(1), 1, 1);
        AppStart.settle();
        RecyclerView rv = root.findViewById(R.id.zv);
        assertEquals(main.getString(R.string.wd), ((TextView) rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.a8b)).getText().toString());
        filter.performItemClick(filter.getChildAt(4), 4, 4); // cancelled only: the same row now shows the other plan
        AppStart.settle();
        assertEquals(main.getString(R.string.wf), ((TextView) rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.a8b)).getText().toString());
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.a85).performClick();
        AppStart.settle();
        assertEquals(0, waiting.status);
        filter.performItemClick(filter.getChildAt(1), 1, 1);
        AppStart.settle();
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.a85).performClick();
        AppStart.settle();
        assertEquals(2, waiting.status);
        assertTrue(ex.plans.stream().noneMatch(p -> p.user == u && p.status == 0));
    }
}
