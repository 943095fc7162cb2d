/*
 * Application subclass that every other class reaches through the static get(). It also holds the
 * global login and session flags that screens read and write. get() returns null until onCreate
 * has run, so init() and initYSSdk() must be called after that. exitAccount resets the login
 * flags, turns off the saved auto-login value, disconnects the control connection and stops
 * MainService. exitApp only disconnects and finishes the collected activities.
 */
package com.elridex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elridex.data.local.SPreferencesHelper;
import com.elridex.data.remote.CameraApi;
import com.elridex.data.remote.DeviceApi;
import com.elridex.data.remote.KeyApi;
import com.elridex.data.remote.LinkageApi;
import com.elridex.data.remote.LoginApi;
import com.elridex.data.remote.RegisterApi;
import com.elridex.data.remote.RoomApi;
import com.elridex.data.remote.SceneApi;
import com.elridex.data.remote.UserApi;
import com.elridex.net.http.RetrofitHelper;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.MainService;
import com.elridex.tool.UserTool;
import com.elridex.ui.login.LoginActivity;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppUtils;
import com.elridex.util.RuntimeReceiver;
import com.videogo.openapi.EZOpenSDK;

/**
 * 应用入口：全局状态标志与初始化
 */
public class MyApp extends Application {
    private static final String YS_APP_KEY = "YS_APP_KEY_PLACEHOLDER";
    private static MyApp sInstance;
    /**
     * Static and per process, so init() does its work at most once while the process lives.
     */
    private static boolean sInited = false;

    public boolean isLoginSuccess = false;      // 已登录信息服务器
    public boolean isLoginIn = false;           // 已进入主页
    public boolean isReadyBackToLogin = false;  // 等待返回登录页
    public boolean isCurUserLoginElsewhere = false;
    public boolean isCurUserRemoved = false;
    public boolean isCurUserJurNone = false;
    public boolean isCurUserJurChanged = false;
    public boolean isCurUserPwdChanged = false;
    public boolean isKeepLiveTipDontShow = false;
    public boolean isKeepLiveTipNeverShow = false;
    public boolean isAppExitBySystem = true;   // 见 HomeActivity.onDestroy
    public boolean mIsConnectedP2p = false;     // 门铃账号已登录
    public long lastBreakOffCtrlServerTimeMilli = 0L;

    /**
     * Null before onCreate; callers that run earlier get null.
     */
    public static MyApp get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static void init() {
        // Later calls return at once. The flag is set before the work, so any later call returns
        // even if the work below throws.
        if (sInited) return;
        sInited = true;
        get().isKeepLiveTipNeverShow = SPreferencesHelper.getBool("SP_IS_KEEP_LIVE_NEVER_SHOW");
        RuntimeReceiver.register(get());
        AppUtils.changeLanguage(get(), UserTool.getUserSetLanguageTag());
    }

    public static void initYSSdk() {
        EZOpenSDK.initLib(get(), YS_APP_KEY);
    }

    // 服务器地址变更后丢弃旧的 Retrofit 与各接口单例
    public static void clearHttpInstance() {
        // Each API singleton is cleared, then the shared Retrofit helper, so none of them keeps
        // using the old address.
        LoginApi.getInstance().clearInstance();
        RegisterApi.getInstance().clearInstance();
        UserApi.getInstance().clearInstance();
        KeyApi.getInstance().clearInstance();
        RoomApi.getInstance().clearInstance();
        DeviceApi.getInstance().clearInstance();
        SceneApi.getInstance().clearInstance();
        LinkageApi.getInstance().clearInstance();
        CameraApi.getInstance().clearInstance();
        RetrofitHelper.clearInstance();
    }

    /**
     * 退出当前账号：取消自动登录，断开控制服务器，停止后台服务
     *
     * @param toLogin 是否跳转到登录页
     */
    public static void exitAccount(Context context, boolean toLogin) {
        MyApp app = get();
        app.isLoginSuccess = false;
        app.isLoginIn = false;
        // Marks this exit as started by the app rather than by the system, the case the
        // HomeActivity.onDestroy note refers to.
        app.isAppExitBySystem = false;
        // Written with apply(), so a getBool right after already reads false.
        SPreferencesHelper.saveBool("SP_AUTO_LOGIN", false);
        Netty.getInstance().disconnect();
        app.stopService(new Intent(app, MainService.class));
        // With toLogin false the caller decides where to go; only the state is reset.
        if (toLogin) {
            AppUtils.startActivity(context, LoginActivity.class, true);
        }
    }

    /**
     * Unlike exitAccount, this leaves the login flags, the saved auto-login value and MainService
     * untouched.
     */
    public static void exitApp() {
        Netty.getInstance().disconnect();
        ActivityCollector.finishAll();
    }
}
