/*
 * Lazily created singleton that forwards device requests (renaming, moving to a room, listing,
 * doorbell binding and song lists) straight to the Retrofit DeviceService and returns its
 * observables untouched. clearInstance drops the cached instance so a later getInstance recreates
 * the service.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.DeviceService;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.util.List;

public class DeviceApi implements OnRequestApi {
    private static DeviceApi ourInstance;
    private DeviceService mDeviceService;

    public static DeviceApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new DeviceApi();
        }
        return ourInstance;
    }

    private DeviceApi() {
        mDeviceService = RetrofitHelper.getInstance().getRetrofit()
                .create(DeviceService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse> modifyName(String devId, String devType, String devName) {
        return mDeviceService.modifyName(devId, devType, devName);
    }

    /**
     * roomId is a boxed Integer, so null is forwarded as is.
     */
    public Observable<MjResponse> transfer(String devId, String devType, Integer roomId) {
        return mDeviceService.transfer(devId, devType, roomId);
    }

    /**
     * The device list arrives wrapped in a LoginResult rather than as a plain list.
     */
    public Observable<MjResponse<LoginResult>> getDeviceList() {
        return mDeviceService.getDeviceList();
    }

    public Observable<MjResponse> bindDoorbell(String devId, String bindDevId) {
        return mDeviceService.bindDoorbell(devId, bindDevId);
    }

    public Observable<MjResponse<List<MusicInfo>>> getSongList(String devId){
        return mDeviceService.getSongList(devId);
    }
}
