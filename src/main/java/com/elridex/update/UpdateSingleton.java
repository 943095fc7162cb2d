/*
 * Checks a remote service for a newer app version, downloads the APK and installs it.
 * checkUpdate() runs at most once every three days unless forced, saves the check time in
 * preferences, and reports the result once to a listener, keeping it in mApkUpdateInfo.
 * startUpdate() depends on that stored result and on mApkPath. It either installs a cached APK or
 * streams a new one on the network executor. The download posts progress to a main-thread Handler,
 * which refreshes one notification and starts the install when progress reaches 100.
 */
package com.elridex.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.elridex.MyApp;
import com.elridex.data.local.SPreferencesHelper;
import com.elridex.data.remote.AppApi;
import com.elridex.util.AppExecutors;
import com.elridex.util.AppUtils;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateSingleton implements Handler.Callback {
    private static final String TAG = "UpdateSingleton";
    /**
     * Created eagerly when the class loads, so every caller shares one listener, one APK path and
     * one notification state.
     */
    private static final UpdateSingleton ourInstance = new UpdateSingleton();

    public static final String URL_UPDATE_INFO = "https://update.homecenter.example/downloadApk.php?act=version&app=SmartCenter_android";
    public static final String URL_APK = "https://update.homecenter.example/downloadApk.php?act=downloadApk&app=SmartCenter";

    /**
     * 24 * 60 * 60 * 1000 milliseconds.
     */
    private final int DAY_Milli = 86400000;
    /**
     * %s takes the server version name, so version 2.1.0 gives "<app_name>_2.1.0.apk".
     */
    private final String FORMAT_APK_NAME = MyApp.get().getString(com.libhttp.R.string.app_name) + "_%s.apk"; // 最新新出包的命名格式

    private Context mContext = MyApp.get();
    private String mApkPath;
    /**
     * Read from preferences in the constructor, where it defaults to 0, so the first timed check
     * on a fresh install always passes the three-day test.
     */
    private Long mLastCheckUpdateTimeMilli = null;
    private OnCheckUpdateListener mListener = null;
    private ApkUpdateInfo mApkUpdateInfo;
    /**
     * Built on the main looper with this class as the callback, so handleMessage and the
     * notification updates run on the main thread even though the download posts from a worker.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder mNotificationBuilder = null;

    public static UpdateSingleton getInstance() {
        return ourInstance;
    }

    private UpdateSingleton() {
        mLastCheckUpdateTimeMilli = SPreferencesHelper.getLong("SP_LAST_CHECK_UPDATE_TIME",0L);
    }

    /**
     * 检测更新
     *
     * @param checkNow 是否现在检查
     */
    public boolean checkUpdate(OnCheckUpdateListener listener, boolean checkNow) {
        // Becomes true only when a request is actually sent. A skipped timed check returns false
        // and never calls the listener.
        boolean result = false;
        // A new call replaces any listener still waiting, so only the latest caller gets the
        // pending result.
        mListener = listener;
        // 3天最多检查一次
        if (checkNow || System.currentTimeMillis() - mLastCheckUpdateTimeMilli > 3 * DAY_Milli) {
            // The time is saved before the request, so a failed request also blocks automatic
            // checks for three days (3 * 86400000 = 259200000 ms, which still fits in an int).
            SPreferencesHelper.saveLong("SP_LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
            mLastCheckUpdateTimeMilli = System.currentTimeMillis();

            AppApi.getInstance()
                    .getUpdateInfo()
                    .map(new Function<ApkUpdateInfo, ApkUpdateInfo>() {
                        @Override
                        public ApkUpdateInfo apply(ApkUpdateInfo apkUpdateInfo) throws Exception {

                            // Compares version names as strings, not by order. Any difference,
                            // older or newer, marks an update as needed.
                            if (!AppUtils.getVersionName(mContext).equals(apkUpdateInfo.getVersionName())) {
                                apkUpdateInfo.setNeedUpdate(true);
                                String apkName = String.format(FORMAT_APK_NAME, apkUpdateInfo.getVersionName());
                                String apkPath = FileUtil.getFilePath("SmartCenter/apk/", apkName);
                                // An APK cached from an earlier download counts only if
                                // AppUtils.isApkValid accepts it against the size saved at that
                                // download, or 0 if nothing was saved.
                                apkUpdateInfo.setApkExist(AppUtils.isApkValid(apkPath,SPreferencesHelper.getLong("SP_APK_SIZE",0L)));
                                // mApkPath is set only here, so it points at the file for the most
                                // recent differing version.
                                mApkPath = apkPath;
                                // Forced only when the server code is higher. For example,
                                // installed 10 and server 12 gives true, while differing names
                                // with equal codes give an optional update.
                                apkUpdateInfo.setForceUpdate(AppUtils.getVersionCode(mContext) >= apkUpdateInfo.getVersionCode() ? false : true);
                            }
                            return apkUpdateInfo;
                        }
                    })
                    .compose(RxSchedulers.<ApkUpdateInfo>applySchedulers())
                    .subscribe(new Consumer<ApkUpdateInfo>() {
                        @Override
                        public void accept(ApkUpdateInfo apkUpdateInfo) throws Exception {
                            // 监听已被清除时不再回调
                            if (mListener != null) {
                                // Saved only while a listener is attached, and startUpdate later
                                // reads this value.
                                mApkUpdateInfo = apkUpdateInfo;
                                mListener.onCheckUpdate(apkUpdateInfo.isNeedUpdate(),apkUpdateInfo);
                                // Cleared after one delivery, so each registration gets at most
                                // one callback.
                                mListener = null;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!检查更新出现异常：");
                            throwable.printStackTrace();
                            // 监听已被清除时不再回调
                            if (mListener != null) {
                                // Errors are reported as "no update" with null info, so listeners
                                // must handle a null argument.
                                mListener.onCheckUpdate(false,null);
                                mListener = null;
                            }
                        }
                    });
            result = true;
        }
        return result;
    }

    /**
     * Clears only if the same instance is still registered, so a caller releasing an old listener
     * cannot drop a newer caller's listener.
     */
    public void clearListener(OnCheckUpdateListener listener) {
        if (mListener != null && mListener==listener)
            mListener = null;
    }

    public void startUpdate() {
        // Uses the result of the last delivered check. If the file already exists it installs at
        // once without any download.
        if (mApkUpdateInfo.isApkExist()) {
            AppUtils.installApk(mContext, mApkPath);
        } else {
            // 下载安装包
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(URL_APK);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();

                        // 安装包文件大小
                        long length = conn.getContentLength();
                        // The server-reported length is saved so that a later check can validate
                        // the cached file against it.
                        SPreferencesHelper.saveLong("SP_APK_SIZE", length);
                        Log.d(TAG, "开始下载,新apk大小（字节）：" + length);

                        InputStream is = conn.getInputStream();
                        // 确定path存储地址都存在
                        FileUtil.createFilePath(mApkPath);
                        File file = new File(mApkPath);
                        // Opened with append false, so any earlier partial file is overwritten.
                        FileOutputStream fos = new FileOutputStream(file, false);


                        // 每次读取大小
                        byte buf[] = new byte[1024];
                        long has_read = 0;// 累计读取大小
                        int numread = 0;
                        long cur = System.currentTimeMillis();
                        // 最初状态
                        mHandler.sendMessage(mHandler.obtainMessage(1, 0));
                        while ((numread = is.read(buf)) > 0) {
                            has_read += numread;
                            fos.write(buf, 0, numread);
                            // Progress is posted at most about once per second, so the main thread
                            // and notification manager are not flooded with messages.
                            if (System.currentTimeMillis() - cur > 1000) {
                                cur = System.currentTimeMillis();
                                // Multiplies in long before dividing. For example, 512000 of
                                // 2048000 bytes gives 100 * 512000 / 2048000 = 25.
                                int progress = (int) (100 * has_read / length);
                                mHandler.sendMessage(mHandler.obtainMessage(1, progress));
                            }
                        }
                        Thread.sleep(1000);// 保证100出现
                        // 完成状态
                        mHandler.sendMessage(mHandler.obtainMessage(1, 100));
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        // Any failure, such as network or file errors or an interrupted sleep,
                        // deletes the partial file and logs whether the delete worked.
                        Log.e(TAG, "!!!!!!!!!!!!!!!!!!下载安装包出现异常: 删除已下载文件成功？" + FileUtil.deleteFile(mApkPath));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress(int progress) {
        // Created lazily and reset to null in handleMessage after completion, so each download
        // starts with a fresh builder.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mNotificationBuilder == null) {
            // Android 8.0 and later need a channel before notifying. Creating a channel with an
            // existing ID is a no-op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "Apk Download";
                String channelName = "应用下载";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                mNotificationManager.createNotificationChannel(channel);
            }
            // The channel ID must match the one registered above.
            mNotificationBuilder = new NotificationCompat.Builder(mContext, "Apk Download")
                    .setContentTitle(mContext.getString(com.libhttp.R.string.app_name))
                    .setSmallIcon(com.jph.takephoto.R.mipmap.ic_launcher);
        }

        Notification notification;
        String contentText="";

        // 开始下载...
        if (progress == 0) {
            contentText = "开始下载...";
            // The start and finish notifications use high priority and carry ticker text.
            // Intermediate progress uses default priority.
            mNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notification = mNotificationBuilder.setContentText(contentText).build();
            notification.tickerText = "开始下载安装包~";
            // Ongoing while the download runs, so the user cannot swipe it away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // 正在下载 xx%
        else if (progress < 100) {
            contentText = "正在下载  " + progress + "%";
            mNotificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = mNotificationBuilder.setContentText(contentText).build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // 下载完成，请安装
        else {
            contentText = "下载完成，点击安装";
            mNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notification = mNotificationBuilder.setContentText(contentText).build();
            notification.tickerText = "安装包下载完成";
            // Auto-cancel removes the finished notification when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent("mj.intent.action.INSTALL_APK");
            // Tapping sends a broadcast with that custom action instead of opening an activity.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            notification.contentIntent = pendingIntent;
        }
        // A fixed ID of 2 makes each progress call replace the same notification instead of
        // stacking new ones.
        mNotificationManager.notify(2, notification);
    }

    @Override
    public boolean handleMessage(Message message) {
        // obj holds the Integer boxed by the sendMessage calls in startUpdate and is unboxed here.
        int progress = (int) message.obj;
        updateDownloadProgress(progress);
        if (progress >= 100) {
            // Clearing these makes the next download rebuild the notification without the final
            // auto-cancel settings.
            mNotificationManager = null;
            mNotificationBuilder = null;
            // Marked as existing so that a later startUpdate installs the downloaded file instead
            // of fetching it again.
            mApkUpdateInfo.setApkExist(true);
            AppUtils.installApk(mContext, mApkPath);
        }
        return true;
    }
}
