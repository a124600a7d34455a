/*
 * A Retrofit interface for a form-encoded POST to a URL supplied with each call. It returns an
 * RxJava Observable of an int-status response wrapping an ExchangeResponse.
 */
package com.renbetec.index.api;

import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.network.response.IntStatusResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ExchangeApi {

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<ExchangeResponse>> postExchange(@Url String url, @FieldMap Map<String, Object> params);

}
