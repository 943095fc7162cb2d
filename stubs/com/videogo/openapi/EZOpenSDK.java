// Stand-in for the camera cloud SDK's entry point (com.videogo.openapi.EZOpenSDK). The vendor's cloud is
// not served here and no camera is present, so the "cloud" is kept in this process: cameras become known
// to it through registerCloudDevice (what a camera does when it first reaches its cloud), join the
// account of the current access token through addDevice, and every call answers from that state.
// Blocking calls are plain synchronous methods (the app runs them on background threads).
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.errorlayer.ErrorInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    // error codes the cloud answers with (the app's screens switch on several of them)
    static final int ERR_PARAM = 10001;
    static final int ERR_TOKEN = 10002;
    static final int ERR_NOT_OWNER = 20018;
    static final int ERR_DEVICE_NOT_EXIST = 120002;
    static final int ERR_VERIFY_CODE = 120010;
    static final int ERR_ONLINE_ADDED_BY_SELF = 120020;
    static final int ERR_ONLINE_ADDED_BY_OTHER = 120022;
    static final int ERR_OFFLINE_NOT_ADDED = 120023;
    static final int ERR_OFFLINE_ADDED_BY_OTHER = 120024;
    static final int ERR_OFFLINE_ADDED_BY_SELF = 120029;
    static final int ERR_NO_RECORD = 395402;
    static final int ERR_CHANNEL_NO_CAMERA = 395454;
    static final int ERR_NEED_VERIFY_CODE = 400035;
    static final int ERR_WRONG_VERIFY_CODE = 400036;
    static final int ERR_DEVICE_OFFLINE = 400901;

    /** How long formatting a storage card takes. */
    static final long FORMAT_MILLIS = 5000L;

    static final Object LOCK = new Object();
    /** Every camera the cloud knows, by serial. */
    private static final Map<String, CloudDevice> sCloud = new LinkedHashMap<>();
    private static long sAddSeq = 0;
    private static EZOpenSDK sInstance;

    private final Application mApplication;
    private final String mAppKey;
    private volatile String mAccessToken;
    private volatile ConfigWifiRun mConfigWifiRun;

    private EZOpenSDK(Application application, String appKey) {
        mApplication = application;
        mAppKey = appKey;
    }

    public static boolean initLib(Application application, String appKey) {
        if (sInstance == null) {
            sInstance = new EZOpenSDK(application, appKey);
        }
        return true;
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    // ------------------------------------------------------------------ the cloud's own side

    /** A camera (cameraNum channels) reaches the cloud for the first time; it is online and in no account. */
    public static void registerCloudDevice(String serial, String verifyCode, String name, int cameraNum) {
        synchronized (LOCK) {
            sCloud.put(serial, new CloudDevice(serial, verifyCode, name, cameraNum));
        }
    }

    public static void registerCloudDevice(String serial, String verifyCode, String name) {
        registerCloudDevice(serial, verifyCode, name, 1);
    }

    /** A known camera goes off line (powered off, out of its network) or comes back. */
    public static void setCloudDeviceOnline(String serial, boolean online) {
        synchronized (LOCK) {
            CloudDevice d = sCloud.get(serial);
            if (d != null) d.online = online;
        }
    }

    // ------------------------------------------------------------------ account

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /** Binds a camera known to the cloud to the account of the current access token. */
    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        synchronized (LOCK) {
            String token = requireToken();
            CloudDevice d = sCloud.get(deviceSerial);
            if (d == null) throw new BaseException(ERR_DEVICE_NOT_EXIST, "device does not exist");
            if (d.owner != null) throw addedError(d, token);
            if (!d.online) throw new BaseException(ERR_OFFLINE_NOT_ADDED, "device offline");
            if (verifyCode == null || !verifyCode.equals(d.verifyCode)) {
                throw new BaseException(ERR_VERIFY_CODE, "verify code wrong");
            }
            d.owner = token;
            d.addSeq = ++sAddSeq;
            return true;
        }
    }

    public boolean deleteDevice(String deviceSerial) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOwned(deviceSerial);
            d.owner = null;
            return true;
        }
    }

    /** The account's devices in the order they were added, one page of pageSize. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        synchronized (LOCK) {
            String token = requireToken();
            List<CloudDevice> own = new ArrayList<>();
            for (CloudDevice d : sCloud.values()) {
                if (token.equals(d.owner)) own.add(d);
            }
            Collections.sort(own, new Comparator<CloudDevice>() {
                @Override
                public int compare(CloudDevice a, CloudDevice b) {
                    return Long.compare(a.addSeq, b.addSeq);
                }
            });
            List<EZDeviceInfo> page = new ArrayList<>();
            for (int i = pageIndex * pageSize; i < own.size() && i < (pageIndex + 1) * pageSize; i++) {
                page.add(own.get(i).toDeviceInfo());
            }
            return page;
        }
    }

    /**
     * What the cloud knows of a serial: an online camera in no account is answered with its info; every
     * other case is refused with the code saying why (unknown, offline, already added by you / another).
     */
    public EZProbeDeviceInfo probeDeviceInfo(String deviceSerial) throws BaseException {
        synchronized (LOCK) {
            String token = requireToken();
            CloudDevice d = sCloud.get(deviceSerial);
            if (d == null) throw new BaseException(ERR_DEVICE_NOT_EXIST, "device does not exist");
            if (d.owner != null) throw addedError(d, token);
            if (!d.online) throw new BaseException(ERR_OFFLINE_NOT_ADDED, "device offline, not added");
            return new EZProbeDeviceInfo(d.serial, d.name, d.cameras.size());
        }
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOwned(deviceSerial);
            if (deviceName == null || deviceName.length() == 0) return false;
            d.name = deviceName;
            return true;
        }
    }

    // ------------------------------------------------------------------ device settings

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOnline(requireOwned(deviceSerial));
            d.updateFormatting();
            List<EZStorageStatus> list = new ArrayList<>(1);
            list.add(new EZStorageStatus(CloudDevice.STORAGE_INDEX, "SD卡", d.storageStatus, d.formatRate()));
            return list;
        }
    }

    /** Starts formatting a partition; its status reads 3 (formatting) until it is done, then 0 and empty. */
    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOnline(requireOwned(deviceSerial));
            d.updateFormatting();
            if (partitionIndex != CloudDevice.STORAGE_INDEX || d.storageStatus == CloudDevice.STORAGE_FORMATTING) {
                return false;
            }
            d.storageStatus = CloudDevice.STORAGE_FORMATTING;
            d.formatStart = System.currentTimeMillis();
            return true;
        }
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOnline(requireOwned(deviceSerial));
            CloudCamera c = d.camera(cameraNo);
            if (c == null) throw new BaseException(ERR_CHANNEL_NO_CAMERA, "channel has no camera");
            if (EZConstants.EZVideoLevel.of(videoLevel) == null) return false;
            c.videoLevel = videoLevel;
            return true;
        }
    }

    /** Turns video encryption on or off; the device's verify code must be given. */
    public boolean setDeviceEncryptStatus(String deviceSerial, String verifyCode, boolean encrypt) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOnline(requireOwned(deviceSerial));
            if (verifyCode == null || !verifyCode.equals(d.verifyCode)) {
                throw new BaseException(ERR_VERIFY_CODE, "verify code wrong");
            }
            d.encrypt = encrypt;
            return true;
        }
    }

    /** The recordings kept on the camera's storage card that overlap [startTime, endTime), oldest first. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime,
                                                               Calendar endTime) throws BaseException {
        synchronized (LOCK) {
            CloudDevice d = requireOnline(requireOwned(deviceSerial));
            CloudCamera c = d.camera(cameraNo);
            if (c == null) throw new BaseException(ERR_CHANNEL_NO_CAMERA, "channel has no camera");
            d.updateFormatting();
            long from = startTime.getTimeInMillis();
            long to = endTime.getTimeInMillis();
            List<EZDeviceRecordFile> ret = new ArrayList<>();
            for (long[] r : c.records) {
                if (r[0] < to && r[1] > from) {
                    ret.add(recordFile(r[0], r[1]));
                }
            }
            return ret;
        }
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    // ------------------------------------------------------------------ Wi-Fi set-up

    /**
     * Sends the Wi-Fi name and password to a camera waiting to be set up. A camera the cloud knows joins
     * that Wi-Fi, comes online and registers with the cloud; each step is reported to the callback from
     * a background thread, until stopConfigWiFi ends the run. An unknown serial never answers.
     */
    public boolean startConfigWifi(Context context, final String deviceSerial, final String ssid, final String password,
                                   final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        final ConfigWifiRun run = new ConfigWifiRun();
        mConfigWifiRun = run;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    CloudDevice d = sCloud.get(deviceSerial);
                    if (d == null || run.stopped) return;
                    d.wifiSsid = ssid;
                    d.wifiPassword = password;
                    d.online = true;
                }
                callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
                if (!run.stopped) {
                    callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
                }
            }
        }, "EZConfigWifi").start();
        return true;
    }

    public void stopConfigWiFi() {
        ConfigWifiRun run = mConfigWifiRun;
        if (run != null) {
            run.stopped = true;
            mConfigWifiRun = null;
        }
    }

    private static class ConfigWifiRun {
        volatile boolean stopped;
    }

    // ------------------------------------------------------------------ used by EZPlayer

    /** Why the camera cannot be played now, or null when it can. */
    ErrorInfo checkPlay(String deviceSerial, int cameraNo, String verifyCode) {
        synchronized (LOCK) {
            try {
                CloudDevice d = requireOwned(deviceSerial);
                if (!d.online) return new ErrorInfo(ERR_DEVICE_OFFLINE, "device offline");
                if (d.camera(cameraNo) == null) return new ErrorInfo(ERR_CHANNEL_NO_CAMERA, "channel has no camera");
                if (d.encrypt) {
                    if (verifyCode == null) return new ErrorInfo(ERR_NEED_VERIFY_CODE, "video encrypted, verify code needed");
                    if (!verifyCode.equals(d.verifyCode)) return new ErrorInfo(ERR_WRONG_VERIFY_CODE, "verify code wrong");
                }
                return null;
            } catch (BaseException e) {
                return e.getObject();
            }
        }
    }

    /** The current video level of a camera (0 when unknown). */
    static int videoLevel(String deviceSerial, int cameraNo) {
        synchronized (LOCK) {
            CloudDevice d = sCloud.get(deviceSerial);
            CloudCamera c = d == null ? null : d.camera(cameraNo);
            return c == null ? 0 : c.videoLevel;
        }
    }

    /** The first recording of the camera overlapping [from, to), as {start, stop}, or null. */
    static long[] findRecording(String deviceSerial, int cameraNo, long from, long to) {
        synchronized (LOCK) {
            CloudDevice d = sCloud.get(deviceSerial);
            CloudCamera c = d == null ? null : d.camera(cameraNo);
            if (c == null) return null;
            d.updateFormatting();
            for (long[] r : c.records) {
                if (r[0] < to && r[1] > from) return new long[]{r[0], r[1]};
            }
            return null;
        }
    }

    /**
     * The camera records onto its storage card, when the card is usable: what it streamed live, or
     * (as a test puts it) what it recorded on its own.
     */
    public static void addRecording(String deviceSerial, int cameraNo, long start, long stop) {
        synchronized (LOCK) {
            CloudDevice d = sCloud.get(deviceSerial);
            CloudCamera c = d == null ? null : d.camera(cameraNo);
            if (c == null || stop <= start) return;
            d.updateFormatting();
            if (d.storageStatus != CloudDevice.STORAGE_NORMAL) return;
            int i = 0;
            while (i < c.records.size() && c.records.get(i)[0] <= start) i++;
            c.records.add(i, new long[]{start, stop});
        }
    }

    static EZDeviceRecordFile recordFile(long start, long stop) {
        EZDeviceRecordFile f = new EZDeviceRecordFile();
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(start);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(stop);
        f.setStartTime(s);
        f.setStopTime(e);
        return f;
    }

    // ------------------------------------------------------------------ helpers

    private String requireToken() throws BaseException {
        String token = mAccessToken;
        if (token == null || token.length() == 0) throw new BaseException(ERR_TOKEN, "access token missing");
        return token;
    }

    private CloudDevice requireOwned(String deviceSerial) throws BaseException {
        String token = requireToken();
        CloudDevice d = sCloud.get(deviceSerial);
        if (d == null) throw new BaseException(ERR_DEVICE_NOT_EXIST, "device does not exist");
        if (!token.equals(d.owner)) throw new BaseException(ERR_NOT_OWNER, "device not in this account");
        return d;
    }

    private static CloudDevice requireOnline(CloudDevice d) throws BaseException {
        if (!d.online) throw new BaseException(ERR_DEVICE_OFFLINE, "device offline");
        return d;
    }

    private static BaseException addedError(CloudDevice d, String token) {
        boolean self = token.equals(d.owner);
        if (d.online) {
            return new BaseException(self ? ERR_ONLINE_ADDED_BY_SELF : ERR_ONLINE_ADDED_BY_OTHER, "device already added");
        }
        return new BaseException(self ? ERR_OFFLINE_ADDED_BY_SELF : ERR_OFFLINE_ADDED_BY_OTHER, "device offline, already added");
    }

    /** A camera as the cloud keeps it. */
    static final class CloudDevice {
        static final int STORAGE_INDEX = 1;
        static final int STORAGE_NORMAL = 0;
        static final int STORAGE_FORMATTING = 3;

        final String serial;
        final String verifyCode;
        String name;
        boolean online = true;
        boolean encrypt = false;
        String owner;           // access token of the account it belongs to, null when in none
        long addSeq;
        String wifiSsid;
        String wifiPassword;
        int storageStatus = STORAGE_NORMAL;
        long formatStart;
        final List<CloudCamera> cameras = new ArrayList<>();

        CloudDevice(String serial, String verifyCode, String name, int cameraNum) {
            this.serial = serial;
            this.verifyCode = verifyCode;
            this.name = name;
            for (int i = 1; i <= cameraNum; i++) {
                cameras.add(new CloudCamera(i));
            }
        }

        CloudCamera camera(int cameraNo) {
            for (CloudCamera c : cameras) {
                if (c.no == cameraNo) return c;
            }
            return null;
        }

        /** A format that has run its time is done: the card is normal again and holds no recordings. */
        void updateFormatting() {
            if (storageStatus == STORAGE_FORMATTING && System.currentTimeMillis() - formatStart >= FORMAT_MILLIS) {
                storageStatus = STORAGE_NORMAL;
                for (CloudCamera c : cameras) c.records.clear();
            }
        }

        int formatRate() {
            if (storageStatus != STORAGE_FORMATTING) return 0;
            return (int) Math.min(99, (System.currentTimeMillis() - formatStart) * 100 / FORMAT_MILLIS);
        }

        EZDeviceInfo toDeviceInfo() {
            EZDeviceInfo info = new EZDeviceInfo();
            info.setDeviceSerial(serial);
            info.setDeviceName(name);
            info.setStatus(online ? 1 : 2);
            info.setIsEncrypt(encrypt ? 1 : 0);
            List<EZCameraInfo> list = new ArrayList<>(cameras.size());
            for (CloudCamera c : cameras) {
                EZCameraInfo ci = new EZCameraInfo();
                ci.setDeviceSerial(serial);
                ci.setCameraNo(c.no);
                ci.setCameraName(cameras.size() == 1 ? name : name + " " + c.no);
                ci.setVideoLevel(EZConstants.EZVideoLevel.of(c.videoLevel));
                list.add(ci);
            }
            info.setCameraInfoList(list);
            return info;
        }
    }

    static final class CloudCamera {
        final int no;
        int videoLevel = 1;
        /** Recordings on the storage card, {start, stop} in ms, oldest first. */
        final List<long[]> records = new ArrayList<>();

        CloudCamera(int no) {
            this.no = no;
        }
    }
}
