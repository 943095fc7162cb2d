/*
 * Declares the two app-update calls as Retrofit requests returning RxJava Observables; both use
 * absolute URLs, so they ignore the Retrofit instance's base URL.
 */
package com.elridex.data.remote.core;

import com.elridex.update.ApkUpdateInfo;

import io.reactivex.Observable;

import java.io.InputStream;

import retrofit2.http.GET;

/**
 * 描述  ${app更新的接口}
 */

public interface AppService {
    @GET("https://update.homecenter.example/downloadApk.php?act=downloadApk&app=SmartCenter")
    Observable<InputStream> getApk();

    @GET("https://update.homecenter.example/downloadApk.php?act=version&app=SmartCenter_android")
    Observable<ApkUpdateInfo> getUpdateInfo();
}
