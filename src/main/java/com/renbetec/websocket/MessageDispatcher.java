/*
 * Routes each incoming frame to subscribers registered through SocketClient. Binary frames are
 * gunzipped to text, then parsed as JSON. A "rep" key selects reply subscribers, otherwise a "ch"
 * key selects channel subscribers. Each live subscriber converts the text through get on the
 * socket thread. Its put is then called on the main thread via a ReplyCallbackTask or
 * ChannelCallbackTask.
 */
package com.renbetec.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.websocket.bean.KeyValueStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class MessageDispatcher extends WebSocketListener {
    /**
     * Both maps are the instances SocketClient creates and fills in updateCallbacks; they are
     * keyed by the channel string of the sent message.
     */
    private Map<String, Set<WeakReference<KeyValueStore>>> subscribersByChannel;
    private Map<String, Set<WeakReference<KeyValueStore>>> subscribersByReply;

    public MessageDispatcher(Map<String, Set<WeakReference<KeyValueStore>>> subscribersByChannel, Map<String, Set<WeakReference<KeyValueStore>>> subscribersByReply) {
        this.subscribersByChannel = subscribersByChannel;
        this.subscribersByReply = subscribersByReply;
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
                String line = null;
                StringBuffer buffer = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                // Dispatch happens inside the try, so a corrupt gzip stream is logged and the
                // frame dropped.
                dispatch(buffer.toString());
            } finally {
                gzipInputStream.close();
            }
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        dispatch(text);
    }

    private void dispatch(String text) {
        Logger.debug("SOCKET_TAG", text);
        if (text == null) {
            return;
        }
        // Non-object or unparseable-to-null text is ignored here.
        JSONObject json = JSON.parseObject(text);
        if (json == null) {
            return;
        }
        // "rep" is checked first, so a message carrying both keys reaches only reply subscribers.
        if (json.containsKey("rep")) {
            String key = json.getString("rep");
            Set<WeakReference<KeyValueStore>> set = key == null ? null : subscribersByReply.get(key);
            if (set == null) {
                return;
            }
            for (WeakReference<KeyValueStore> item : set) {
                KeyValueStore callback = item.get();
                // Collected subscribers are skipped here; they are pruned from the set on the next
                // updateCallbacks for that channel.
                if (callback == null) {
                    continue;
                }

                // Conversion runs on the socket thread, so only the converted value, not the raw
                // text, crosses to the main thread.
                Object value = callback.get(text);
                Runnable task = ReplyCallbackTask.create(item, value);
                MainThreadHandler.getInstance().post(task);
            }
        } else if (json.containsKey("ch")) {
            String key = json.getString("ch");
            Set<WeakReference<KeyValueStore>> set = key == null ? null : subscribersByChannel.get(key);
            if (set == null) {
                return;
            }
            for (WeakReference<KeyValueStore> item : set) {
                KeyValueStore callback = item.get();
                if (callback == null) {
                    continue;
                }
                Object value = callback.get(text);
                Runnable task = ChannelCallbackTask.create(item, value);
                MainThreadHandler.getInstance().post(task);
            }
        }
    }

}
