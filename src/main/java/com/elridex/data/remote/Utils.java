/*
 * Makes each wrapped request subscribe on RxJava's io scheduler; callers still choose where
 * results are observed.
 */
package com.elridex.data.remote;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口请求的公共处理：请求在 io 线程上发出
 */
class Utils {
    static <T> Observable<T> handleResponse(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io());
    }
}
