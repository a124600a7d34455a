/*
 * Base callback that parses cached JSON text into the requested type with fastjson.
 */
package com.renbetec.network.callback;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.renbetec.baselib.network.callback.ResponseCallback;

public abstract class ParsingCallback<T> implements ResponseCallback<T> {
    @Override
    public T fromCache(Handler handler, String cache, Class<T> type) {
        T result = null;
        try {
            result = JSON.parseObject(cache, type);
        } catch (final Exception e) {
            // On a parse failure the error is posted to the handler's thread instead of being
            // thrown, and null is returned at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(e);
                }
            });
        }
        return result;
    }
}
