/*
 * Queues outgoing messages and writes them on a background loop only while the heartbeat reports
 * the connection alive. send appends under the instance lock, drops the oldest when 14 are
 * waiting, prunes a repeated run, and wakes the loop through queueLock. The loop sleeps on
 * queueLock when the queue is empty and on connectionLock while not alive. onOpen and every
 * received frame notify connectionLock, and onOpen also records the WebSocket the loop writes to.
 * Heartbeat frames skip the queue.
 */
package com.renbetec.websocket;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.task.Logger;
import com.renbetec.websocket.bean.HeartBeatInfo;
import com.renbetec.websocket.bean.ISocketSend;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class MessageSender extends WebSocketListener {
    /**
     * Used only for wait/notify; the queue itself is guarded by the MessageSender instance lock.
     */
    private Object connectionLock = new Object();
    private Object queueLock = new Object();
    private List<ISocketSend> queue = new ArrayList<>(14);
    private WebSocket webSocket;
    private Runnable senderLoop = new Runnable() {
        @Override
        public void run() {
            while (true) {
                boolean isEmpty;
                synchronized (MessageSender.this) {
                    isEmpty = queue.isEmpty();
                }
                if (isEmpty) {
                    try {
                        synchronized (queueLock) {
                            // Checked again under queueLock, which send takes to notify after
                            // adding, so a message queued since the check above is not missed.
                            if (queue.isEmpty()) {
                                queueLock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        Logger.error(e);
                    }
                }
                // A single wait: once any frame or open notifies, the loop goes on to flush even
                // if isAlive has not been rechecked.
                if (!heartbeat.isAlive()) {
                    try {
                        synchronized (connectionLock) {
                            connectionLock.wait();
                        }
                    } catch (InterruptedException e) {
                        Logger.error(e);
                    }
                }
                // The whole batch is written and cleared under the same lock send uses, so no
                // message added meanwhile is lost by the clear.
                synchronized (MessageSender.this) {
                    for (ISocketSend msg : queue) {
                        Logger.debug("SOCKET_TAG", msg.toString());
                        webSocket.send(msg.toString());
                    }
                    queue.clear();
                }
            }
        }
    };
    private HeartbeatListener heartbeat;

    public MessageSender(HeartbeatListener heartbeat) {
        this.heartbeat = heartbeat;
        // The loop never returns, so each MessageSender holds one executor thread for its
        // lifetime.
        HuobiApplication.getInstance().getExecutor().execute(senderLoop);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        this.webSocket = webSocket;
        synchronized (connectionLock) {
            connectionLock.notifyAll();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        synchronized (connectionLock) {
            connectionLock.notifyAll();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        synchronized (connectionLock) {
            connectionLock.notifyAll();
        }
    }

    public void send(ISocketSend msg) {
        // Heartbeat frames are written immediately, bypass the cap and dedup, and are dropped if
        // no socket has opened yet.
        if (msg instanceof HeartBeatInfo) {
            if (webSocket != null) {
                webSocket.send(msg.toString());
            }
        } else {
            // Pinging first probes the connection, so a dead socket is reconnected by the
            // heartbeat timeout while the message waits in the queue.
            heartbeat.sendPing();
            synchronized (this) {
                // Example: with 14 already queued, the oldest is removed before the new one is
                // added, leaving 14.
                if (queue.size() >= 14) {
                    queue.remove(0);
                }
                queue.add(msg);
                dropRepeated();
            }
            synchronized (queueLock) {
                queueLock.notifyAll();
            }
        }

    }

    // Removes a run of queued messages when the newest messages repeat it
    private void dropRepeated() {
        // Example with isSame equality: [A,B,A,B] gives newest B, earlier match at index 1, range
        // 2. Comparing B/B and then A/A backwards finds the whole run repeated, so indexes 1 and 0
        // are removed, leaving [A,B]. [A,B,C,A,B] stops when C's partner index goes below 0, so
        // nothing is removed.
        int index = -1;
        int size = queue.size();
        if (size == 0) {
            return;
        }
        ISocketSend msg = queue.get(size - 1);
        for (int j = size - 2; j >= 0; j--) {
            if (msg.isSame(queue.get(j))) {
                index = j;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        int range = size - 1 - index;
        boolean found = false;
        for (int i = 0; i < range; i++) {
            ISocketSend item0 = queue.get(size - 1 - i);
            if (index - i >= 0) {
                ISocketSend item1 = queue.get(index - i);
                if (item0.isSame(item1)) {
                    if (i == range - 1) {
                        found = true;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        if (found) {
            // Removing from the highest index down keeps the lower indexes still to be removed
            // from shifting.
            for (int i = index; i > index - range; i--) {
                queue.remove(i);
            }
        }
    }
}
