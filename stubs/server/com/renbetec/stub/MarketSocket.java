// Stands in for the exchange's market websocket: sub/unsub/req, ping/pong, gzip binary frames, regular pushes while subscribed.
package com.renbetec.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class MarketSocket extends WebSocketListener {
    static final long PING_MS = 5000, DEFAULT_FREQ_MS = 1000, DEAD_MS = 60000;
    private final MarketData market;
    private final Exchange exchange;
    private final Set<MarketSocket> sessions;
    private WebSocket socket;
    private volatile long lastPong = System.currentTimeMillis(), lastPing;
    /** channel -> {freq ms, last push ms, depth levels} */
    private final Map<String, long[]> subs = new ConcurrentHashMap<>();

    MarketSocket(MarketData market, Exchange exchange, Set<MarketSocket> sessions) {
        this.market = market;
        this.exchange = exchange;
        this.sessions = sessions;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        sessions.add(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JSONObject in;
        try {
            in = JSON.parseObject(text);
        } catch (RuntimeException e) {
            send(error(null, "bad-request", "invalid json"));
            return;
        }
        long now = System.currentTimeMillis();
        JSONObject out = new JSONObject(true);
        if (in.containsKey("pong")) {
            lastPong = now;
            return;
        }
        if (in.containsKey("ping")) {
            lastPong = now;
            out.put("pong", in.get("ping"));
            send(out);
            return;
        }
        Object id = in.get("id");
        String ch = in.getString(in.containsKey("sub") ? "sub" : in.containsKey("unsub") ? "unsub" : "req");
        String[] parts = ch == null ? new String[0] : ch.split("\\.");
        boolean valid = parts.length >= 3 && "market".equals(parts[0]) && market.sym(parts[1]) != null
                && ("kline".equals(parts[2]) && parts.length == 4 && MarketData.periodSeconds(parts[3]) > 0
                || "depth".equals(parts[2]) && parts.length == 4 || "detail".equals(parts[2]) && parts.length == 3);
        if (!valid) {
            send(error(id, "bad-request", "invalid topic " + ch));
            return;
        }
        out.put("id", id);
        out.put("status", "ok");
        out.put("ts", now);
        if (in.containsKey("sub")) {
            int levels = 20;
            JSONArray pick = in.getJSONArray("pick");
            if (pick != null && !pick.isEmpty()) {
                levels = Integer.parseInt(pick.getString(0).replaceAll("\\D", ""));
            }
            long freq = in.getLongValue("freq-ms");
            subs.put(ch, new long[]{freq > 0 ? freq : DEFAULT_FREQ_MS, now, levels});
            out.put("subbed", ch);
            send(out);
            push(ch);
        } else if (in.containsKey("unsub")) {
            subs.remove(ch);
            out.put("unsubbed", ch);
            send(out);
        } else {
            out.put("rep", ch);
            MarketData.Sym s = market.sym(parts[1]);
            if ("kline".equals(parts[2])) {
                out.put("data", market.klines(s, MarketData.periodSeconds(parts[3]), in.getLongValue("from"), in.getLongValue("to"), 2000));
            } else {
                out.put("data", tick(parts, 20));
            }
            send(out);
        }
    }

    private JSONObject tick(String[] parts, int levels) {
        MarketData.Sym s = market.sym(parts[1]);
        if ("kline".equals(parts[2])) {
            return market.candle(s, MarketData.periodSeconds(parts[3]), market.now());
        }
        return "depth".equals(parts[2]) ? market.depth(s, levels, Math.min(2, Integer.parseInt("0" + parts[3].replaceAll("\\D", "")))) : market.detail(s);
    }

    private void push(String ch) {
        long[] sub = subs.get(ch);
        if (sub == null) {
            return;
        }
        sub[1] = System.currentTimeMillis();
        JSONObject out = new JSONObject(true);
        out.put("ch", ch);
        out.put("ts", sub[1]);
        out.put("tick", tick(ch.split("\\."), (int) sub[2]));
        send(out);
    }

    /** Called by the server's timer: pings, drops a silent client, pushes what is due. */
    void beat() {
        long now = System.currentTimeMillis();
        if (now - lastPong > DEAD_MS) {
            close();
            return;
        }
        if (now - lastPing >= PING_MS) {
            lastPing = now;
            JSONObject ping = new JSONObject();
            ping.put("ping", now);
            send(ping);
        }
        exchange.tick();
        for (Map.Entry<String, long[]> e : subs.entrySet()) {
            if (now - e.getValue()[1] >= e.getValue()[0]) {
                push(e.getKey());
            }
        }
    }

    void close() {
        sessions.remove(this);
        subs.clear();
        if (socket != null) {
            socket.close(1000, "bye");
        }
    }

    private static JSONObject error(Object id, String code, String msg) {
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("status", "error");
        e.put("err-code", code);
        e.put("err-msg", msg);
        return e;
    }

    private void send(JSONObject json) {
        WebSocket s = socket;
        if (s != null) {
            s.send(ByteString.of(gzip(json.toJSONString())));
        }
    }

    static byte[] gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        sessions.remove(this);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        sessions.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        sessions.remove(this);
    }
}
