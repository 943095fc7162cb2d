/*
 * Retrofit interface for keys: listing, adding, renaming, deleting and toggling them, plus a
 * lookup from raw data packets. Each returned Observable is cold, so nothing is sent until it is
 * subscribed.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.DreamKey;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述  ${钥匙接口}
 */
public interface KeyService {

    @GET("user/get/keylist")
    Observable<MjResponse<List<DreamKey>>> getDreamKeyList();

    @FormUrlEncoded
    @POST("user/add/DreamKey")
    Observable<MjResponse> addDreamKey(@Field("keyId") String keyId);


    @FormUrlEncoded
    @POST("user/modify/dreamkeyname")
    Observable<MjResponse> modifyDreamKeyName(@Field("keyId") String keyId, @Field("keyName") String keyName);


    @FormUrlEncoded
    @POST("user/delete/DreamKey")
    Observable<MjResponse> deleteDreamKey(@Field("keyId") String keyId);


    /**
     * Toggling returns a full LoginResult, not the bare MjResponse of the other key mutations.
     */
    @FormUrlEncoded
    @POST("user/toggle/DreamKey")
    Observable<MjResponse<LoginResult>> switchDreamKey(@Field("keyId") String keyId);


    /**
     * Retrofit expands the list into one repeated dataPacket[] query parameter per element; an
     * empty list adds no parameter.
     */
    @GET("user/search/DreamKey")
    Observable<MjResponse<List<DreamKey>>> decodeDreamKey(@Query("dataPacket[]") List<String> dataPacket);
}
