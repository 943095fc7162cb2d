/*
 * Runs a long-lived service that keeps itself in the foreground and turns doorbell call events
 * into ringing notifications. onCreate posts the foreground notification, prepares the shared
 * call-notification builder, registers a broadcast receiver and subscribes to EventBus; onDestroy
 * undoes the last two. Each onStartCommand reloads the door locks, which onAlarmInfo scans to
 * match a calling doorbell before it posts an insistent notification keyed by the doorbell id and
 * records it in DoorBellManager. A later remove or handled broadcast for that doorbell marks the
 * call in DoorBellManager, and a handled one can swap the ringing notification for a quiet one
 * under the same id.
 */
package com.elridex.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.jph.takephoto.R;
import com.elridex.doorbell.CallCheckRunnable;
import com.elridex.doorbell.DoorBellManager;
import com.elridex.doorbell.bean.AlarmInfo;
import com.elridex.entity.Device;
import com.elridex.entity.tool.DoorbellCall;
import com.elridex.ui.device.doorbell.DoorBellPlayActivity;
import com.elridex.util.AppExecutors;
import com.elridex.util.DeviceUtil;
import com.elridex.util.Log;
import com.elridex.util.RuntimeReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 前台服务
 */
public class MainService extends Service {
    private static final String TAG = "MainService";
    //隐藏通知栏用的实现
    private static final int WAKE_SERVICE_ID = -1111;

    /**
     * Door locks returned by getDoorLocksWithBind, reloaded on every onStartCommand; getDoorLock
     * matches a caller's id against each entry's bind id.
     */
    private List<Device> mDoorLocks;

