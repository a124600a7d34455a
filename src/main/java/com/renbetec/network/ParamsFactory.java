/*
 * Hands out new base-library builders for POST and GET parameters, each passed through the shared
 * applyCommonParams hook before it is returned.
 */
package com.renbetec.network;

import com.renbetec.baselib.network.params.AbstractParams;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;

import java.util.HashMap;
import java.util.Map;

public class ParamsFactory {
    private static Map<String, String> commonHeaders = new HashMap<>();
    private static Map<String, String> commonParams = new HashMap<>();

    public static PostParams.PostParamsBuilder postParams() {
        PostParams.PostParamsBuilder builder = new PostParams.PostParamsBuilder();
        // A new builder per call keeps one request's parameters out of another's.
        applyCommonParams(builder);
        return builder;
    }

    public static GetParams.GetParamsBuilder getParams() {
        GetParams.GetParamsBuilder builder = new GetParams.GetParamsBuilder();
        // Same steps as postParams, but for GET parameters.
        applyCommonParams(builder);
        return builder;
    }

    private static void applyCommonParams(AbstractParams.ParamsBuilder builder) {
    }
}
