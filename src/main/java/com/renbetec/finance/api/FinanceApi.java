/*
 * Declares the deposit and withdrawal endpoints as a Retrofit interface, each returning an RxJava
 * Observable of a StringStatusResponse wrapper that callers in this code unwrap with
 * ApiClient.stringStatusTransformer. Reads use GET with a currency query, while changes to
 * withdrawals and addresses use POST, several of them carrying caller-built header maps.
 */
package com.renbetec.finance.api;

import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.network.response.StringStatusResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FinanceApi
{
    @GET("/v1/dw/deposit-virtual/addresses")
    Observable<StringStatusResponse<String>> getDepositAddresses(@Query("currency") String currency);
    
    @GET("/v1/dw/withdraw-virtual/addresses")
    Observable<StringStatusResponse<ArrayList<VirtualAddressInfo>>> getWithdrawAddresses(@Query("currency") String currency);
    
    @GET("/v1/dw/withdraw-virtual/fee")
    Observable<StringStatusResponse<String>> getWithdrawFee(@Query("currency") String currency);
    
    /**
     * Headers and body are both free-form maps assembled by the caller, and the response payload
     * is an Integer; note that placeWithdraw takes an int path id while cancelWithdraw takes a
     * long.
     */
    @POST("/v1/dw/withdraw-virtual/create")
    Observable<StringStatusResponse<Integer>> createWithdraw(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> body);
    
    @POST("/v1/dw/withdraw-virtual/addresses")
    Observable<StringStatusResponse<Object>> addWithdrawAddress(@HeaderMap Map<String, Object> headers, @Body VirtualAddressInfo address);
    
    /**
     * The placeholder is filled from the annotated argument, so an id of 42 yields
     * /v1/dw/withdraw-virtual/addresses/42/delete.
     */
    @POST("/v1/dw/withdraw-virtual/addresses/{address-id}/delete")
    Observable<StringStatusResponse<String>> deleteWithdrawAddress(@Path("address-id") String addressId, @HeaderMap Map<String, Object> headers);
    
    @POST("/v1/dw/withdraw-virtual/{withdraw-id}/cancel")
    Observable<StringStatusResponse<Object>> cancelWithdraw(@Path("withdraw-id") long withdrawId);
    
    @POST("/v1/dw/withdraw-virtual/{withdraw-id}/place")
    Observable<StringStatusResponse<String>> placeWithdraw(@Path("withdraw-id") int withdrawId);
    
    /**
     * Each map entry becomes a query parameter, so the filter set is defined entirely by the
     * caller's keys.
     */
    @GET("/v1/query/finances")
    Observable<StringStatusResponse<List<FinanceRecordItem>>> queryFinances(@QueryMap Map<String, Object> query);
}
