/*
 * Groups stateless helpers over Android system services: version lookups, starting screens,
 * system-bar flags, switching the UI language, soft-keyboard control, and checking and installing
 * a downloaded APK. The three version getters share one package-manager lookup, and each maps a
 * failed lookup to its own fallback (null array, empty string, 0). isApkValid checks a file
 * against a recorded size, and installApk hands a path to the system installer.
 */
package com.elridex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.Locale;

/**
 * 应用相关工具
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 应用信息：[0] 应用名称，[1] 版本名称，[2] 版本号；取不到时返回 null
     */
    public static String[] getAppInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) return null;
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // versionCode is turned into text so that all three values fit in one String array; for
        // example, code 12 becomes "12".
        return new String[]{label == null ? null : label.toString(), info.versionName, String.valueOf(info.versionCode)};
    }

    /**
     * 版本名称；取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号；取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package record, which already holds versionName and
            // versionCode; a NameNotFoundException is turned into null for the callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开界面
     *
     * @param finish {@code true} 同时关闭当前界面（context 为 Activity 时）
     */
    public static void startActivity(Context context, Class<?> cls, boolean finish) {
        Intent intent = new Intent(context, cls);
        // The platform requires NEW_TASK when a screen is started from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 全屏（隐藏状态栏）或退出全屏
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen, false);
    }

    /**
     * @param hideNavigation 全屏时同时隐藏导航栏（沉浸式，用于欢迎页、引导页）
     */
    public static void setFullScreen(Activity activity, boolean fullScreen, boolean hideNavigation) {
        View decorView = activity.getWindow().getDecorView();
        if (fullScreen) {
            // FLAG_FULLSCREEN hides only the status bar; the navigation bar stays unless
            // hideNavigation adds the system UI flags below.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (hideNavigation) {
                // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these
                // flags, and the LAYOUT flags lay the content out as if the bars were hidden, so
                // it does not jump when they reappear.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clears every system UI flag, including the navigation flags set above, so both bars
            // come back.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 切换界面语言
     *
     * @param languageTag "zh_ch" 简体中文，"en_us" 英文(美国)
     * @return 语言标识无法识别时返回 {@code false}
     */
    public static boolean changeLanguage(Context context, String languageTag) {
        Locale locale;
        // Only these two exact tags are accepted; any other value, including null or a tag with
        // different case, leaves the locale untouched and returns false.
        if ("zh_ch".equals(languageTag)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("en_us".equals(languageTag)) {
            locale = Locale.US;
        } else {
            return false;
        }
        // The default locale, this context's resources and the application's resources each hold
        // their own setting, so all three are updated.
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
        return true;
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public static void enableEditText(Context context, EditText editText) {
        // The focusable flags are set first, because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyBoard(context, editText);
    }

    public static void showKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 已下载的安装包是否完整：文件存在且大小与下载时记录的大小一致
     */
    public static boolean isApkValid(String apkPath, long apkSize) {
        File file = new File(apkPath);
        // A size of 0 or less means nothing was recorded and fails. For example, a recorded size
        // of 1024 passes only if the path is a regular file of exactly 1024 bytes.
        return apkSize > 0 && file.isFile() && file.length() == apkSize;
    }

    /**
     * 安装 apk；7.0 及以上通过 FileProvider（authority：包名 + ".fileprovider"）提供文件
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
