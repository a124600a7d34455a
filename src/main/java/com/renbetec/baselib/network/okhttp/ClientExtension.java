package com.renbetec.baselib.network.okhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For websocket upgrades: sends an Origin header of the socket's own host, as browsers do.
 */
public class ClientExtension implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("websocket".equalsIgnoreCase(request.header("Upgrade")) && request.header("Origin") == null) {
            HttpUrl url = request.url();
            String origin = url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port());
            request = request.newBuilder().header("Origin", origin).build();
        }
        return chain.proceed(request);
    }
}
