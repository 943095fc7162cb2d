/*
 * Caches camera device objects in memory keyed by device serial. Alongside them it keeps a
 * separate map of Device details keyed by id and a set of cover image names read from disk. Its
 * override of the list save works only on the in-memory map, so inherited save(List) calls merge
 * into memory without touching a database. Covers are loaded asynchronously by loadCovers and then
 * checked by name through isCoverExist.
 */
package com.elridex.data;

import com.elridex.entity.Device;
import com.elridex.entity.tool.MjResponse;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

public class CameraRepo extends BaseRepo<AbstractDao, EZDeviceInfo, String> {
    //接口信息
    private Map<String, Device> mInfos = new HashMap<>();
    //摄像头封面
    private Set<String> mCovers = new HashSet<>();

    /**
     * 获取摄像头信息
     */
    public Device getInfo(String devSerial) {
        return mInfos.get(devSerial);
    }

    /**
     * 保存摄像头信息
     */
    public void saveInfo(List<Device> info) {
        // A null list leaves the existing info untouched. Otherwise the map is replaced, and when
        // ids repeat the later entry wins.
        if (info != null) {
            mInfos.clear();//清空
            int size = info.size();
            for (int i = 0; i < size; i++) {
                mInfos.put(info.get(i).getId(), info.get(i));
            }
        }
    }

    /**
     * 保存摄像头信息
     */
    public void saveInfo(String devSerial, String name) {
        if (devSerial == null || name == null)
            return;
        Device device = mInfos.get(devSerial);
        // An unknown serial gets a new Device holding only id and name. A known one keeps its
        // other fields and changes only its name.
        if (device == null) {
            device = new Device();
            device.setId(devSerial);
            device.setName(name);
            mInfos.put(devSerial, device);
        } else {
            device.setName(name);
        }
    }

    @Override
    public void save(List<EZDeviceInfo> data, boolean append) {
        // Append false replaces the cache. Append true overwrites entries with matching serials
        // and keeps all others.
        if (!append)
            mData.clear();//清空
        int size = data.size();
        for (int i = 0; i < size; i++) {
            mData.put(data.get(i).getDeviceSerial(), data.get(i));
        }
    }

    @Override
    protected String onGetEntityId(EZDeviceInfo data) {
        return data.getDeviceSerial();
    }

    @Override
    protected void onSetName(EZDeviceInfo data, String name) {

    }

    @Override
    protected Observable<MjResponse<List<EZDeviceInfo>>> onGetRemoteDataObservable() {
        return null;
    }

    public boolean isCoverExist(String imagName) {
        return mCovers.contains(imagName);
    }

    public void loadCovers() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                //读取摄像头封面
                String directory = FileUtil.getFilePath("SmartCenter/Video/Ys/Cover/", null);
                File file = new File(directory);//获得文件目录
                // list() returns bare file names, and the text from the last dot onward is
                // dropped, so cam01.jpg is stored as cam01. A name with no dot makes substring
                // throw, which ends the stream in the error consumer.
                String[] filename = file.list();
                //将文件名(去掉后缀)加入封面集合
                for (int i = 0; i < filename.length; i++) {
                    String name = filename[i].substring(0, filename[i].lastIndexOf("."));
                    mCovers.add(name);
                }
                // Emits whether any cover is known. The set is not cleared here, so repeated loads
                // only add names.
                e.onNext(mCovers.size() > 0);
                e.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasCover) throws Exception {
                        Log.d(TAG, ">>>>>>>>>>>加载摄像头封面成功？: " + hasCover);
                        if (hasCover) {
                            Log.d(TAG, "摄像头封面: " + mCovers);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
