/*
 * Declares Retrofit endpoints for account lists, balances, user assets, and fiat withdraw and
 * deposit orders, each returned as an RxJava Observable. Withdraw and deposit each take two steps.
 * The create call returns a Long, and the matching place call takes a long id in its path.
 */
package com.renbetec.account.api;

import com.renbetec.account.entity.AccountQueryData;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.trade.bean.UserAsset;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths that begin with a slash resolve against the host of the Retrofit base URL. postUserAsset
 * instead takes its whole URL from the caller and sends the map entries as form fields.
 */
public interface AccountApi {

    @GET("/v1/account/accounts")
    Observable<StringStatusResponse<List<AccountQueryData>>> getAccounts();

    /**
     * accountId is put into the path, so getAccountBalance(5) requests
     * /v1/account/accounts/5/balance.
     */
    @GET("/v1/account/accounts/{accountId}/balance")
    Observable<StringStatusResponse<BalanceQueryData>> getAccountBalance(@Path("accountId") int accountId);

    /**
     * 公共方式获取用户资产
     */
    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<UserAsset>> postUserAsset(@Url String url, @FieldMap Map<String, Object> parameters);

    /**
     * 创建提币订单
     */
    @POST("/v1/dw/withdraw-legal/create")
    Observable<StringStatusResponse<Long>> createWithdraw(@Body Map<String, Object> parameters);

    /**
     * 下单提币订单
     */
    @POST("/v1/dw/withdraw-legal/{withdraw-id}/place")
    Observable<StringStatusResponse<Long>> placeWithdraw(@Path("withdraw-id") long id);


    /**
     * 创建充值订单
     */
    @POST("/v1/dw/deposit-legal/create")
    Observable<StringStatusResponse<Long>> createDeposit(@Body Map<String, Object> parameters);

    /**
     * 下单充值订单
     */
    @POST("/v1/dw/deposit-legal/{deposit-id}/place")
    Observable<StringStatusResponse<Long>> placeDeposit(@Path("deposit-id") long id);
}
