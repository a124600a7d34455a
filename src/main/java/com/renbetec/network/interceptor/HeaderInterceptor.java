/*
 * Adds common headers to every outgoing request before passing it on: the session token when one
 * exists, the current locale as Accept-Language, and Connection: close.
 */
package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.renbetec.account.helper.UserSession;
import com.renbetec.utils.CommonUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // set replaces any header of the same name already on the request rather than adding a
        // second one.
        Headers.Builder builder = request.headers().newBuilder();

        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            builder.set("Token", UserSession.getInstance().getToken());
        }

        builder.set("Accept-Language", CommonUtils.currentLocaleTagDash());
        builder.set("Connection", "close");

        request = request.newBuilder()
                .headers(builder.build())
                .build();

        return chain.proceed(request);
    }
}
