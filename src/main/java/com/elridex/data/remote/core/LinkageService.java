/*
 * Declares the Retrofit endpoints for linkage ("personalized") records: listing them, fetching one
 * by id, creating, editing, deleting and switching state. Each call returns an RxJava Observable
 * that emits the server's MjResponse envelope once subscribed. Create and modify each come in two
 * forms: one sends every attribute as a form field, the other sends a whole Personalized object as
 * the request body.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.Personalized;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述  ${联动接口}
 */
public interface LinkageService {

    @GET("personalized/refres/list")
    Observable<MjResponse<List<Personalized>>> getList();

    @GET("personalized/get/info")
    Observable<MjResponse<Personalized>> getInfo(@Query("id") String id);


    /**
     * Form-encoded variant: Retrofit leaves out any field whose argument is null, so callers can
     * send only the attributes they have.
     */
    @FormUrlEncoded
    @POST("personalized/add/personalized")
    Observable<MjResponse<Personalized>> create(@Field("type") Integer type,
                                                @Field("deviceId") String deviceId,
                                                @Field("sort") Integer sort,
                                                @Field("standard") String standard,
                                                @Field("time") String time,
                                                @Field("week") String week,
                                                @Field("sceneId") String sceneId,
                                                @Field("commands") String commands);

    /**
     * Body variant posting to the same path. The converter configured on the Retrofit instance
     * serializes the Personalized object, and commands travels as a URL query parameter instead of
     * inside the body.
     */
    @POST("personalized/add/personalized")
    Observable<MjResponse<Personalized>> create(@Body Personalized personalized,
                                                @Query("commands") String commands);

    /**
     * Takes the same fields as the form-encoded create, plus id, which selects the record to
     * change.
     */
    @FormUrlEncoded
    @POST("personalized/modify/info")
    Observable<MjResponse<Personalized>> modifyInfo(@Field("id") String id,
                                                    @Field("type") Integer type,
                                                    @Field("deviceId") String deviceId,
                                                    @Field("sort") Integer sort,
                                                    @Field("standard") String standard,
                                                    @Field("time") String time,
                                                    @Field("week") String week,
                                                    @Field("sceneId") String sceneId,
                                                    @Field("commands") String commands);


    @POST("personalized/modify/info")
    Observable<MjResponse<Personalized>> modifyInfo(@Body Personalized personalized,
                                                    @Query("commands") String commands);

    /**
     * Uses the raw MjResponse type, so no payload type is declared for the reply; modifyState
     * below does the same.
     */
    @FormUrlEncoded
    @POST("personalized/delete/personalized")
    Observable<MjResponse> delete(@Field("id") String id);

    @FormUrlEncoded
    @POST("personalized/modify/state")
    Observable<MjResponse> modifyState(@Field("id") String id,@Field("state") Integer state);
}
