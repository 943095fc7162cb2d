/*
 * Lazily created singleton for room management over the Retrofit RoomService. Simple room calls
 * forward their arguments unchanged. addDevice and createRoom first serialize the device list to
 * one JSON string with Gson so it travels as a single field. clearInstance drops the cached
 * instance so getInstance makes a new one.
 */
package com.elridex.data.remote;

import com.google.gson.Gson;
import com.elridex.data.remote.core.RoomService;
import com.elridex.entity.Device;
import com.elridex.entity.Room;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.util.List;

public class RoomApi implements OnRequestApi {
    private static RoomApi ourInstance;
    private RoomService mRoomService;

    public static RoomApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new RoomApi();
        }
        return ourInstance;
    }

    private RoomApi() {
        mRoomService = RetrofitHelper.getInstance().getRetrofit()
                .create(RoomService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    /**
     * Default backgrounds come back as plain strings.
     */
    public Observable<MjResponse<List<String>>> getRoomDefBgList() {
        return mRoomService.getRoomDefBgList();
    }

    public Observable<MjResponse<List<Room>>> getRoomList() {
        return mRoomService.getRoomList();
    }

    public Observable<MjResponse> modifyName(Integer roomId, String roomName) {
        return mRoomService.modifyName(roomId, roomName);
    }

    public Observable<MjResponse> modifyBg(Integer roomId, String roomBg) {
        return mRoomService.modifyBg(roomId, roomBg);
    }

    public Observable<MjResponse> deleteRoom(Integer roomId){
        return mRoomService.deleteRoom(roomId);
    }

    /**
     * Whole Device objects are serialized, including every field Gson can reach. An empty list
     * becomes "[]" and a null list becomes "null".
     */
    public Observable<MjResponse> addDevice(Integer roomId, List<Device> deviceList){
        Gson gson = new Gson();
        String listStr = gson.toJson(deviceList);
        return mRoomService.addDevice(roomId, listStr);
    }

    /**
     * Creates a room with its name, background and initial devices in one request, with the device
     * list serialized as in addDevice.
     */
    public Observable<MjResponse<Room>> createRoom(String roomName, String roomBg, List<Device> deviceList){
        Gson gson = new Gson();
        String listStr = gson.toJson(deviceList);
        return mRoomService.createRoom(roomName, roomBg, listStr);
    }
}
