/*
 * Tracks network reachability and screen state in two static volatile flags that any thread can
 * read. register seeds both flags from the current state before it starts listening, and onReceive
 * updates them afterwards. Only network changes are passed on to subscribers, and only when the
 * value flips.
 */
package com.elridex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;

import com.elridex.tool.SubscriberManager;

/**
 * 运行时广播：网络连接变化、亮屏/熄屏。
 * <p>
 * 网络可用状态保存在 {@link #sNetWorkValid}，变化时通过 SubscriberManager 通知订阅者：
 * code 256（客户端连接状态），result 16 无网络 / 17 网络已连接（见 BaseActivity.handleRetClient）。
 * 这几个广播只能动态注册，应用启动时调用 {@link #register(Context)}。
 */
public class RuntimeReceiver extends BroadcastReceiver {

    private static final String TAG = "RuntimeReceiver";

    /**
     * 网络是否可用
     */
    public static volatile boolean sNetWorkValid = true;
    /**
     * 屏幕是否亮着
     */
    public static volatile boolean sScreenOn = true;

    /**
     * 注册到应用 Context，并以当前状态初始化两个标志
     */
    public static RuntimeReceiver register(Context context) {
        Context app = context.getApplicationContext();
        sNetWorkValid = NetStatus.isNetworkAvailable(app);
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // With no power service, the screen is assumed to be on, which matches the flag's default.
        sScreenOn = pm == null || isInteractive(pm);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        RuntimeReceiver receiver = new RuntimeReceiver();
        // Registering on the application context keeps the receiver alive beyond any single
        // screen; the returned instance is what unregisterReceiver needs.
        app.registerReceiver(receiver, filter);
        return receiver;
    }

    @SuppressWarnings("deprecation")
    private static boolean isInteractive(PowerManager pm) {
        // isInteractive replaced isScreenOn from API 20; both report whether the device is awake
        // for the user.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The broadcast's extras are not read. The state is queried again instead, so several
            // broadcasts in a row settle on the final state.
            boolean valid = NetStatus.isNetworkAvailable(context);
            // 只在状态变化时通知（注册时收到的粘性广播不会重复通知）
            if (valid != sNetWorkValid) {
                sNetWorkValid = valid;
                Log.d(TAG, "网络状态变化，可用：" + valid);
                SubscriberManager.getInstance().notifyDataArrived(256, valid ? 17 : 16, null);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            sScreenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            sScreenOn = false;
        }
    }
}
