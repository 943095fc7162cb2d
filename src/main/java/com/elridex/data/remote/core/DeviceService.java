/*
 * Retrofit interface for device calls: renaming, moving a device to a room, pairing a door with a
 * doorbell, and fetching the device list and one device's song list. POST methods send form fields
 * and GET methods send query parameters, each wrapped in MjResponse.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.deviceinfo.MusicInfo;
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
 * 描述  ${设备接口}
 */
public interface DeviceService {

    @FormUrlEncoded
    @POST("device/modify/rename")
    Observable<MjResponse> modifyName(@Field("deviceId") String deviceId, @Field("type") String type, @Field("newName") String name);

    /**
     * roomId is a boxed Integer, and Retrofit skips a null form field, so a null roomId sends no
     * roomId at all.
     */
    @FormUrlEncoded
    @POST("device/modify/deviceroom")
    Observable<MjResponse> transfer(@Field("deviceId") String deviceId, @Field("type") String type, @Field("roomId") Integer roomId);

    @FormUrlEncoded
    @POST("device/binding/door")
    Observable<MjResponse> bindDoorbell(@Field("doorId") String doorId,@Field("doorbellId") String doorbellId);

    @GET("device/refresh/devicelist")
    Observable<MjResponse<LoginResult>> getDeviceList();


    @GET("device/get/song_list")
    Observable<MjResponse<List<MusicInfo>>> getSongList(@Query("deviceId") String deviceId);
}
