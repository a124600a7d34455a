/*
 * Rx mapping step that takes the account id emitted upstream and builds an OrderApi.createOrder
 * request from a SymbolInfo holder.
 */
package com.renbetec.trade.order;

import android.text.TextUtils;

import com.renbetec.account.helper.AuthData;
import com.renbetec.network.ParamsBuilder;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.order.api.OrderApi;
import com.renbetec.trade.bean.SymbolInfo;
import com.renbetec.utils.CommonUtils;

import java.util.Map;

import rx.functions.Func1;

final class SpotOrderMapper implements Func1 {
    private final SymbolInfo bean;
    private final String type;

    private SpotOrderMapper(SymbolInfo bean, String type) {
        this.bean = bean;
        this.type = type;
    }

    public static Func1 create(SymbolInfo bean, String type) {
        return new SpotOrderMapper(bean, type);
    }

    @Override
    public Object call(final Object o) {
        // Fields are read as holder slots: description is the symbol, symbol the amount,
        // displayName the price, and the incoming value must be an Integer account id for the cast
        // to succeed.
        Map<String, Object> params = ParamsBuilder.create()
                .put("symbol", bean.getDescription())
                .put("source", "app")
                .put("type", type)
                .put("amount", bean.getSymbol())
                .put("price", bean.getDisplayName())
                .put("account-id", (Integer) o)
                .build();
        final ParamsBuilder headers = ParamsBuilder.create();
        // The AuthData header is added only when onPasswordEntered has stored a password in url;
        // the password is passed through CommonUtils.md5Salted first, so a first submission goes
        // without the header.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            String md5Pswd = CommonUtils.md5Salted(bean.getUrl());
            headers.put("AuthData", new AuthData(md5Pswd).toString());
        }

        return ApiClient.getService(OrderApi.class)
                .createOrder(headers.build(),params);
    }
}
