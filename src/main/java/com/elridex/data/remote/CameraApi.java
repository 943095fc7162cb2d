/*
 * Lazily created singleton that forwards camera rename, delete and create calls to the Retrofit
 * CameraService and returns their observables as they are. The camera list comes from EZOpenSDK
 * rather than from that service. clearInstance lets the next getInstance build a new instance over
 * the current Retrofit.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.CameraService;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class CameraApi implements OnRequestApi {
    private static CameraApi ourInstance;
    private CameraService mService ;

    public static CameraApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new CameraApi();
        }
        return ourInstance;
    }

    private CameraApi() {
        mService = RetrofitHelper.getInstance().getRetrofit().create(CameraService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse> modifyName(String camera, String cameraName){
        return mService.modifyName(camera, cameraName);
    }

    public Observable<MjResponse> delete(String serial){
        return mService.delete(serial);
    }

    public Observable<MjResponse<Integer>> create(String camera, String code){
        return mService.create(camera, code);
    }

    /**
     * Wraps the page number in Observable.just so the blocking SDK call in map runs only when
     * subscribed, on whatever scheduler the caller picks. The page size is fixed at 20, so each
     * emitted list holds at most 20 devices, and an SDK exception reaches the subscriber as
     * onError.
     */
    public Observable<List<EZDeviceInfo>> getCameraList(int page){
        return Observable.just(page)
                .map(new Function<Integer, List<EZDeviceInfo>>() {
                    @Override
                    public List<EZDeviceInfo> apply(Integer pageIndex) throws Exception {
                        return EZOpenSDK.getInstance().getDeviceList(pageIndex, 20);
                    }
                });
    }
}
