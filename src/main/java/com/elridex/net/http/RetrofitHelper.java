/*
 * Keeps a single Retrofit that all requests share. It uses Gson for JSON and RxJava2 for call
 * results, and its OkHttp client keeps server cookies in memory so they are sent back on later
 * requests. getInstance builds the Retrofit lazily from Constants.BASE_URL. clearInstance drops
 * both the Retrofit and its cookie jar, so the next getInstance reads the base URL again and
 * starts with no cookies.
 */
package com.elridex.net.http;

import com.elridex.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 基于 Constants.BASE_URL 的 Retrofit 单例，clearInstance 后按新地址重建；
 * 登录后的会话由服务器 Cookie 维持（多数接口不带用户参数）
 */
public class RetrofitHelper {
    private static RetrofitHelper ourInstance;
    private final Retrofit mRetrofit;

    public static RetrofitHelper getInstance() {
        // Built on first use; later calls return the same object until clearInstance.
        if (ourInstance == null) {
            ourInstance = new RetrofitHelper();
        }
        return ourInstance;
    }

    private RetrofitHelper() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(new OkHttpClient.Builder().cookieJar(new SessionCookieJar()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void clearInstance() {
        // Any Retrofit already handed out keeps its old base URL and cookies; only later
        // getInstance calls get the new one.
        ourInstance = null;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    // 按主机保存服务器下发的 Cookie
    private static class SessionCookieJar implements CookieJar {
        /**
         * Keyed by host only, so every path and port on one host shares one list.
         */
        private final Map<String, List<Cookie>> mCookies = new HashMap<>();

        /**
         * synchronized because OkHttp may save and load cookies from several threads.
         */
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // New cookies go first, then each old cookie they do not replace (same name, domain
            // and path); for example, old {A, B} and new {A'} give {A', B}.
            List<Cookie> merged = new ArrayList<>(cookies);
            List<Cookie> old = mCookies.get(url.host());
            if (old != null) {
                for (Cookie c : old) {
                    if (!containsSame(cookies, c)) {
                        merged.add(c);
                    }
                }
            }
            mCookies.put(url.host(), merged);
        }

        private static boolean containsSame(List<Cookie> list, Cookie c) {
            for (Cookie n : list) {
                if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = mCookies.get(url.host());
            // A host with no saved cookies gets an empty list, not null.
            return list != null ? list : Collections.<Cookie>emptyList();
        }
    }
}
