/*
 * Receives callbacks from the P2P core library through the IP2P interface, using one shared
 * instance that is handed out by getInstance. Call-setup events (reject, accept, ready) are
 * rebroadcast app-wide as Intents whose actions are the DoorBellPlayActivity constants. The live
 * viewer count is posted on EventBus and also forwarded to the single registered OnP2pListener.
 * Alarm-with-time details are packed into an AlarmInfo and posted on EventBus. The other callbacks
 * only log. The registered listener is the one piece of shared state: setOnP2pListener replaces
 * it, and clearInterface removes it only when the caller still owns it.
 */
package com.elridex.doorbell.listener;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elridex.MyApp;
import com.elridex.doorbell.bean.AlarmInfo;
import com.elridex.doorbell.bean.PwdOperationResult;
import com.elridex.ui.device.doorbell.DoorBellPlayActivity;
import com.elridex.util.Log;
import com.p2p.core.P2PInterface.IP2P;

import org.greenrobot.eventbus.EventBus;

/**
 *  p2p服务的监听类
 */
public class P2PListener implements IP2P {

    private static final String TAG = "P2PListener";

    /**
     * Created eagerly, and the private constructor blocks other instances, so every caller of
     * getInstance gets the object the P2P library calls back into.
     */
    private static final P2PListener INSTANCE = new P2PListener();

    /**
     * Holds at most one listener. A later setOnP2pListener call replaces the earlier one without
     * notifying it.
     */
    private OnP2pListener mOnP2pListener;

    private P2PListener() {
    }

    public static P2PListener getInstance() {
        return INSTANCE;
    }

    public void setOnP2pListener(OnP2pListener onP2pListener) {
        mOnP2pListener = onP2pListener;
    }

    /**
     * Clears only when the argument is the listener currently held. For example, if screen A
     * registers, then screen B registers, and then A calls this, B stays registered.
     */
    public void clearInterface(OnP2pListener onP2pListener) {
        if (mOnP2pListener == onP2pListener) {
            Log.e(TAG, ">>>清理监听器: " + onP2pListener.getClass().getSimpleName());
            mOnP2pListener = null;
        }
    }

    @Override
    public void vCalling(boolean isOutCall, String did, int type) {
        Log.d(TAG, "!!!!!!! vCalling,isOutCall=" + isOutCall + ",threeNumber=" + did + ",type=" + type);
    }

    @Override
    public void vReject(String srcId, int reason_code, int exCode1, int exCode2) {
        // 设备端 拒绝媒体数据请求（p2p）
        Log.d(TAG, "!!!!!  vReject,deviceId=" + srcId + ",reason_code=" + reason_code + ",exCode1=" + exCode1 + ",exCode2=" + exCode2);
        // The receiver must read the int extras under the keys "reason_code", "exCode1" and
        // "exCode2", exactly as written here.
        Intent intent = new Intent();
        intent.setAction(DoorBellPlayActivity.P2P_REJECT);
        intent.putExtra("reason_code", reason_code);
        intent.putExtra("exCode1", exCode1);
        intent.putExtra("exCode2", exCode2);
        MyApp.get().sendBroadcast(intent);
    }

    @Override
    public void vAccept(int type, int param) {
        // 设备端 接收呼叫请求，可以接收媒体数据（p2p）
        Log.d(TAG, "vAccept");
        Intent intent = new Intent();
        intent.setAction(DoorBellPlayActivity.P2P_ACCEPT);
        // Both values travel as one int array under the key "type": index 0 holds type and index 1
        // holds param, so a receiver uses getIntArrayExtra("type").
        int[] ints = {type, param};
        intent.putExtra("type", ints);
        MyApp.get().sendBroadcast(intent);
    }

    @Override
    public void vConnectReady() {
        // 请求连接回调，准备就绪
        Log.d(TAG, "vConnectReady");
        // No extras are added; the action alone tells receivers the connection is ready.
        Intent intent = new Intent();
        intent.setAction(DoorBellPlayActivity.P2P_READY);
        MyApp.get().sendBroadcast(intent);
    }

    @Override
    public void vAllarming(String srcId, int iAlarmType, boolean isBattery, int alarmLevel, int sendTime, boolean iSupportRecAlarm) {
        //  p2p警报信息
        Log.d(TAG, "vAllarming");
    }

    @Override
    public void vChangeVideoMask(int maskparameter) {
        // 通话过程中逻辑
        Log.d(TAG, "vChangeVideoMask");
    }

