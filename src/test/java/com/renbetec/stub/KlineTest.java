package com.renbetec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.TestServer;
import com.renbetec.config.ApiUrls;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class KlineTest {
    private final StubServer server = TestServer.get();
    private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

    private JSONObject next(String key) throws InterruptedException {
        for (JSONObject f; (f = frames.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (f.containsKey(key)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void fiveMinuteKlinesAggregateTheSeedSeries() throws Exception {
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(ApiUrls.primaryUrl).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    frames.add(JSON.parseObject(new Buffer().readFrom(new GZIPInputStream(new ByteArrayInputStream(bytes.toByteArray()))).readUtf8()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        long now = System.currentTimeMillis() / 1000;
        socket.send("{\"from\":" + (now - 301 * 300) + ",\"req\":\"market.btccny.kline.5min\"}");
        JSONObject rep = next("rep");
        assertNotNull(rep);
        assertEquals("market.btccny.kline.5min", rep.getString("rep"));
        JSONArray data = rep.getJSONArray("data");
        assertTrue(data.size() >= 300);

        MarketData market = server.market;
        MarketData.Sym btc = market.sym("btccny");
        for (int i = 0; i < data.size() - 1; i++) {
            JSONObject k = data.getJSONObject(i);
            long id = k.getLongValue("id");
            assertEquals(0, id % 300);
            double high = 0, low = Double.MAX_VALUE, amount = 0;
            for (long t = id; t < id + 300; t += market.step) {
                double[] p = market.point(btc, t);
                high = Math.max(high, p[0]);
                low = Math.min(low, p[0]);
                amount += p[1];
            }
            assertEquals(market.point(btc, id)[0], k.getDoubleValue("open"), 1e-9);
            assertEquals(market.point(btc, id + 300 - market.step)[0], k.getDoubleValue("close"), 1e-9);
            assertEquals(high, k.getDoubleValue("high"), 1e-9);
            assertEquals(low, k.getDoubleValue("low"), 1e-9);
            assertEquals(amount, k.getDoubleValue("amount"), 1e-3);
        }

        socket.send("{\"id\":1,\"sub\":\"market.btccny.kline.5min\"}");
        JSONObject push = next("ch");
        assertEquals("market.btccny.kline.5min", push.getString("ch"));
        assertEquals(data.getJSONObject(data.size() - 1).getLongValue("id"), push.getJSONObject("tick").getLongValue("id"));
        JSONObject ping = next("ping");
        assertNotNull(ping);
        socket.send("{\"pong\":" + ping.getLongValue("ping") + "}");
        socket.close(1000, null);
    }
}
