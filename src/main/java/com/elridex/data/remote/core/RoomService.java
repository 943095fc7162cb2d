/*
 * Retrofit interface for rooms: listing rooms and default backgrounds, creating and deleting
 * rooms, renaming, changing a background and adding devices. Device sets travel as a single String
 * field, so callers serialize them before the call. roomId parameters are boxed Integers, and
 * Retrofit skips a null form field, so a null id sends a request without roomId.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.Room;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 描述  ${房间接口}
 */

public interface RoomService {
    @GET("room/get/roomlist")
    Observable<MjResponse<List<Room>>> getRoomList();

    /**
     * devices is one form field holding the whole device set, in the same shape as the devices
     * field of createRoom.
     */
    @FormUrlEncoded
    @POST("room/add/devices")
    Observable<MjResponse> addDevice(@Field("roomId") Integer roomId,
                                     @Field("devices") String devices);

    /**
     * @param roomName   多个房间名
     * @param background 仅一个默认背景
     * @param devices    多条设备信息
     */
    @FormUrlEncoded
    @POST("room/add/room")
    Observable<MjResponse<Room>> createRoom(@Field("roomName") String roomName,
                                            @Field("background") String background,
                                            @Field("devices") String devices);

    @FormUrlEncoded
    @POST("room/modify/background")
    Observable<MjResponse> modifyBg(@Field("roomId") Integer roomId,
                                    @Field("background") String background);

    @FormUrlEncoded
    @POST("room/modify/roomname")
    Observable<MjResponse> modifyName(@Field("roomId") Integer roomId,
                                      @Field("roomName") String roomName);

    @FormUrlEncoded
    @POST("room/delete/room")
    Observable<MjResponse> deleteRoom(@Field("roomId") Integer roomId);


    /**
     * Takes no parameters and parses the backgrounds as a list of Strings.
     */
    @GET("room/get/default/backgrounds")
    Observable<MjResponse<List<String>>> getRoomDefBgList();
}