    @Override
    public void vRetPlayBackPos(int playbackTotalTime, int currentPostion) {
        // 回放才有的逻辑
        Log.d(TAG, "vRetPlayBackPos");
    }

    @Override
    public void vRetPlayBackStatus(int devPlayBackStat) {
        // 回放才有的逻辑
        Log.d(TAG, "vRetPlayBackStatus");
    }

    @Override
    public void vGXNotifyFlag(int notifyFlag) {
        Log.d(TAG, "vGXNotifyFlag");
    }

    @Override
    public void vRetPlaySize(int displayWidth, int displayHeight) {
        // 通话过程中逻辑 分辩率
        Log.d(TAG, "vRetPlaySize");
    }

    @Override
    public void vRetPlayNumber(int count, int[] data) {
        // 通话过程中逻辑 观看人数
        if (data != null) {
            // The per-entry values are only logged and are not passed on; only count reaches
            // subscribers and the listener.
            for (int i = 0; i < data.length; i++) {
                Log.d(TAG, "vRetPlayNumber: data[" + i + "]=" + data[i]);
            }
        }
        Log.d(TAG, "vRetPlayNumber:当前观看人数=" + count);
        // EventBus subscribers get the count, carried as the third constructor argument, whether
        // or not a listener is registered.
        PwdOperationResult pwdOperationResult = new PwdOperationResult(2, -1, count, null);
        EventBus.getDefault().post(pwdOperationResult);
        if (mOnP2pListener != null) {
            // Only FragmentActivity listeners are moved to the UI thread. Any other implementation
            // is called on the thread that delivered this callback, so it must do its own thread
            // handling.
            if (mOnP2pListener instanceof FragmentActivity) {
                //  这里需要进行线程切换
                FragmentActivity activity = (FragmentActivity) mOnP2pListener;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read again when the Runnable runs, because it may have been
                        // cleared or replaced in the meantime. If it was replaced, the newer
                        // listener receives the count.
                        if (mOnP2pListener != null) {
                            mOnP2pListener.onP2pListener(count);
                        }
                    }
                });
            } else {
                mOnP2pListener.onP2pListener(count);
            }
        }
    }

    /**
     * Media buffers are only logged here; nothing is kept or forwarded.
     */
    @Override
    public void vRecvAudioVideoData(byte[] buf, int size, int interval, long frametype, byte[] data, int len, long tv) {
        // 媒体数据回调
        Log.d(TAG, "vRecvAudioVideoData");
    }

    @Override
    public void vAllarmingWitghTime(String srcId, int type, int option, int iGroup, int iItem, int imagecounts,
                                    String imagePath, String alarmCapDir, String VideoPath, String sensorName, int deviceType) {
        // Every alarm parameter is copied into AlarmInfo in the same order. The EventBus post is
        // the only way this alarm leaves the class, since no Intent is sent.
        AlarmInfo alarmInfo = new AlarmInfo(srcId, type, option, iGroup, iItem, imagecounts,
                imagePath, alarmCapDir, VideoPath, sensorName, deviceType);
        EventBus.getDefault().post(alarmInfo);
        Log.e("dxsTest", "vAllarmingWitghTime.srcId:" + srcId);
        Log.d(TAG, "vAllarmingWitghTime,srcId=" + srcId + ",type=" + type + ",option=" + option + ",iGroup=" + iGroup
                + ",iItem=" + iItem + ",imagecounts=" + imagecounts + ",imagePath=" + imagePath + ",alarmCapDir="
                + alarmCapDir + ",VideoPath=" + VideoPath + ",sensorName=" + sensorName + ",deviceType=" + deviceType);

    }

    @Override
    public void vRetNewSystemMessage(int iSystemMessageType, int iSystemMessageIndex) {
        // 系统发来的消息内容
        Log.d(TAG, "vRetNewSystemMessage");
    }

    @Override
    public void vRetRTSPNotify(int notify, String url) {
        Log.d(TAG, "vRetRTSPNotify");
    }

    @Override
    public void vRetPostFromeNative(int i, int id, int arg1, int arg2, String data) {
        Log.d(TAG, "vRetPostFromeNative");
    }

    @Override
    public void vRetUserData(byte category, byte uuid, int[] data) {
        Log.d(TAG, "vRetUserData");
    }

    /**
     * p2p服务监听接口
     */
    public interface OnP2pListener {
        /**
         * 监听回调方法
         *
         * @param count 在看门铃实时监控人数
         */
        void onP2pListener(int count);
    }
}
