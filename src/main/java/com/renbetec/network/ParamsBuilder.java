/*
 * Fluent builder that collects request parameters in a hash map.
 */
package com.renbetec.network;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
    private Map<String, Object> params = new HashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        // Null values are dropped, so the key stays absent.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, Object> build() {
        // The live map is returned, so later puts change it too.
        return params;
    }
}
