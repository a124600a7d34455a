package com.renbetec.baselib.network.request;

import com.renbetec.baselib.network.params.IParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds a GET: the params go into the query, the headers, tag and cache control onto the request.
 */
public class GetRequestBuilder {
    public Request build(IParams params) {
        HttpUrl.Builder url = HttpUrl.get(params.getUrl()).newBuilder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return newBuilder(params).url(url.build()).build();
    }

    protected Request.Builder newBuilder(IParams params) {
        Request.Builder builder = new Request.Builder().tag(params.getTag());
        for (Map.Entry<String, Object> entry : params.getHeaders().entrySet()) {
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (params.getCacheControl() != null) {
            builder.cacheControl(params.getCacheControl());
        }
        return builder;
    }
}
