package com.renbetec.baselib.network.params;

import java.io.Serializable;
import java.util.Map;

import okhttp3.CacheControl;

/**
 * What NetworkClient needs to send one request; getRequestBuilderClazz names the builder that makes it.
 */
public interface IParams extends Serializable {
    String getUrl();

    Object getTag();

    CacheControl getCacheControl();

    Map<String, Object> getParams();

    Map<String, Object> getHeaders();

    String getRequestBuilderClazz();
}
