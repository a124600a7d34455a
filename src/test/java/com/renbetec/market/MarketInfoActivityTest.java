package com.renbetec.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.stub.MarketData;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.bean.KlineInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T chart(MACandleStickChart chart, String field) {
        try {
            Field f = MACandleStickChart.class.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The candles' spacing once the websocket's reply has drawn them (0 before). */
    static long spacing(MACandleStickChart chart) {
        List<KlineInfo> candles = chart(chart, "ohlc");
        return candles == null || candles.size() < 2 ? 0 : candles.get(1).getId() - candles.get(0).getId();
    }

    private static void check(android.app.Activity a, int id) throws Exception {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        AppStart.settle();
    }

    /** Whether the stand-in server pushes this channel on any socket. */
    @SuppressWarnings("unchecked")
    static boolean served(String channel) {
        try {
            Field sockets = com.renbetec.stub.StubServer.class.getDeclaredField("sockets"), subs = com.renbetec.stub.MarketSocket.class.getDeclaredField("subs");
            sockets.setAccessible(true);
            subs.setAccessible(true);
            for (Object socket : (Set<?>) sockets.get(TestServer.get())) {
                if (((Map<String, ?>) subs.get(socket)).containsKey(channel)) return true;
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void klineFromServerWithPeriodsIndicatorsExchangeTradeAndLandscape() throws Exception {
        com.renbetec.main.ui.HuobiMainActivity main = com.renbetec.homemarket.ui.CoinTabFragmentTest.marketTab();
        Intent open = new Intent(main, MarketInfoActivity.class).putExtra("symbolId", "btccny").putExtra("market_title", "BTC");
        MarketInfoActivity kline = Robolectric.buildActivity(MarketInfoActivity.class, open).setup().get();
        AppStart.settle();
        MarketData market = TestServer.get().market;
        MACandleStickChart chart = kline.findViewById(R.id.aac);
        AppStart.settleUntil(() -> spacing(chart) == 60);
        List<KlineInfo> candles = chart(chart, "ohlc");
        assertTrue(candles.size() > 200); // the time line: 1min candles
        assertEquals(60, candles.get(1).getId() - candles.get(0).getId());
        KlineInfo last = candles.get(candles.size() - 2);
        assertEquals(market.candle(market.sym("btccny"), 60, last.getId()).getDoubleValue("high"), last.getHigh(), 1e-9);
        TextView price = kline.findViewById(R.id.kw); // pushed with each 15 s step of the seed series
        AppStart.settleUntil(() -> price.getText().toString().startsWith(MarketData.money(market.last(market.sym("btccny"))).substring(0, 3)));
        String header = price.getText().toString();
        assertTrue(header, header.startsWith(MarketData.money(market.last(market.sym("btccny"))).substring(0, 3)));

        check(kline, R.id.la);
        AppStart.settleUntil(() -> spacing(chart) == 300);
        candles = chart(chart, "ohlc");
        assertEquals(300, candles.get(1).getId() - candles.get(0).getId());
        check(kline, R.id.lm);
        assertEquals(candles.size(), ((List<?>) chart(chart, "bollData")).size());
        for (int[] sub : new int[][]{{R.id.lp, 0}, {R.id.lq, 1}, {R.id.lr, 2}, {R.id.ls, 3}}) {
            check(kline, sub[0]);
            assertNotNull(chart(chart, new String[]{"macdData", "kdjData", "rsiData", "wrData"}[sub[1]]));
        }

        kline.findViewById(R.id.jb).performClick();
        AppStart.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView exchanges = popup.getContentView().findViewById(R.id.zr);
        for (int i = 0; i < exchanges.getAdapter().getCount(); i++) {
            if ("ethcny".equals(((ExchangeCodes) exchanges.getAdapter().getItem(i)).getCode())) {
                exchanges.performItemClick(null, i, i);
            }
        }
        AppStart.settleUntil(() -> { // the second exchange's websocket has answered
            List<KlineInfo> c = chart(chart, "ohlc");
            return !c.isEmpty() && market.candle(market.sym("ethcny"), 300, c.get(0).getId()).getDoubleValue("low") == c.get(0).getLow();
        });
        candles = chart(chart, "ohlc");
        assertEquals(market.candle(market.sym("ethcny"), 300, candles.get(0).getId()).getDoubleValue("low"), candles.get(0).getLow(), 1e-9);
        assertEquals("ethcny", chart(chart, "symbolId")); // the legend names the new pair

        kline.findViewById(R.id.l4).performClick();
        Intent landscape = shadowOf(kline).getNextStartedActivity();
        assertEquals(MarketInfoLandscapeActivity.class.getName(), landscape.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MarketInfoLandscapeActivity> wideScreen =
                Robolectric.buildActivity(MarketInfoLandscapeActivity.class, landscape).setup();
        MarketInfoLandscapeActivity wide = wideScreen.get();
        AppStart.settleUntil(() -> ((List<?>) chart(wide.findViewById(R.id.lg), "ohlc")).size() > 200);
        assertTrue(((List<?>) chart(wide.findViewById(R.id.lg), "ohlc")).size() > 200);
        AppStart.settleUntil(() -> served("market.ethcny.kline.5min"));
        assertTrue(served("market.ethcny.kline.5min"));
        wideScreen.pause(); // the live feed stops for the screen that is left
        for (int i = 0; i < 50 && served("market.ethcny.kline.5min"); i++) Thread.sleep(100); // the looper stays put: no going-away close
        assertFalse(served("market.ethcny.kline.5min"));

        kline.findViewById(R.id.jd).performClick();
        Intent trade = shadowOf(kline).getNextStartedActivity();
        assertEquals("com.renbetec.trade", trade.getAction());
        assertEquals("ethcny", trade.getStringExtra("symbolId"));
    }
}
