/*
 * Holds the URL, tag, headers, request parameters and cache control of a request, filled from a
 * ParamsBuilder subclass. The constructor first copies the builder's optional source params and
 * then overlays the builder's own values, so new params can be derived from existing ones.
 * Concrete subclasses name the request-builder class that turns these params into a request.
 */
package com.renbetec.baselib.network.params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;

public abstract class AbstractParams implements IParams {
    protected String url;
    protected Object tag;
    protected Map<String, Object> headers = new HashMap<>();
    protected Map<String, Object> requestParams = new HashMap<>();
    protected CacheControl cacheControl;

    public AbstractParams(ParamsBuilder builder) {
        // values of the source params first, then the builder's own values on top
        if (builder.source != null) {
            this.url = builder.source.url;
            this.tag = builder.source.tag;
            this.headers.putAll(builder.source.headers);
            this.requestParams.putAll(builder.source.requestParams);
        }

        // An empty or null builder URL keeps the source URL; e.g. source "a" with builder "" gives
        // "a", while builder "b" gives "b".
        if (!TextUtils.isEmpty(builder.url)) {
            this.url = builder.url;
        }
        if (builder.tag != null) {
            this.tag = builder.tag;
        }
        // Builder entries are added after source entries, so a builder key replaces the same
        // source key.
        this.headers.putAll(builder.headers);
        this.requestParams.putAll(builder.requestParams);
        // Cache control is never copied from source; a null builder value leaves it null.
        this.cacheControl = builder.cacheControl;
    }

    public abstract static class ParamsBuilder<B extends ParamsBuilder<B, T>, T extends AbstractParams> {

        public T source;
        protected String url;
        protected Object tag;
        protected CacheControl cacheControl;

        Map<String, Object> headers = new HashMap<>();
        Map<String, Object> requestParams = new HashMap<>();

        public B setUrl(String url) {
            this.url = url;
            // Unchecked cast to B lets chained calls keep the concrete builder type.
            return (B)this;
        }

        public B addParam(String key, Object value) {
            this.requestParams.put(key, value);
            return (B)this;
        }

        /**
         * A null map is ignored; each entry goes through addParam, so later keys overwrite earlier
         * ones.
         */
        public B addParams(Map<String, ? extends Object> map) {
            if (map != null) {
                for (String key : map.keySet()) {
                    addParam(key, map.get(key));
                }
            }
            return (B)this;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public CacheControl getCacheControl() {
        return cacheControl;
    }

    @Override
    public Map<String, Object> getParams() {
        return requestParams;
    }

    @Override
    public Map<String, Object> getHeaders() {
        return headers;
    }
}
