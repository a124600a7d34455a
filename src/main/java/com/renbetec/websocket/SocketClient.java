/*
 * One WebSocket connection and its helpers. A single OkHttp listener fans every socket event out
 * to three listeners: the HeartbeatListener, the MessageSender and the MessageDispatcher. send
 * registers the caller's KeyValueStore in the channel or reply map shared with the dispatcher,
 * then queues the message through the sender. connect always closes any previous socket before
 * opening a new one, and it enables the heartbeat's reconnect timeout. disconnect disables it. The
 * SocketFreqHandler only supplies a refresh interval to callers.
 */
package com.renbetec.websocket;

import android.text.TextUtils;

import com.renbetec.baselib.network.okhttp.ClientExtension;
import com.renbetec.baselib.task.Logger;
import com.renbetec.network.HttpClientFactory;
import com.renbetec.websocket.bean.ISocketSend;
import com.renbetec.websocket.bean.KeyValueStore;
import com.renbetec.websocket.bean.SocketReqBean;
import com.renbetec.websocket.bean.SocketSubBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SocketClient {
    /**
     * Replaced by the constructor argument in every instance.
     */
    private String url = "ws://api.market.example/ws";
    private WebSocket webSocket;
    private OkHttpClient okHttpClient;
    /**
     * The listeners are held in a HashSet, so heartbeat, sender and dispatcher receive each event
     * in no fixed order.
     */
    private WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Logger.debug(response.toString());
            for (WebSocketListener listener : listeners) {
                listener.onOpen(webSocket, response);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Logger.debug(text);
            for (WebSocketListener listener : listeners) {
                listener.onMessage(webSocket, text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            Logger.debug(bytes.toString());
            for (WebSocketListener listener : listeners) {
                listener.onMessage(webSocket, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Logger.debug(reason);
            for (WebSocketListener listener : listeners) {
                listener.onClosing(webSocket, code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Logger.debug(reason);
            for (WebSocketListener listener : listeners) {
                listener.onClosed(webSocket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Logger.error(t);
            for (WebSocketListener listener : listeners) {
                listener.onFailure(webSocket, t, response);
            }
        }
    };
    private Set<WebSocketListener> listeners;
    private HeartbeatListener heartbeat;
    private MessageSender sender;
    private MessageDispatcher messageDispatcher;
    private SocketFreqHandler freqHandler;
    private Map<String, Set<WeakReference<KeyValueStore>>> subscribersByChannel;
    private Map<String, Set<WeakReference<KeyValueStore>>> subscribersByReply;

    /**
     * The heartbeat is built before the sender because the sender's loop reads its liveness, and
     * the maps are built before the dispatcher, which shares them. Constructing the sender already
     * starts its loop thread.
     */
    SocketClient(String url) {
        this.url = url;
        listeners = new HashSet<>();
        heartbeat = new HeartbeatListener(this);
        listeners.add(heartbeat);
        sender = new MessageSender(heartbeat);
        listeners.add(sender);
        subscribersByChannel = new HashMap<>();
        subscribersByReply = new HashMap<>();
        messageDispatcher = new MessageDispatcher(subscribersByChannel, subscribersByReply);
        listeners.add(messageDispatcher);
        freqHandler = new SocketFreqHandler();
        // A 5 s connect timeout bounds how long a connect attempt can take before onFailure marks
        // the heartbeat DISCONNECT.
        okHttpClient = HttpClientFactory.createClientBuilder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new ClientExtension())
                .build();
    }

    public void connect() {
        // Closing with normal closure code 1000 first keeps an earlier socket from still
        // delivering frames alongside the new one.
        disconnect();
        Request request = new Request.Builder().url(url).build();
        webSocket = okHttpClient.newWebSocket(request, listener);
        // Set after newWebSocket returns, so pings sent from then on arm the reconnect timeout.
        heartbeat.active = true;
    }

    public void disconnect() {
        heartbeat.active = false;
        if (webSocket != null) {
            webSocket.close(1000, "shutdown by client");
        }
    }

    public boolean isConnected() {
        return heartbeat.isAlive();
    }

    public void send(ISocketSend msg) {
        send(msg, null);
    }

    /**
     * Subscription messages add or remove the callback in the channel map according to
     * isSubscribe. Request messages always add it to the reply map. Any other message registers
     * nothing and is only queued.
     */
    public void send(ISocketSend msg, KeyValueStore callback) {
        String channel = msg.getChannel();
        if (msg instanceof SocketSubBean) {
            updateCallbacks(channel, callback, ((SocketSubBean) msg).isSubscribe(), true);
        } else if (msg instanceof SocketReqBean) {
            updateCallbacks(channel, callback, true, false);
        }
        sender.send(msg);
    }

    /**
     * Synchronized so concurrent send calls do not modify the same map or set at once.
     */
    private synchronized void updateCallbacks(String channel, KeyValueStore listener, boolean add, boolean isSub) {
        Map<String, Set<WeakReference<KeyValueStore>>> map;
        // Messages with no channel leave both maps untouched.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (isSub) {
            map = subscribersByChannel;
        } else {
            map = subscribersByReply;
        }
        // Sets are created on first use and left in place when they become empty.
        if (!map.containsKey(channel)) {
            map.put(channel, new HashSet<WeakReference<KeyValueStore>>());
        }
        Set<WeakReference<KeyValueStore>> subscribers = map.get(channel);
        // Drop callbacks that have already been garbage collected
        for (Iterator<WeakReference<KeyValueStore>> iterator = subscribers.iterator(); iterator.hasNext(); ) {
            WeakReference<KeyValueStore> weakRef = iterator.next();
            if (weakRef.get() == null) {
                iterator.remove();
            }
        }
        // WeakReference uses identity equality, so the HashSet cannot spot the same listener
        // twice; this scan by referent is what prevents duplicates and finds the entry to remove.
        for (Iterator<WeakReference<KeyValueStore>> iterator = subscribers.iterator(); iterator.hasNext(); ) {
            WeakReference<KeyValueStore> weakRef = iterator.next();
            if (weakRef.get() != listener) {
                continue;
            }
            if (add) {
                return;
            } else {
                // Only the first reference to this listener is removed, since the loop breaks
                // right after.
                iterator.remove();
            }
            break;
        }
        if (add) {
            subscribers.add(new WeakReference<KeyValueStore>(listener));
        }
    }

    public int getRefreshInterval() {
        return freqHandler.getRefreshInterval();
    }
}
