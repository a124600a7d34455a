/*
 * Runnable posted to the main thread that delivers a reply message's converted payload to the
 * requester through put. The requester is held weakly, and the payload is discarded if it has
 * already been collected.
 */
package com.renbetec.websocket;

import com.renbetec.websocket.bean.KeyValueStore;

import java.lang.ref.WeakReference;

final class ReplyCallbackTask implements Runnable {
    private final WeakReference reference;
    private final Object payload;

    private ReplyCallbackTask(WeakReference reference, Object payload) {
        this.reference = reference;
        this.payload = payload;
    }

    public static Runnable create(WeakReference reference, Object payload) {
        return new ReplyCallbackTask(reference, payload);
    }

    @Override
    public void run() {
        // Null here means the requester was collected after dispatch posted this task.
        Object callback = reference.get();
        if (callback != null) {
            ((KeyValueStore) callback).put(payload);
        }
    }
}
