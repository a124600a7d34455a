/*
 * Declares the account and message HTTP calls as a Retrofit interface. Each method returns an
 * RxJava Observable that sends the request when subscribed and emits the decoded status-wrapped
 * response. Paths are fixed in the annotations, except in postDynamic.
 */
package com.renbetec.login.api;

import com.renbetec.account.entity.Trader;
import com.renbetec.login.bean.AuthCheckInfo;
import com.renbetec.login.bean.SecurityInfo;
import com.renbetec.login.bean.UnReadInfo;
import com.renbetec.login.bean.User;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface UserApi {

    @GET("/v1/users/user")
    Observable<StringStatusResponse<User>> getUser();

    @GET("/v1/users/auth/check")
    Observable<StringStatusResponse<AuthCheckInfo>> getAuthCheck(@Query("authType") String authType);

    /**
     * The endpoint comes from the path argument at call time, and each map entry is sent as a
     * form-encoded field.
     */
    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<Trader>> postDynamic(@Url String path, @FieldMap Map<String, Object> map);

    /**
     * The map is sent as the request body by the configured converter, not as form fields.
     */
    @POST("/v1/users/authCode/phone/send")
    Observable<StringStatusResponse> sendPhoneCode(@Body Map<String, Object> map);

    @GET("/v1/msg/unread")
    Observable<StringStatusResponse<UnReadInfo>> getUnreadMessages();

    @POST("/v1/msg/readall")
    Observable<StringStatusResponse> markAllRead();

    @GET("/v1/users/security/info")
    Observable<StringStatusResponse<SecurityInfo>> getSecurityInfo();
}
