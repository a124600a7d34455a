/*
 * Volley error listener, created once as a singleton, that only logs each error it receives;
 * HttpRequests.postJson falls back to it when the caller gives no error handler.
 */
package com.renbetec.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renbetec.baselib.task.Logger;

final class LogErrorListener implements Response.ErrorListener {

    private static final LogErrorListener INSTANCE = new LogErrorListener();

    private LogErrorListener() {

    }
    public static Response.ErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error);
    }
}
