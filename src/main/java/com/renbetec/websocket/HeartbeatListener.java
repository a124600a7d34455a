/*
 * Tracks liveness of one SocketClient connection. Every open or incoming frame marks it CONNECTED
 * and restarts a 30 s reset to DISCONNECT, and server pings are answered with a Pong. sendPing,
 * called before each queued outgoing message, pings at most every 3 s. While active, it arms a 3 s
 * timeout that reconnects the client if no frame arrives before it.
 */
package com.renbetec.websocket;

import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.websocket.bean.Ping;
import com.renbetec.websocket.bean.Pong;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class HeartbeatListener extends WebSocketListener {
    private final static int DISCONNECT = 0;
    private final static int HANGING_FOR_PING = 1;
    private final static int CONNECTED = 2;
    private Pong pong = new Pong();
    /**
     * Atomic because isAlive is read from MessageSender's loop thread while the socket callbacks
     * and main-thread tasks write it.
     */
    AtomicInteger state = new AtomicInteger(DISCONNECT);
    /**
     * Set true by SocketClient.connect and false by disconnect; only while true does a ping arm
     * the reconnect timeout.
     */
    boolean active = false;
    private long lastPingTime = 0;
    // Reconnects when no message arrived in time after a ping
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // HANGING_FOR_PING marks that this task already started a reconnect, so a later run
            // does not start another until a frame resets the state to CONNECTED.
            if (state.get() == HANGING_FOR_PING) {
                return;
            } else {
                MainThreadHandler.getInstance().cancel(this);
                client.connect();
                state.set(HANGING_FOR_PING);
            }
        }
    };
    /**
     * Runs 30 s after the last open or frame; dropping to DISCONNECT makes isAlive false, so
     * MessageSender holds its queue until traffic resumes.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            MainThreadHandler.getInstance().cancel(this);
            state.set(DISCONNECT);
        }
    };
    private SocketClient client;

    public HeartbeatListener(SocketClient client) {
        this.client = client;
    }

    public void sendPing() {
        // Throttle: with pings requested at 0, 1000 and 3500 ms, only the first and third are
        // sent.
        if (System.currentTimeMillis() - lastPingTime < 3000) {
            return;
        }

        lastPingTime = System.currentTimeMillis();
        client.send(new Ping());
        if (active) {
            MainThreadHandler.getInstance().postDelayed(timeoutTask, 3000);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        resetTimeout();
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        try {
            // Binary frames are gzip-compressed UTF-8 text; the lines are joined without
            // separators before the ping check.
            ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            StringBuffer buffer = new StringBuffer();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } finally {
                gzipInputStream.close();
            }
            handlePing(buffer.toString());
        } catch (IOException e) {
            Logger.error(e);
        }
        // Any frame counts as a sign of life, even one that failed to decompress.
        resetTimeout();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        handlePing(text);
        resetTimeout();
    }

    private void handlePing(String text) {
        // A server ping is recognised only by this exact prefix; the whole text is handed to the
        // Pong, which is sent straight back.
        if (text.startsWith("{\"ping\":")) {
            pong.setPing(text);
            client.send(pong);
        }
    }

    /**
     * Cancelling timeoutTask here means a frame within 3 s of a ping prevents the reconnect.
     */
    private void resetTimeout() {
        state.set(CONNECTED);
        MainThreadHandler.getInstance().cancel(timeoutTask);
        MainThreadHandler.getInstance().cancel(resetTask);
        MainThreadHandler.getInstance().postDelayed(resetTask, 30000);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        state.set(DISCONNECT);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        state.set(DISCONNECT);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        state.set(DISCONNECT);
    }

    public boolean isAlive() {
        return state.get() == CONNECTED;
    }
}
