/*
 * Static helpers for a camera-viewing screen built on EZOpenSDK device, camera, record-file and
 * storage types. The device list lives in the CameraRepo from RepositoryFactory, and getDevices,
 * isDeviceExist, isEnablePlaySwitch and getDevice all read it, so switching between devices
 * follows that list's order. A monitor id is either a bare serial or "serial,channel" for a
 * multi-channel device; getCameraId builds it and getNvrSerial and getNvrChannelNo split it back.
 * getNextChannelToPlay wraps within one multi-channel device, while getNextDeviceToPlay moves to
 * another device only at a channel boundary. Recording playback picks a file, turns the target
 * time into an offset from that file's start, and adds the offset back later.
 */
package com.elridex.tool;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elridex.data.CameraRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.entity.Device;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoTool {
    private static final String TAG = VideoTool.class.getSimpleName();
    public static final int SIZE_LOAD_CAMERA_NUM = 10;

    /**
     * Looks the repository up in the shared factory on every call and casts it, so every helper
     * that reads devices sees the same current list.
     */
    public static CameraRepo getRepo() {
        return (CameraRepo) RepositoryFactory.getInstance().getRepo(CameraRepo.class);
    }

    /**
     * 获取设备
     */
    public static List<EZDeviceInfo> getDevices() {
        return getRepo().getData();
    }


    /**
     * 是否有设备
     */
    public static boolean isDeviceExist() {
        return getRepo().getData().size() == 0 ? false : true;
    }

    /**
     * 是否可以使用播放界面的上下切换did按钮
     */
    public static boolean isEnablePlaySwitch() {
        // True when there is more than one device, or when the single device is multi-channel and
        // its channels can be stepped through.
        boolean ret = false;
        List<EZDeviceInfo> list = getRepo().getData();
        int n = list.size();
        if (n == 0) {
            ret = false;
        } else if (list.size() > 1) {
            ret = true;
        } else if (n == 1) {
            ret = isNvr(list.get(0));
        }
        return ret;
    }


    /**
     * 获取下一个设备
     *
     * @param isGetNextOne true：get next one, false: get last one
     */
    public static EZDeviceInfo getNextDeviceToPlay(boolean isGetNextOne, EZDeviceInfo ezDeviceInfo, EZCameraInfo cameraInfo) {
        // For a multi-channel device the result stays null, so the caller keeps the device and
        // changes channel, unless the current channel is the last one (going forward) or the first
        // one (going back). If the channel is not found, the position is -1, which matches neither
        // boundary because such a device has at least two channels. For example, with 4 channels
        // at index 3 and isGetNextOne true, the next device is fetched.
        EZDeviceInfo deviceInfo = null;
        if (isNvr(ezDeviceInfo)) {
            int i = getPosition(ezDeviceInfo, cameraInfo);
            if (isGetNextOne) {
                if (i == ezDeviceInfo.getCameraInfoList().size() - 1) {//下一个，遍历到最后一个
                    deviceInfo = getDevice(isGetNextOne, ezDeviceInfo);
                }
            } else {//上一个，遍历到第一个
                if (i == 0) {
                    deviceInfo = getDevice(isGetNextOne, ezDeviceInfo);
                }
            }
        } else {
            deviceInfo = getDevice(isGetNextOne, ezDeviceInfo);
        }
        return deviceInfo;
    }

    /**
     * 获取下一个通道或者上一个通道
     */
    public static EZCameraInfo getNextChannelToPlay(boolean isGetNextOne, EZDeviceInfo ezDeviceInfo, EZCameraInfo cameraInfo) {
        // Null for a single-channel device or an unknown channel. Otherwise the index steps by one
        // and wraps: with 4 channels, forward from index 3 gives 0 and back from index 0 gives 3.
        EZCameraInfo cameraInfoNext = null;
        if (isNvr(ezDeviceInfo)) {
            int i = getPosition(ezDeviceInfo, cameraInfo);
            if (i == -1) {
                Log.e(TAG, "!!!!!!!!!!!!!!!!!!getNextChannelToPlay: position == -1");
                return null;
            }
            if (isGetNextOne) {//下一个通道
                i++;
            } else {//上一个通道
                i--;
            }
            int n = ezDeviceInfo.getCameraInfoList().size();
            if (i == n) {
                i = 0;
            } else if (i == -1) {
                i = n - 1;
            }
            cameraInfoNext = ezDeviceInfo.getCameraInfoList().get(i);
        }
        return cameraInfoNext;
    }

    public static EZDeviceInfo getDevice(boolean isGetNextOne, EZDeviceInfo current) {
        EZDeviceInfo next = null;
        List<EZDeviceInfo> list = getRepo().getData();
        // Matches the device by serial, so the current object does not have to be the same
        // instance that is held in the repository list.
        int i = CommonTool.getPosInEZDeviceInfoList(current.getDeviceSerial(), list);
        if (i != -1) {
            if (isGetNextOne) {//下一个设备
                i++;
            } else {//上一个设备
                i--;
            }
            // Wraps around the ends. With 3 devices, moving back from index 0 gives index 2 and
            // moving forward from index 2 gives 0.
            int n = list.size();
            if (i == -1) {
                i = n - 1;//最后一个
            } else if (i == n) {
                i = 0;//第一个
            }
            next = list.get(i);
            // With only one device the wrap lands on the current one again, and null is returned
            // to mean there is no other device to switch to.
            if (next.getDeviceSerial().equals(current.getDeviceSerial())) {
                next = null;
            }
        }
        return next;
    }

    /**
     * 根据监控点信息进行排序
     */
    public static List<EZDeviceInfo> getSorted(List<EZDeviceInfo> ezDeviceInfoList) {
        // Builds a new list with single-channel devices first, then multi-channel ones. Each group
        // keeps its input order; for example [A(nvr), B, C(nvr), D] becomes [B, D, A, C].
        int n = ezDeviceInfoList.size();
        List<EZDeviceInfo> sorted = new ArrayList<EZDeviceInfo>(n);
        //先添加单通道
        for (int i = 0; i < n; i++) {
            EZDeviceInfo deviceInfo = ezDeviceInfoList.get(i);
            if (!isNvr(deviceInfo)) {
                sorted.add(deviceInfo);
            }
        }
        //再添加多通道
        for (int i = 0; i < n; i++) {
            EZDeviceInfo deviceInfo = ezDeviceInfoList.get(i);
            if (isNvr(deviceInfo)) {
                sorted.add(deviceInfo);
            }
        }
        return sorted;
    }

    public static String getCameraId(EZDeviceInfo ezDeviceInfo, Integer cameraNo) {
        // The channel number is kept only for multi-channel devices. A single-channel device's id
        // is its bare serial even when a cameraNo is passed.
        return isNvr(ezDeviceInfo) ? getCameraId(ezDeviceInfo.getDeviceSerial(), cameraNo) : getCameraId(ezDeviceInfo.getDeviceSerial(), null);
    }

    public static String getCameraId(String deviceSerial, Integer cameraNo) {
        // With cameraNo 3 the result is "serial,3"; with null it is the serial unchanged.
        // getNvrSerial and getNvrChannelNo reverse this format.
        String ret = deviceSerial;
        if (cameraNo != null) {
            StringBuilder sb = new StringBuilder(deviceSerial);
            ret = sb.append(",").append(cameraNo).toString();
        }
        return ret;
    }

    /**
     * 监控点名称
     *
     * @param originName Used when device has no name
     */
    public static String getName(EZDeviceInfo ezDeviceInfo, Integer cameraNo, String originName) {
        // Looks up the stored Device by monitor id. The caller's originName is returned when
        // nothing is stored or the stored name is null.
        Device device = getRepo().getInfo(VideoTool.getCameraId(ezDeviceInfo, cameraNo));
        return (device == null || device.getName() == null) ? originName : device.getName();
    }

    /**
     * 根据deviceSerial,cameraNo获取name
     */
    public static String getName(String deviceSerial, Integer cameraNo, String originName) {
        String cameraId = getCameraId(deviceSerial, cameraNo);
        Device device = getRepo().getInfo(cameraId);
        return (device == null || device.getName() == null) ? originName : device.getName();
    }

    /**
     * 根据cameraInfo列表去判断是否是nvr
     */
    public static boolean isNvr(EZDeviceInfo ezDeviceInfo) {
        // A device counts as multi-channel only when its camera list holds two or more entries. A
        // null device, a null list, an empty list or a single camera all give false.
        boolean isNvr = false;
        if (ezDeviceInfo != null) {
            List<EZCameraInfo> list = ezDeviceInfo.getCameraInfoList();
            if (list != null && list.size() != 0 && list.size() != 1) {
                isNvr = true;
            }
        }
        return isNvr;
    }


    /**
     * 获取在列表中的位置
     */
    public static int getPosition(EZDeviceInfo device, EZCameraInfo cameraInfo) {
        // Returns the index of the entry whose camera number matches, or -1 when either argument
        // is null, the list is null, or there is no match. Callers treat -1 as not found.
        if (device == null || cameraInfo == null) return -1;
        int index = -1;
        List<EZCameraInfo> list = device.getCameraInfoList();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getCameraNo() == cameraInfo.getCameraNo()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static void update1(boolean belongToDetailPage, List<EZDeviceInfo> ezDeviceInfos) {
    }


    /**
     * 从EZCameraInfo列表获取EZCameraInfo
     *
     * @param cameraNo null：获取列表中的第一个,否则根据cameraNo获取EZCameraInfo
     */
    public static EZCameraInfo getCameraInfo(EZDeviceInfo deviceInfo, Integer cameraNo) {
        // Returns null for a null device or an empty camera list. A given cameraNo that does not
        // match any entry also gives null rather than falling back to the first camera.
        if (deviceInfo == null) return null;
        List<EZCameraInfo> list = deviceInfo.getCameraInfoList();
        if (list == null || list.size() == 0) return null;

        if (cameraNo != null) {
            for (int i = 0; i < list.size(); i++) {
                EZCameraInfo info = list.get(i);
                if (info.getCameraNo() == cameraNo) {
                    return info;
                }
            }
            return null;
        } else {
            return list.get(0);
        }
    }


    /**
     * 获取流量文本
     *
     * @param streamFlow     当前流量
     * @param lastStreamFlow 上一次流量
     */
    public static String getFlowText(long streamFlow, long lastStreamFlow) {
        // The counters are cumulative, so the rate is the difference between readings. A negative
        // difference is clamped to 0. For example, 3072 and 1024 give 2048 bytes, which is 2.00,
        // so the text is "2.00 k/s " with a trailing space.
        long streamFlowUnit = streamFlow - lastStreamFlow;
        if (streamFlowUnit < 0) {//没有流量
            streamFlowUnit = 0;
        }
        float fKBUnit = streamFlowUnit / 1024.0F;
        String descUnit = String.format("%.2f k/s ", fKBUnit);
        return descUnit;
    }


    /**
     * 保存视频截图到SD卡
     */
    public static void saveCapturePicture(String deviceSerial, Bitmap pic) {
        // A null bitmap is only logged and nothing is written.
        if (pic == null) {
            Log.e(TAG, "saveCapturePicture: 截图为空");
        } else {
            saveVideoCoverToSDCard(deviceSerial, pic);
        }
    }

    public static void saveVideoCoverToSDCard(final String id, final Bitmap thumb) {
        // Writes the PNG on the io scheduler to the path that FileUtil derives from the id, and
        // logs the boolean result on the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                boolean isSaveSuccess = ImageUtils.save(thumb, new File(FileUtil.getMonitorCoverFilePath(id)), Bitmap.CompressFormat.PNG);
                e.onNext(isSaveSuccess);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSaveSuccess) throws Exception {
                        Log.d(TAG, "saveVideoCoverToSDCard onNext: 保存视频封面：" + id + ",保存成功：" + isSaveSuccess);
                    }
                });
    }

    /**
     * 关闭设备视频加密
     *
     * @param deviceSerial 序列号
     * @param verifyCode   验证码
     */
    public static void closeDeviceVerifyCode(String deviceSerial, String verifyCode) {
        if (deviceSerial == null || verifyCode == null) {
            Log.e(TAG, "closeDeviceVerifyCode: 参数为空");
            return;
        }
        // combineLatest of two single-value sources emits once with both values. The SDK call that
        // turns encryption off therefore runs exactly once, on the io scheduler after subscribeOn.
        Observable closeEncrypt = Observable.combineLatest(Observable.just(deviceSerial), Observable.just(verifyCode), new BiFunction<String,String,Boolean>() {

            @Override
            public Boolean apply(@io.reactivex.annotations.NonNull String serial, @io.reactivex.annotations.NonNull String code) throws Exception {
                boolean scs = EZOpenSDK.getInstance().setDeviceEncryptStatus(serial, code, false);
                Log.e(TAG, "!!!关闭摄像头验证码：serial=" + serial + ",scs=" + scs);
                return scs;
            }
        });
        closeEncrypt.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "!!!关闭摄像头验证码：,scs=" + aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String msg = null;
                        // Only BaseException carries an ErrorInfo with a code and description. Any
                        // other throwable is logged with msg null.
                        if (throwable instanceof BaseException) {
                            BaseException baseException = (BaseException) throwable;
                            ErrorInfo err = baseException.getObject();
                            msg = err.errorCode + "," + err.description;
                        }
                        Log.e(TAG, "!!!关闭摄像头验证码出现异常>>>>>>>>>>>>>>>>>>>>>>>>msg=" + msg);
                    }
                });

    }


    /**
     * 获取要播放的录像文件
     *
     * @param timeMillis    指定毫秒数
     * @param recordFileList 可以播放的录像文件列表
     */
    public static EZDeviceRecordFile getNextRecordFileToPlay(long timeMillis, List<EZDeviceRecordFile> recordFileList) {
        Log.d(TAG, "getNextRecordFileToPlay: 传入日期：" + TimeUtils.millis2String(timeMillis));
        if (recordFileList == null || recordFileList.size() == 0) {
            return null;
        }
        int n = recordFileList.size();
        // Scans in list order and returns the first file that either contains the time or starts
        // after it. For files [10:00–10:30, 11:00–11:30], 10:45 gives the second file. A time
        // after all files falls back to the first file.
        for (int i = 0; i < n; i++) {
            EZDeviceRecordFile ezDeviceRecordFile = recordFileList.get(i);
            long cur = ezDeviceRecordFile.getStartTime().getTimeInMillis();
            if (timeMillis < cur || isBelongTo(timeMillis, ezDeviceRecordFile)) {
                Log.d(TAG, "getNextRecordFileToPlay: 得到录像文件：" + TimeUtils.millis2String(ezDeviceRecordFile.getStartTime().getTimeInMillis()) + "--->" + TimeUtils.millis2String(ezDeviceRecordFile.getStopTime().getTimeInMillis()));
                return ezDeviceRecordFile;
            }
        }
        Log.e(TAG, "getNextRecordFileToPlay: 查找返回第一个录像文件");
        return recordFileList.get(0);
    }

    /**
     * 获取播放开始时间
     *
     * @param timeMillis        指定毫秒数
     * @param ezDeviceRecordFile 可以播放的录像文件
     */
    public static Calendar getPlayStartTime(long timeMillis, EZDeviceRecordFile ezDeviceRecordFile) {
        // Inside the file's range, playback starts at the exact requested time. Otherwise it
        // starts at the file's own start.
        if (isBelongTo(timeMillis, ezDeviceRecordFile)) {//指定时间属于这个时间段
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            return calendar;
        }
        return ezDeviceRecordFile.getStartTime();
    }

    /**
     * 指定时间是否属于这个时间段
     */
    public static boolean isBelongTo(long timeMillis, EZDeviceRecordFile ezDeviceRecordFile) {
        if (ezDeviceRecordFile != null) {
            long startTime = ezDeviceRecordFile.getStartTime().getTimeInMillis();
            // The range is half-open, so the start instant belongs to the file and the stop
            // instant does not.
            return (timeMillis >= startTime && timeMillis < ezDeviceRecordFile.getStopTime().getTimeInMillis());
        }
        return false;
    }

    /**
     * 获取时间偏移
     *
     * @param timeMillis        指定毫秒数
     * @param ezDeviceRecordFile 指定录像文件
     */
    public static Calendar getOffsetTime(long timeMillis, EZDeviceRecordFile ezDeviceRecordFile) {
        Calendar calendar = null;
        if (ezDeviceRecordFile != null) {
            // The offset is stored as a Calendar whose millis equal the distance from the file's
            // start, not as a real date. For a file starting at 10:00:00, 10:05:00 gives 300000
            // ms. A time outside the file gives null.
            if (isBelongTo(timeMillis, ezDeviceRecordFile)) {//指定时间属于这个时间段
                //计算偏移
                calendar = Calendar.getInstance();
                long millis = timeMillis - ezDeviceRecordFile.getStartTime().getTimeInMillis();
                calendar.setTimeInMillis(millis);
            }
        }
        return calendar;
    }


    /**
     * 计算当前时间
     *
     * @param ezDeviceRecordFile singleRecordFile
     * @param offsetTime         偏移时间
     */
    public static Calendar getCurrentStartTime(EZDeviceRecordFile ezDeviceRecordFile, Calendar offsetTime) {
        Calendar calendar = null;
        if (ezDeviceRecordFile == null) return calendar;
        if (offsetTime == null) {
            // A null offset means playback begins at the file's start.
            return ezDeviceRecordFile.getStartTime();//的到开始时间--->直接返回
        }
        calendar = Calendar.getInstance();
        //计算时间
        long startTime = ezDeviceRecordFile.getStartTime().getTimeInMillis();
        // This reverses getOffsetTime: a start of 10:00:00 plus a 300000 ms offset gives 10:05:00.
        long currentStartTime = startTime + offsetTime.getTimeInMillis();
        calendar.setTimeInMillis(currentStartTime);
        return calendar;
    }

    /**
     * 获取过去的日期
     *
     * @param isLast true:过去的日期，false:现在往后的日期
     */
    public static Date getLastOrNextDate(Date lastDate, boolean isLast) {
        // A null date stands for the current moment.
        if (lastDate == null) {
            lastDate = new Date();
        }
        long lastDateMillis = lastDate.getTime();
        // Shifts by a fixed 86400000 ms, which is 24 hours of elapsed time, rather than by a
        // calendar day.
        long offsetMillis = 24 * 60 * 60 * 1000;
        if (isLast) {
            return new Date(lastDateMillis - offsetMillis);
        } else {
            return new Date(lastDateMillis + offsetMillis);
        }
    }


    /**
     * 判断存储状态是否正常
     */
    public static boolean isStorageNormal(List<EZStorageStatus> list) {
        // A null or empty list means not normal. Null entries are skipped, and any nonzero status
        // makes the whole result false. A list that holds only nulls gives true.
        if (list == null || list.size() == 0) return false;
        for (int i = 0, n = list.size(); i < n; i++) {
            EZStorageStatus ezStorageStatus = list.get(i);
            if (ezStorageStatus == null) {
                continue;
            }
            if (ezStorageStatus.getStatus() != 0) {
                Log.d(TAG, "isStorageNormal: !!!!!!!!存储不正常:" + JSON.toJSONString(ezStorageStatus));
                return false;
            }
        }
        return true;
    }

    /**
     * 判断序列号是否正常，正常返回序列号，否则返回null
     */
    public static String isSerialValid(String serial) {
        // Only a non-empty string of exactly 9 characters is returned. Anything else gives null.
        if (TextUtils.isEmpty(serial)) {
            return null;
        } else if (serial.length() != 9) {//序列号是9位
            return null;
        }
        return serial;
    }


    public static String getSerial(String serial) {
        // Splits on carriage return and validates the second part. Input without a carriage return
        // gives null.
        String[] arr = serial.split("\\r");
        if (arr.length >= 2) {
            return isSerialValid(arr[1]);
        }
        return null;
    }

    //nvr设备序列号
    public static String getNvrSerial(String monitorId) {
        // "ABC123456,2" gives "ABC123456". A value without a comma is returned unchanged.
        return monitorId.contains(",") ? monitorId.split(",")[0] : monitorId;
    }
    //nvr通道号
    public static int getNvrChannelNo(String monitorId) {
        // A value without a comma defaults to channel 1. With a comma, the part after it must
        // parse as an integer.
        int channelNo = 1;
        if (monitorId.contains(",")) {
            String[] arr = monitorId.split(",");
            channelNo = Integer.parseInt(arr[1]);
        }
        return channelNo;
    }
}
