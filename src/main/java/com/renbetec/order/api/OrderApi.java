/*
 * Declares the Retrofit order endpoints, each returning an RxJava Observable of a
 * StringStatusResponse; path ids are substituted into the URL, and the payload is match details,
 * an order list or a Long.
 */
package com.renbetec.order.api;

import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.order.bean.OrderBeanDetails;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OrderApi {

    @GET("/v1/order/orders/{order-id}/matchresults")
    Observable<StringStatusResponse<List<OrderBeanDetails>>> getMatchResults(@Path("order-id") String orderId);

    /**
     * Sends the caller's header map and body map unchanged, and the response payload is a Long.
     */
    @POST("/v1/order/orders")
    Observable<StringStatusResponse<Long>> createOrder(@HeaderMap Map<String, Object> header, @Body Map<String, Object> params);

    /**
     * Each map entry becomes a query parameter, so the caller chooses filters such as cursor, size
     * and states.
     */
    @GET("/v1/order/orders")
    Observable<StringStatusResponse<List<OrderBean>>> getOrders(@QueryMap Map<String, Object> params);

    @POST("/v1/order/orders/{order-id}/submitcancel")
    Observable<StringStatusResponse<Long>> submitCancel(@Path("order-id") String orderId);

    @POST("/v1/order/orders/{order-id}/place")
    Observable<StringStatusResponse<Long>> placeOrder(@Path("order-id") long orderId);
}
