/*
 * Singleton over the Retrofit-generated AppService, built eagerly when the class loads, that
 * returns the update-info and APK-download observables unchanged for callers to subscribe to.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.AppService;
import com.elridex.net.http.RetrofitHelper;
import com.elridex.update.ApkUpdateInfo;

import io.reactivex.Observable;

import java.io.InputStream;

public class AppApi {
    /**
     * Unlike the other request facades, this instance is eager and has no clearInstance to reset
     * it.
     */
    private static final AppApi ourInstance = new AppApi();
    private AppService mService ;

    public static AppApi getInstance() {
        return ourInstance;
    }

    private AppApi() {
        mService = RetrofitHelper.getInstance().getRetrofit()
                .create(AppService.class);
    }

    public Observable<ApkUpdateInfo> getUpdateInfo(){
        return mService.getUpdateInfo();
    }

    public Observable<InputStream> getApk(){
        return mService.getApk();
    }
}
