/*
 * Wraps the audio, Wi-Fi and power services, each fetched from the application context. Volume
 * reads return -1 when the service is missing, and setCurrentVolume ignores negative values, so a
 * failed read can be passed back to it unchanged. The only shared state is one static wake lock,
 * created on first use by screenOn and released by screenOff.
 */
package com.elridex.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.List;

/**
 * 手机设备相关：媒体音量、WiFi、亮屏
 */
public class DeviceUtil {

    private static PowerManager.WakeLock sWakeLock;

    private DeviceUtil() {
    }

    //--------------------------------------音量（媒体）--------------------------------------

    /**
     * @return 当前媒体音量，获取失败返回 -1
     */
    public static int getCurrentVolume(Context context) {
        AudioManager am = getAudioManager(context);
        return am == null ? -1 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * @return 最大媒体音量，获取失败返回 -1
     */
    public static int getMaxVolume(Context context) {
        AudioManager am = getAudioManager(context);
        return am == null ? -1 : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置媒体音量，volume 小于 0（未获取到）时不设置
     */
    public static void setCurrentVolume(Context context, int volume) {
        AudioManager am = getAudioManager(context);
        if (am != null && volume >= 0) {
            // Flags 0 changes the level silently, without showing the system volume panel or
            // playing a sound.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    //--------------------------------------WiFi--------------------------------------

    /**
     * 当前连接的 WiFi 名称（去掉引号），未连接时返回 null
     */
    public static String getWifiSSID(Context context) {
        WifiManager wm = getWifiManager(context);
        if (wm == null) return null;
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) return null;
        String ssid = info.getSSID();
        // A connected SSID comes wrapped in double quotes, so "Home" with its quotes becomes Home.
        // The length check keeps a single quote character from being cut into an empty string.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // UNKNOWN_SSID and "0x" carry no usable name, so they are treated like no connection.
        if (ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)) {
            return null;
        }
        return ssid;
    }

    /**
     * 在最近的扫描结果中查找指定名称的 WiFi，找不到返回 null
     */
    public static ScanResult getWifiScanResult(Context context, String ssid) {
        WifiManager wm = getWifiManager(context);
        if (wm == null || ssid == null) return null;
        List<ScanResult> results = wm.getScanResults();
        if (results == null) return null;
        for (ScanResult result : results) {
            // ScanResult.SSID has no quotes, so pass the name as getWifiSSID returns it. Matching
            // is case-sensitive, and the first hit in the cached scan wins.
            if (ssid.equals(result.SSID)) {
                return result;
            }
        }
        return null;
    }

    /**
     * 是否为 5G 频段的 WiFi
     */
    public static boolean is5GWifi(ScanResult scanResult) {
        // Both bounds are exclusive: 5180 MHz counts as 5 GHz, while 2437 MHz does not.
        return scanResult != null && scanResult.frequency > 4900 && scanResult.frequency < 5900;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    //--------------------------------------亮屏--------------------------------------

    /**
     * 点亮屏幕（持有唤醒锁直到 {@link #screenOff()}）
     *
     * @return 唤醒锁获取成功
     */
    @SuppressWarnings("deprecation")
    public static boolean screenOn(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) return false;
        if (sWakeLock == null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE keeps it on briefly after release.
            sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "SmartCenter:ScreenOn");
        }
        // The lock is acquired without a timeout, so the screen stays on until screenOff. Repeated
        // calls do not stack, because the lock is acquired only when it is not already held.
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
        return sWakeLock.isHeld();
    }

    /**
     * 释放 {@link #screenOn(Context)} 的唤醒锁，屏幕按系统超时熄灭
     */
    public static void screenOff() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
