/*
 * Retrofit interface for account creation and credentials: requesting an SMS code, registering,
 * binding an account identified by unionId to a phone, resetting a forgotten password and changing
 * a known one. Registration and binding return a LoginResult payload, while the SMS and password
 * calls return a bare MjResponse.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述  ${注册接口}
 */

public interface RegisterService {
    /**
     * Every parameter is a form field; Retrofit drops a null String field, so a registration
     * without unionId, nickName or headImgUrl can pass null and those keys are left out.
     */
    @FormUrlEncoded
    @POST("user/register/save")
    Observable<MjResponse<LoginResult>> register(@Field("act") int act,
                                                 @Field("phone") String phone,
                                                 @Field("pwd") String pwd,
                                                 @Field("sms") String sms,
                                                 @Field("unionId") String unionId,
                                                 @Field("nickName") String nickName,
                                                 @Field("headImgUrl") String headImgUrl);


    @FormUrlEncoded
    @POST("user/binding/wechat")
    Observable<MjResponse<LoginResult>> wxBindToPhone(@Field("phone") String phone,
                                                      @Field("sms") String sms,
                                                      @Field("unionId") String unionId,
                                                      @Field("nickName") String nickName,
                                                      @Field("headImgUrl") String headImgUrl);

    /**
     * As a GET, phone and act go in the query string; act is a primitive int and is therefore
     * always sent.
     */
    @GET("user/sendsms")
    Observable<MjResponse> sendVerificationCode(@Query("phone") String phone, @Query("act") int act);


    /**
     * Authorises with the sms code instead of the old password, unlike modifyPwd below.
     */
    @FormUrlEncoded
    @POST("user/find/modifypwd")
    Observable<MjResponse> forgetPwd(@Field("phone") String phone, @Field("newPwd") String newPwd, @Field("sms") String sms);


    /**
     * Sends phone, oldPwd and newPwd together as form fields in the request body.
     */
    @FormUrlEncoded
    @POST("user/modify/pwd")
    Observable<MjResponse> modifyPwd(@Field("phone") String phone,
                                     @Field("oldPwd") String oldPwd,
                                     @Field("newPwd") String newPwd);
}