    /**
     * Created with the service on the main thread, so the delayed screen-off runnable posted in
     * onAlarmInfo runs there.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>onCreate");
        sendForeGroundNotification();
        //初始化门铃通知
        initDoorBellNotification();
        initBReceiver();
        // Registered last, after the call-notification builder and the receiver exist, so the
        // first delivered call event finds both ready; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Only on API 26 and above does this post the ongoing low-importance notification with id 1
     * and move the service to the foreground; lower levels go foreground in onStartCommand
     * instead.
     */
    private void sendForeGroundNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel "xxx" is created here so the foreground notification has a channel on API 26+.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("xxx",
                    "前台服务", NotificationManager.IMPORTANCE_LOW));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "xxx")
                    .setTicker("我是前台服务的通知~")
                    .setContentTitle("我服务于前台服务")
                    .setContentText("我不会像正常通知一样显示给用户,不要给我创建通道ID")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true).setAutoCancel(false).setColor(Color.WHITE);
            startForeground(1, builder.build());
        }
    }

    /**
     * 注册呼叫通知相关的广播
     */
    private void initBReceiver() {
        // Both actions go to one receiver, which tells them apart by action string; it is
        // unregistered in onDestroy.
        mCallRemoveReceiver = new CallRemoveReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mj.intent.action.USER_REMOVE_CALL_NOTICE");
        filter.addAction("mj.intent.action.OTHER_USER_HANDLED_CALL_NOTICE");
        registerReceiver(mCallRemoveReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reloaded on each start, so door locks bound since the previous start are matched by
        // later calls.
        mDoorLocks = DeviceTool.getDeviceRepo().getDoorLocksWithBind();
        Log.d(TAG, "WakeNotifyService->onStartCommand");
        // Below API 18 the service goes foreground with an empty notification under
        // WAKE_SERVICE_ID.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(WAKE_SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < 26) {
            //使用内部服务移除前台通知
            Intent innerIntent = new Intent(this, WakeGrayInnerService.class);
            startService(innerIntent);
            // API 26 and above skip both branches and keep the foreground notification posted from
            // onCreate.
            startForeground(WAKE_SERVICE_ID, new Notification());
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; this method never reads the intent.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Binding isn't offered; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with initBReceiver, which registered this receiver in onCreate.
        unregisterReceiver(mCallRemoveReceiver);
        Log.d(TAG, "onDestroy");
    }

    private void startTestCallThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                String callId = "2769024";
                while (true) {
                    new AlarmInfo(callId, 13);
                    count++;
                    if (count > 3) {
                        break;
                    }
                    if (count == 3) {
                        callId = "2761111";
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Linear scan for the first lock whose bind id equals doorbellId, returning null when none
     * matches. doorbellId must not be null, since equals is called on it, and mDoorLocks must
     * already be loaded by onStartCommand.
     */
    private Device getDoorLock(String doorbellId) {
        Device doorLock = null;
        int size = mDoorLocks.size();
        for (int i = 0; i < size; i++) {
            if (doorbellId.equals(mDoorLocks.get(i).getBindId())) {
                doorLock = mDoorLocks.get(i);
                break;
            }
        }
        return doorLock;
    }

    /**
     * 门铃呼叫
     *
     * @param alarmInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmInfo(AlarmInfo alarmInfo) {
        // Only type 13 alarms are handled as doorbell calls; every other type is ignored.
        if (alarmInfo.getType() == 13) {
            String callDoorbellId = alarmInfo.getSrcId();
            Device device = getDoorLock(callDoorbellId);
            // A call from a doorbell that no loaded door lock is bound to gets no notification.
            if (device == null) {
                Log.e(TAG, "call: 不通知：该kit无该门铃:" + callDoorbellId);
                return;
            }
            Log.d(TAG, "接收到访客呼叫，" + getClass().getSimpleName() + ",hashCode=" + hashCode());
            //判断当前是否处于门铃呼叫界面
            if (DoorBellManager.getInstance().isCallShowing(callDoorbellId)) {
                //屏蔽，不处理，不震动
                Log.d(TAG, "当前处于门铃呼叫界面");
            } else {
                Log.d(TAG, "!!!启动通知,id="+callDoorbellId);
                String deviceName = device.getName();
                if (deviceName == null) {
                    // A lock without a name is shown with the generic unknown string.
                    deviceName = getString(jy9191.com.OceanYy.R.string.com_unknown);
                }
                //更新通知栏
                mDoorNotificationBuilder.setWhen(System.currentTimeMillis());
                final String text = String.format(getString(jy9191.com.OceanYy.R.string.place_is), deviceName);
                mDoorNotificationBuilder.setContentText(text);
                // The doorbell id doubles as request code and notification id, so it must parse as
                // an int or a NumberFormatException ends the handling. For example id "1234" gives
                // request code 1234 and notify id 1234, so each doorbell keeps one notification
                // and one content intent, and a repeat call replaces both.
                mDoorNotificationBuilder.setContentIntent(getContentIntent(Integer.parseInt(callDoorbellId),
                        callDoorbellId, device.getId()));
                // The builder is shared, so the when, text and content intent set above stay in it
                // until the next call or quiet notification overwrites them.
                final Notification notification = configNotification(mDoorNotificationBuilder.build());
                notification.deleteIntent = getDeleteIntent(callDoorbellId);

                // Storing the built notification and its text lets sendQuietNotification rebuild
                // it later with the same time and content intent.
                DoorBellManager.getInstance().getDoorbellCall(callDoorbellId).setNotification(notification);
                DoorBellManager.getInstance().getDoorbellCall(callDoorbellId).setNotificationContentText(text);
                mNotificationManager.notify(Integer.parseInt(callDoorbellId), notification);
                // When the receiver's screen flag is false and DeviceUtil.screenOn returns true,
                // DeviceUtil.screenOff is scheduled 3000 ms later on the main handler.
                if (!RuntimeReceiver.sScreenOn && DeviceUtil.screenOn(getApplicationContext())) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceUtil.screenOff();
                        }
                    }, 3000);//hardcode 3s
                }
                ConnectTool.isLoginScsButDiscardCtrlServer(false);
                // The call check runs on the network executor, off the main thread this subscriber
                // is delivered on.
                AppExecutors.getInstance().networkIO().execute(new CallCheckRunnable(this, callDoorbellId));
            }
        }
    }

    //----------------------------------------门铃业务-----------------------------------------------
    private NotificationManager mNotificationManager;
    /**
     * Shared by every call and quiet notification; callers set the content text, and for calls
     * also the time and content intent, before each build.
     */
    private NotificationCompat.Builder mDoorNotificationBuilder;

    /**
     * Called from onCreate. On API 26 and above the "Call" channel is created with high
     * importance; the builder names that channel id on every level.
     */
    private void initDoorBellNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelCall = new NotificationChannel("Call",
                    "门铃呼叫", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channelCall);
        }
        //呼叫来电提醒
        mDoorNotificationBuilder = new NotificationCompat.Builder(this, "Call");
        mDoorNotificationBuilder.setContentTitle(getString(jy9191.com.OceanYy.R.string.client_call))
                .setTicker("有访客在门外哦~")
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/2131558401"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), jy9191.com.OceanYy.R.drawable.com_door));
    }

    /**
     * Overwrites the flags rather than adding to them: auto-cancel removes the notification when
     * tapped, and insistent repeats its sound until it is cancelled or the notification shade is
     * opened. The pattern waits 0 ms, vibrates 1000 ms, pauses 2000 ms, then vibrates 1000 ms.
     */
    private Notification configNotification(Notification notification) {
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        notification.vibrate = new long[]{0, 1000, 2000, 1000};
        return notification;
    }

    /**
     * Tapping opens DoorBellPlayActivity with the doorbell id, the door lock id and a true flag.
     * With FLAG_UPDATE_CURRENT and a per-doorbell request code, a new call from the same doorbell
     * refreshes the extras of its existing PendingIntent instead of adding another.
     */
    private PendingIntent getContentIntent(int reqCode, String doorbellId, String doorLockId) {
        Intent innerIntent = new Intent(this, DoorBellPlayActivity.class);
        innerIntent.putExtra("KEY_ID", doorbellId);
        innerIntent.putExtra("KEY_DEVICE_ID", doorLockId);
        innerIntent.putExtra("KEY_BOOLEAN_1", true);
        PendingIntent contentIntent = PendingIntent.getActivity(this, reqCode, innerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

    private PendingIntent getDeleteIntent(final String doorbellId) {
        // Sends the same action CallRemoveReceiver listens for, so swiping the notification away
        // marks that doorbell's call handled.
        Intent intent = new Intent("mj.intent.action.USER_REMOVE_CALL_NOTICE");
        intent.putExtra("KEY_ID", doorbellId);
        // The doorbell id is the request code, so each doorbell keeps its own delete intent and
        // KEY_ID extra.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(doorbellId),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return deleteIntent;
    }

    //----------------------------------ReceiverTool-------------------------------------------
    private CallRemoveReceiver mCallRemoveReceiver;

    /**
     * 呼叫通知存在时候的广播，包含：
     * 1.用户手动移除
     * 2.其他用户对该呼叫处理完毕
     */
    private class CallRemoveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("mj.intent.action.USER_REMOVE_CALL_NOTICE")) {
                String doorbellId = intent.getStringExtra("KEY_ID");
                // The user dismissed the call notification, so DoorBellManager records the call as
                // handled.
                DoorBellManager.getInstance().setCallHandled(doorbellId);
            } else if (intent.getAction().equals("mj.intent.action.OTHER_USER_HANDLED_CALL_NOTICE")) {
                String doorbellId = intent.getStringExtra("KEY_ID");
                // Without a KEY_ID extra, or with no call tracked for that id, the broadcast is
                // ignored.
                if (doorbellId != null) {
                    DoorbellCall doorbellCall = DoorBellManager.getInstance().getDoorbellCall(doorbellId);
                    if (doorbellCall != null) {
                        // Only a call still in state 0 moves to state 1 and gets the quiet
                        // notification, so a repeated broadcast for the same call posts nothing
                        // more.
                        if (doorbellCall.getState() == 0) {
                            doorbellCall.setState(1);
                            sendQuietNotification(doorbellCall);
                        }
                    }
                }
            }
        }
    }

    /**
     * 门铃安静通知
     *
     * @param doorbellCall
     */
    public void sendQuietNotification(final DoorbellCall doorbellCall) {
        // Rebuilds from the shared builder with the stored text, then restores the original post
        // time and tap intent so the replacement matches the ringing one.
        mDoorNotificationBuilder.setContentText(doorbellCall.getNotificationContentText());
        Notification notification = mDoorNotificationBuilder.build();
        notification.when = doorbellCall.getNotification().when;//时间恢复
        notification.contentIntent = doorbellCall.getNotification().contentIntent;
        // Only auto-cancel is set, dropping the insistent flag and the vibration pattern
        // configNotification gave the ringing version.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Same id as the ringing notification, so this replaces it instead of adding a second one.
        mNotificationManager.notify(Integer.parseInt(doorbellCall.getDoorbellId()), notification);
    }

    /**
     * 内部服务，用于移除前台通知
     */
    public static class WakeGrayInnerService extends Service {

        @Override
        public void onCreate() {

            Log.d(TAG, "InnerService -> onCreate");
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.d(TAG, "InnerService -> onStartCommand");
            // Goes foreground under the same id MainService uses on API 18 to 25, then stops at
            // once.
            startForeground(WAKE_SERVICE_ID, new Notification());
            //移除通知
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            Log.d(TAG, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }
}
