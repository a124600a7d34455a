package com.renbetec.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.activity.AppConfigHangQingActivity;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.market.ReqKlineResponse;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.KlineStartTime;
import com.renbetec.websocket.bean.LastKlineSub;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static class Store<T> implements KeyValueStore<T> {
        final List<T> got = new ArrayList<>();
        final Class<T> type;

        Store(Class<T> type) {
            this.type = type;
        }

        @Override
        public void put(T t) {
            got.add(t);
        }

        @Override
        public T get(String data) {
            return JSON.parseObject(data, type);
        }
    }

    @Test
    public void feedFollowsForegroundAndCarriesHistoryAndPushes() throws Exception {
        ActivityController<HuobiMainActivity> app = Robolectric.buildActivity(HuobiMainActivity.class).setup();
        AppStart.settleUntil(() -> SocketManager.clientFor("btccny") != null && SocketManager.clientFor("btccny").isConnected());
        SocketClient client = SocketManager.clientFor("btccny");
        assertTrue(client.isConnected());
        EventBus.getDefault().post(new NetworkStatus.ConnectivityEvent(true, ConnectivityManager.TYPE_WIFI, true, false)); // no freq-ms: pushed each second
        Store<ReqKlineResponse> history = new Store<>(ReqKlineResponse.class);
        Store<LastKlineResponse> pushes = new Store<>(LastKlineResponse.class);
        client.send(new KlineRequest("btccny", "5min", KlineStartTime.getStartTime("5min", 10), 0), history);
        client.send(new LastKlineSub(true, "btccny", "5min"), pushes);
        AppStart.settleUntil(() -> !history.got.isEmpty() && pushes.got.size() >= 2);
        int n = history.got.get(0).getData().size();
        assertTrue(n >= 11 && n <= 12);
        assertTrue(pushes.got.size() >= 2);
        long open = history.got.get(0).getData().get(n - 1).getId();
        assertEquals(open, pushes.got.get(pushes.got.size() - 1).getTick().getId()); // the open candle

        client.send(new LastKlineSub(false, "btccny", "5min"), pushes);
        int[] seen = {-1};
        AppStart.settleUntil(() -> seen[0] == (seen[0] = pushes.got.size())); // the unsub has reached the server
        int count = pushes.got.size();
        AppStart.settle();
        assertEquals(count, pushes.got.size());

        long paused = System.currentTimeMillis();
        app.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AppStart.settleUntil(() -> !client.isConnected());
        assertFalse(client.isConnected());
        Thread.sleep(Math.max(0, paused + 10_100 - System.currentTimeMillis())); // a return counts only after 10 s away
        app.resume();
        AppStart.settleUntil(client::isConnected);
        assertTrue(client.isConnected());
    }

    @Test
    public void refreshSettingSetsFreqMs() throws Exception {
        AppConfigHangQingActivity settings = Robolectric.buildActivity(AppConfigHangQingActivity.class).setup().get();
        int[][] cases = {{R.id.ts, 1, 5000}, {R.id.tu, 0, 0}, {R.id.tw, 1, 0}, {R.id.tw, 0, 5000}}; // row, wifi, freq-ms
        for (int[] c : cases) {
            settings.findViewById(c[0]).performClick();
            EventBus.getDefault().post(new NetworkStatus.ConnectivityEvent(true, c[1] == 1 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, c[1] == 1, c[1] == 0));
            String sub = new LastKlineSub(true, "btccny", "1min").toString();
            assertEquals(sub, c[2] > 0, sub.contains("\"freq-ms\":" + c[2]));
        }
    }
}
