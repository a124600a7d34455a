/*
 * Builds the HTTP client setup: a builder with a disk cache, 30-second timeouts, no connection
 * retry and two interceptors. init adds a data-unwrapping interceptor to it, installs the result
 * in the base network client, and then sets up the request queue.
 */
package com.renbetec.network;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.interceptor.CommonHeaderInterceptor;
import com.renbetec.network.interceptor.DataUnwrapInterceptor;
import com.renbetec.network.interceptor.ErrorCheckInterceptor;
import com.renbetec.utils.HttpRequests;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class HttpClientFactory {
    public static boolean initialized = false;

    public static final void init() {
        // Application interceptors run in the order they are added, so on the way back the unwrap
        // interceptor, added last, sees each response before the header and error-check ones.
        NetworkClient.getInstance().setOkHttpClient(createClientBuilder().addInterceptor(new DataUnwrapInterceptor()).build());
        HttpRequests.initQueue(HuobiApplication.getInstance());
    }

    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File httpCacheDirectory = new File(HuobiApplication.getInstance().getCacheDir(), "network");
        // 50 * 1024 * 1024 = 52,428,800 bytes of on-disk cache, kept in the "network" folder under
        // the app cache directory.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        // The pinner is built but never attached to the client
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("mobile.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .add("m.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .add("www.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .build();
        // With retry off, a failed connection surfaces as an error instead of being retried
        // silently.
        builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .retryOnConnectionFailure(false)
                .addInterceptor(new ErrorCheckInterceptor());
        builder.addInterceptor(new CommonHeaderInterceptor());
        return builder;
    }
}
