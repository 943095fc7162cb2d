/*
 * Declares the login calls: phone and password login against the app server, plus a WeChat flow.
 * The two WeChat endpoints use absolute URLs, so Retrofit sends them to api.weixin.qq.com instead
 * of the base URL. They return WeChat's own objects rather than an MjResponse.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.WxToken;
import com.elridex.entity.tool.WxUserInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @FormUrlEncoded
    @POST("user/login")
    Observable<MjResponse<LoginResult>> login(@Field("phone") String phone, @Field("pwd") String pwd);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token") //获取token
    Observable<WxToken> getWxToken(@Query("appid") String appid,
                                   @Query("secret") String secret,
                                   @Query("code") String code,
                                   @Query("grant_type") String grant_type);

    @GET("https://api.weixin.qq.com/sns/userinfo")//获取微信用户信息
    Observable<WxUserInfo> getWxUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * Server-side WeChat login keyed by unionId, answered with the same LoginResult as phone
     * login.
     */
    @GET("user/wechatlogin")
    Observable<MjResponse<LoginResult>> loginByWx(@Query("unionId") String unionId);
}
