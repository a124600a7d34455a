package com.renbetec.baselib.network;

import android.os.Handler;
import android.os.Looper;

import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.baselib.network.params.IParams;
import com.renbetec.baselib.network.request.GetRequestBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends IParams requests with the app's OkHttpClient. The callback (may be null) parses the body
 * through fromCache and gets every event on the main thread: onStart, then onSuccess or onError,
 * then onComplete.
 */
public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    public static NetworkClient getInstance() {
        return instance;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public <T> void request(IParams params, final Class<T> clazz, final ResponseCallback<T> callback) {
        Request request;
        try {
            request = ((GetRequestBuilder) Class.forName(params.getRequestBuilderClazz()).newInstance()).build(params);
        } catch (Exception e) {
            post(callback, null, e);
            return;
        }
        if (callback != null) {
            handler.post(callback::onStart);
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String body = response.body().string();
                    post(callback, callback == null ? null : callback.fromCache(handler, body, clazz), null);
                } catch (Exception e) {
                    post(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void post(final ResponseCallback<T> callback, final T result, final Exception error) {
        if (callback == null) {
            return;
        }
        handler.post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(result);
            }
            callback.onComplete();
        });
    }
}
