package com.renbetec.baselib.network.request;

import com.renbetec.baselib.network.params.IParams;
import com.renbetec.baselib.network.params.IPostParams;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST: a form of the params, or a multipart body when the params carry files.
 */
public class PostRequestBuilder extends GetRequestBuilder {
    @Override
    public Request build(IParams params) {
        Map<String, File> files = params instanceof IPostParams ? ((IPostParams) params).files() : null;
        RequestBody body;
        if (files != null && !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        return newBuilder(params).url(params.getUrl()).post(body).build();
    }
}
