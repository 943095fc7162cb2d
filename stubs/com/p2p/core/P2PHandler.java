// Stand-in for the doorbell P2P SDK's entry point (com.p2p.core.P2PHandler). No doorbell and no P2P
// network exist here, so the doorbells the network knows are kept in this process (registerDevice, what
// a doorbell does once it is on line) with their password, on-line state and bound alarm accounts.
// Requests (call, hang up, password check/change, alarm binding) are answered from that state through
// the app's IP2P / ISetting listeners given to p2pInit, on the SDK's own background thread.
package com.p2p.core;

import android.content.Context;

import com.libhttp.http.HttpMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class P2PHandler {
    public static final int RESULT_OK = 9997;
    public static final int RESULT_NET_ERROR = 9998;
    public static final int RESULT_PWD_ERROR = 9999;

    // reasons given with IP2P.vReject (DoorBellPlayActivity tells 0, 1, 6 and 10 apart)
    public static final int REASON_PWD_ERROR = 0;
    public static final int REASON_BUSY = 1;
    public static final int REASON_HANG_UP = 2;
    public static final int REASON_OFFLINE = 6;
    public static final int REASON_TIMEOUT = 10;

    /** Alarm type a doorbell sends when a visitor presses it. */
    public static final int ALARM_TYPE_DOORBELL_PRESSED = 13;

    private static final P2PHandler INSTANCE = new P2PHandler();
    /** The doorbells on the P2P network, by device id. */
    private static final Map<String, Doorbell> sDevices = new HashMap<>();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "P2PHandler");
            t.setDaemon(true);
            return t;
        }
    });

    private Context mContext;
    private P2PInterface.IP2P mP2P;
    private P2PInterface.ISetting mSetting;
    private String mUserId;             // account connected by p2pConnect
    private Call mCall;                 // the call (monitor) in progress
    private File mScreenShotFile;
    private int mMsgId;

    private P2PHandler() {
    }

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ the network's own side

    /** A doorbell comes on line with its device password and the accounts its alarms go to (unknown ids are off line). */
    public static void registerDevice(String deviceId, String password, String... alarmUserIds) {
        Doorbell d = new Doorbell(password);
        for (String id : alarmUserIds) d.alarmIds.add(id);
        synchronized (sDevices) {
            sDevices.put(deviceId, d);
        }
    }

    /** A visitor presses the doorbell: every bound account that is connected here gets the alarm. */
    public static void pressDoorbell(final String deviceId) {
        final Doorbell d = device(deviceId);
        final P2PHandler h = INSTANCE;
        h.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                P2PInterface.IP2P p2p = h.mP2P;
                if (d == null || p2p == null || h.mUserId == null) return;
                synchronized (sDevices) {
                    if (!d.alarmIds.contains(h.mUserId)) return;
                }
                p2p.vAllarmingWitghTime(deviceId, ALARM_TYPE_DOORBELL_PRESSED, 0, 0, 0, 0, "", "", "", "", 0);
            }
        });
    }

    // ------------------------------------------------------------------ connection

    public boolean p2pInit(Context context, P2PInterface.IP2P p2p, P2PInterface.ISetting setting) {
        mContext = context;
        mP2P = p2p;
        mSetting = setting;
        return true;
    }

    /** Connects the account the doorbell account server logged in (its user id and P2P verify codes). */
    public boolean p2pConnect(String userId, int verifyCode1, int verifyCode2) {
        if (mContext == null || !HttpMethods.getInstance().isP2PAccountValid(userId, verifyCode1, verifyCode2)) {
            return false;
        }
        mUserId = userId;
        return true;
    }

    /** The form of a device password that goes over the network. */
    public String EntryPassword(String password) {
        if (password == null) return null;
        return String.valueOf(password.hashCode() & 0x7fffffff);
    }

    // ------------------------------------------------------------------ calls

    /** Calls (monitors) doorbell callId with its password; the doorbell accepts or rejects through IP2P. */
    public void call(final String userId, final String password, final boolean isOutCall, final int type, final String callId,
                     String ipFlag, String pushMessage, final int videoMode, String modeId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                P2PInterface.IP2P p2p = mP2P;
                if (p2p == null) return;
                p2p.vCalling(isOutCall, callId, type);
                Doorbell d = device(callId);
                int reason = -1;
                synchronized (sDevices) {
                    if (mCall != null) {
                        reason = REASON_BUSY;
                    } else if (mUserId == null || !mUserId.equals(userId)) {
                        reason = REASON_TIMEOUT;
                    } else if (d == null) {
                        reason = REASON_OFFLINE;
                    } else if (!EntryPassword(d.password).equals(password)) {
                        reason = REASON_PWD_ERROR;
                    } else {
                        mCall = new Call(callId, videoMode);
                        d.viewers++;
                    }
                }
                if (reason >= 0) {
                    p2p.vReject(callId, reason, 0, 0);
                } else {
                    p2p.vAccept(type, videoMode);
                }
            }
        });
    }

    /** After the doorbell accepted: the media starts flowing and the call is ready. */
    public void openAudioAndStartPlaying(int mode) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                P2PInterface.IP2P p2p = mP2P;
                int viewers;
                synchronized (sDevices) {
                    Call c = mCall;
                    if (p2p == null || c == null || c.playing) return;
                    c.playing = true;
                    viewers = device(c.deviceId).viewers;
                }
                p2p.vConnectReady();
                p2p.vRetPlayNumber(viewers, null);
            }
        });
    }

    /** Hangs up the call in progress; the end is reported through IP2P.vReject. */
    public void reject() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                P2PInterface.IP2P p2p = mP2P;
                String deviceId = "";
                synchronized (sDevices) {
                    Call c = mCall;
                    mCall = null;
                    if (c != null) {
                        deviceId = c.deviceId;
                        Doorbell d = device(c.deviceId);
                        if (d != null) d.viewers--;
                    }
                }
                if (p2p != null) p2p.vReject(deviceId, REASON_HANG_UP, 0, 0);
            }
        });
    }

    /** Video mode of the call: 6 low, 5 standard, 7 high definition. */
    public void setVideoMode(int videoMode) {
        synchronized (sDevices) {
            if (mCall != null) mCall.videoMode = videoMode;
        }
    }

    /** Where the next screenshot is written; 0 when the folder is there, -1 when it cannot be made. */
    public int setScreenShotpath(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) return -1;
        mScreenShotFile = new File(folder, fileName);
        return 0;
    }

    // ------------------------------------------------------------------ settings

    public void checkPassword(final String deviceId, final String password) {
        final int msgId = nextMsgId();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = verify(deviceId, password);
                if (mSetting != null) mSetting.onCheckPasswordResult(msgId, result, deviceId);
            }
        });
    }

    /** Changes the device password: oldPassword / newPassword in EntryPassword form, newPlainPassword as typed. */
    public void setDevicePassword(final String deviceId, final String oldPassword, String newPassword,
                                  final String newPlainPassword, String newPlainPasswordAgain) {
        final int msgId = nextMsgId();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                synchronized (sDevices) {
                    result = verify(deviceId, oldPassword);
                    if (result == RESULT_OK) device(deviceId).password = newPlainPassword;
                }
                if (mSetting != null) mSetting.onSetPasswordResult(msgId, result, deviceId);
            }
        });
    }

    /** Sets the accounts the doorbell's alarms go to (a single "0" means none). */
    public void setBindAlarmId(final String deviceId, final String password, final int count, final String[] alarmIds) {
        final int msgId = nextMsgId();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                synchronized (sDevices) {
                    result = verify(deviceId, password);
                    if (result == RESULT_OK) {
                        List<String> ids = device(deviceId).alarmIds;
                        ids.clear();
                        for (int i = 0; i < count && i < alarmIds.length; i++) {
                            if (!"0".equals(alarmIds[i])) ids.add(alarmIds[i]);
                        }
                    }
                }
                if (mSetting != null) mSetting.onSetBindAlarmIdResult(msgId, result, deviceId);
            }
        });
    }

    // ------------------------------------------------------------------ used by MediaPlayer

    /** Frame size {width, height} of the call now playing, or null when no video flows. */
    int[] playingFrameSize() {
        synchronized (sDevices) {
            Call c = mCall;
            if (c == null || !c.playing) return null;
            switch (c.videoMode) {
                case 6:
                    return new int[]{320, 240};
                case 7:
                    return new int[]{1280, 720};
                default:
                    return new int[]{640, 480};
            }
        }
    }

    File screenShotFile() {
        return mScreenShotFile;
    }

    // ------------------------------------------------------------------ helpers

    private synchronized int nextMsgId() {
        return ++mMsgId;
    }

    private int verify(String deviceId, String password) {
        synchronized (sDevices) {
            Doorbell d = device(deviceId);
            if (d == null) return RESULT_NET_ERROR;
            return EntryPassword(d.password).equals(password) ? RESULT_OK : RESULT_PWD_ERROR;
        }
    }

    private static Doorbell device(String deviceId) {
        synchronized (sDevices) {
            return sDevices.get(deviceId);
        }
    }

    private static final class Doorbell {
        String password;
        int viewers;
        final List<String> alarmIds = new ArrayList<>();

        Doorbell(String password) {
            this.password = password;
        }
    }

    private static final class Call {
        final String deviceId;
        int videoMode;
        boolean playing;

        Call(String deviceId, int videoMode) {
            this.deviceId = deviceId;
            this.videoMode = videoMode;
        }
    }
}
