package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.renbetec.account.helper.UserSession;
import com.renbetec.utils.CommonUtils;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.t;
import okhttp3.v;

public class HeaderInterceptor implements v {

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa request = chain.a();
        t.a builder = request.c().c();

        // The Token header is sent only when the session token is non-empty.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            builder.c("Token", UserSession.getInstance().getToken());
        }

        builder.c("Accept-Language", CommonUtils.currentLocaleTagDash());
        // Asks the server to close the connection after each response.
        builder.c("Connection", "close");

        request = request.f()
                .headers(builder.a())
                .build();

        return chain.a(request);
    }
}
