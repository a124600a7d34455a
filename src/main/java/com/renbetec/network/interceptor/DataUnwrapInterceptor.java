/*
 * Rewrites successful HTTP response bodies so that the members of a JSON object held under "data"
 * also appear at the top level. intercept reads the body once, passes the text to unwrapData, and
 * rebuilds the response with the rewritten text and the original content type. A body that does
 * not qualify passes through with its text unchanged.
 */
package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.baselib.task.Logger;
import com.renbetec.utils.NumberUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DataUnwrapInterceptor implements Interceptor {

    // merges the fields of a JSON object "data" into the top-level response object
    public String unwrapData(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            String dataStr;
            try {
                JSONObject object = JSON.parseObject(responseStr);
                // Merging happens only when "status" is absent or numeric and a "data" key exists,
                // so a non-numeric status such as "ok" leaves the body as it was.
                if ((!object.containsKey("status") || NumberUtils.isNumeric(object.get("status").toString())) && object.containsKey("data")) {
                    dataStr = object.getString("data").toString();
                    if (TextUtils.isEmpty(dataStr)) {
                        return responseStr;
                    } else if (!dataStr.trim().startsWith("{") || dataStr.trim().substring(1).trim().equals("}")) {
                        return responseStr;
                    }

                } else {
                    return responseStr;
                }
            } catch (Exception e) {
                Logger.error(e);
                return responseStr;
            }

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(responseStr);
            // Splices the text directly: it drops the outer object's last character, adds a comma,
            // then appends data without its opening brace. For example,
            // {"status":0,"data":{"a":1}} becomes {"status":0,"data":{"a":1},"a":1}.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1).append(",").append(dataStr.substring(1, dataStr.length()));
            responseStr = stringBuffer.toString();
        }

        return responseStr;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        Response unwrappedResponse = response;

        if (response != null && response.isSuccessful()) {
            if (response.body() != null) {
                // string() consumes the body, so a new body is built below for whatever reads the
                // response next.
                String responseStr = response.body().string();
                responseStr = unwrapData(responseStr);

                unwrappedResponse = response.newBuilder().body(
                        ResponseBody.create(response.body().contentType(), responseStr))
                        .build();
            }
        }

        return unwrappedResponse;
    }
}
