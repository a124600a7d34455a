/*
 * Sends app traffic down two paths. Images go through a static Volley RequestQueue taken from
 * VolleyImageManager. JSON posts go through NetworkClient, with parameters built by ParamsFactory.
 * JsonCallback turns NetworkClient's ResponseCallback events into Volley Response listener calls,
 * so callers use the same listener types on both paths. initQueue must run before loadImage,
 * because the queue field starts out null.
 */
package com.renbetec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.image.VolleyImageManager;
import com.renbetec.network.ParamsFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {

    /**
     * Holds nothing until initQueue is called; loadImage adds requests to it without checking.
     */
    static RequestQueue requestQueue;

    public static void initQueue(Context context) {
        requestQueue = VolleyImageManager.getInstance().getRequestQueue();
    }

    /**
     * Volley shrinks the decoded bitmap to fit within 960 by 960 and uses 4 bytes per pixel
     * (ARGB_8888).
     */
    public static void loadImage(String url, Response.Listener<Bitmap> listener, Response.ErrorListener etListener, boolean shouldCache) {
        ImageRequest request = new ImageRequest(url, listener, 960, 960, Bitmap.Config.ARGB_8888, etListener);
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }

    public static void postJson(Context context, String url, Map<String, String> jsonValue, Response.Listener<JSONObject> listener) {
        // With no error listener supplied, failures are only logged through the LogErrorListener
        // singleton.
        postJsonWithErrors(context, url, jsonValue, listener, LogErrorListener.getInstance());
    }

    public static void postJsonWithErrors(Context context, String url, Map<String, String> jsonValue, Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        if (jsonValue != null) {
            // Writes the device OS and model into the caller's own map, so the caller sees these
            // two keys afterwards; a null map skips them.
            jsonValue.put("phOS", DeviceInfo.getOsVersion());
            jsonValue.put("phName", DeviceInfo.getDeviceModel());
        }
        PostParams params = ParamsFactory.postParams()
                .setUrl(url)
                .addParams(jsonValue)
                .build();
        // The JSONObject class tells NetworkClient what result type is expected; parsing itself
        // happens in JsonCallback.
        NetworkClient.getInstance().request(params, JSONObject.class, new JsonCallback(listener, error));
    }

    /**
     * Lets a NetworkClient callback deliver results to Volley-style listeners. successListener
     * must be non-null, while errorListener may be null.
     */
    public static class JsonCallback implements ResponseCallback<JSONObject> {

        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener errorListener;

        /**
         * Cached response text goes through the same parser as a fresh response, so malformed
         * cached JSON comes back as null.
         */
        @Override
        public JSONObject fromCache(Handler handler, String json, Class clazz) {
            return parseJson(handler, json, clazz);
        }

        @Override
        public void onSuccess(JSONObject successData) {
            deliverResponse(successData);
        }

        public JsonCallback(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            this.successListener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public void onStart() {
        }

        public void deliverResponse(JSONObject jsonObject) {
            successListener.onResponse(jsonObject);
        }

        @Override
        public void onError(Throwable throwable) {
            // Wraps the throwable in a VolleyError with an empty message, so the cause is still
            // reachable through getCause.
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError("", throwable));
        }

        @Override
        public void onComplete() {
        }


        /**
         * Returns null after logging when the text is not valid JSON; handler and clazz do not
         * affect the result.
         */
        public JSONObject parseJson(Handler handler, String responseText, Class<JSONObject> clazz) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseText);
            } catch (JSONException e) {
                Logger.error(e);
            }
            return jsonObject;
        }
    }
}
