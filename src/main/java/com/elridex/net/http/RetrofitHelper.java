package com.elridex.net.http;

import com.elridex.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 基于 Constants.BASE_URL 的 Retrofit 单例，clearInstance 后按新地址重建
 */
public class RetrofitHelper {
    private static RetrofitHelper ourInstance;
    private final Retrofit mRetrofit;

    public static RetrofitHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new RetrofitHelper();
        }
        return ourInstance;
    }

    private RetrofitHelper() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void clearInstance() {
        ourInstance = null;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
