/*
 * Retrofit interface for the signed-in user and family members: refreshing family info, setting a
 * member's permission and doorbell alarm, removing members, renaming, uploading a head image,
 * recording the last room and a doorbell id, weather, the activity log and feedback.
 * modifyHeadImage is the only multipart call and returns a String payload; the rest use form
 * fields or query parameters.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.LogInfo;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.MjWeather;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 描述  ${用户信息接口}
 */

public interface UserService {

    @GET("user/refresh/familyinfo")
    Observable<MjResponse<LoginResult>> getUsers();

    @FormUrlEncoded
    @POST("user/record/doorbell_id")
    Observable<MjResponse> sendDoorbellUserId(@Field("doorbellId") String doorbellId);

    /**
     * jur is a primitive int, so it is always sent, paired with the target member's phone.
     */
    @FormUrlEncoded
    @POST("user/accredit/jur")
    Observable<MjResponse> modifyJur(@Field("userPhone") String userPhone,
                                     @Field("jur") int jur);

    /**
     * Retrofit converts the boolean to the text true or false in the form body.
     */
    @FormUrlEncoded
    @POST("user/modify/doorbellalarm")
    Observable<MjResponse> modifyIsDoorBellAlarm(@Field("userPhone") String userPhone,
                                                 @Field("doorbellalarm") boolean doorbellAlarm);

    @FormUrlEncoded
    @POST("user/delete/familyuser")
    Observable<MjResponse> deleteUser(@Field("deletePhone") String deletePhone);


    @FormUrlEncoded
    @POST("user/modify/username")
    Observable<MjResponse> modifyName(@Field("phone") String phone, @Field("userName") String newName);


    /**
     * The annotation gives no name, so the caller builds the part with its own form name and
     * content type.
     */
    @Multipart
    @POST("user/modify/headimage")
    Observable<MjResponse<String>> modifyHeadImage(@Part MultipartBody.Part headStream);

    @FormUrlEncoded
    @POST("user/modify/lastintoroom")
    Observable<MjResponse> modifyHomeRoom(@Field("roomId") Integer roomId);

    @GET("get/weatherinfo")
    Observable<MjResponse<MjWeather>> getWeather();

    /**
     * All three parameters are boxed; Retrofit omits any null query value, so passing null leaves
     * that parameter out of the URL.
     */
    @GET("user/get/log_info")
    Observable<MjResponse<List<LogInfo>>> getJournal(@Query("firstTime") Long firstTime, @Query("lastTime") Long lastTime, @Query("type") Integer type);

    /**
     * type is a primitive int and is always sent alongside the content text.
     */
    @FormUrlEncoded
    @POST("user/submit/feedback")
    Observable<MjResponse> commitFeedback(@Field("type") int type, @Field("content") String content);
}
