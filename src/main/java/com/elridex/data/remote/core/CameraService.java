/*
 * Retrofit interface for camera records. Each method posts form-encoded fields to a path relative
 * to the base URL and emits the parsed MjResponse through an Observable.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描述  ${摄像头接口}
 */
public interface CameraService {
    @FormUrlEncoded
    @POST("ys/modify/name")
    Observable<MjResponse> modifyName(@Field("deviceId") String deviceId, @Field("name") String name);


    /**
     * Unlike modifyName and delete, create types its response payload as an Integer.
     */
    @FormUrlEncoded
    @POST("ys/add/video")
    Observable<MjResponse<Integer>> create(@Field("deviceId") String deviceId, @Field("deviceCode") String deviceCode);

    @FormUrlEncoded
    @POST("ys/delete/video")
    Observable<MjResponse> delete(@Field("deviceId") String deviceId);

}
