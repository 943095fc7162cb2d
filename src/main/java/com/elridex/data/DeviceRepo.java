/*
 * Keeps the user's device list in a local greenDAO table and in an in-memory map, mData, keyed by
 * device id, and exposes RxJava observables over both. Network calls through DeviceApi are checked
 * for result code 1, and any other code throws a ServerException inside the stream. Successful
 * device lists go through save, which replaces both the table and the map. The counting methods
 * build raw SQL with SqlBuilder over the same table, with room id -1 meaning every room, and the
 * private count helper fills total and online numbers into a DeviceCount. Songs for each device
 * are cached in a separate MusicInfo table.
 */
package com.elridex.data;

import android.database.Cursor;

import com.elridex.Constants;
import com.elridex.base.BaseException;
import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.DeviceApi;
import com.elridex.entity.Device;
import com.elridex.entity.DeviceDao;
import com.elridex.entity.Room;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.deviceinfo.MusicInfoDao;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ServerException;
import com.elridex.tool.DbTool;
import com.elridex.tool.DeviceTool;
import com.elridex.util.Log;
import com.elridex.util.SqlBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeviceRepo extends BaseRepo<DeviceDao, Device, String> {
    /**
     * DAO for the per-device song cache; getSongs deletes and refills its rows by device id.
     */
    private MusicInfoDao mMusicInfoDao;

    public DeviceRepo() {
        mDao = GreenDaoHelper.getInstance().getDeviceDao();
        mMusicInfoDao = GreenDaoHelper
                .getInstance()
                .getDaoSession()
                .getMusicInfoDao();
    }

    /**
     * 获取设备当前播放的歌曲或歌曲列表
     *
     * @param remote   是否远程获取最新数据
     * @param deviceId 设备id
     * @return 歌曲或歌曲列表的观察者对象
     */
    public Observable<List<MusicInfo>> getSongs(boolean remote, final String deviceId) {
        Observable<List<MusicInfo>> observable;
        // The cache branch queries the table as soon as getSongs is called, on the caller's
        // thread, while the remote branch does no work until it is subscribed.
        if (remote) {
            observable = DeviceApi
                    .getInstance()
                    .getSongList(deviceId)
                    .map(new Function<MjResponse<List<MusicInfo>>, List<MusicInfo>>() {
                        @Override
                        public List<MusicInfo> apply(MjResponse<List<MusicInfo>> response) throws Exception {
                            // Any code other than 1 becomes a ServerException, so the subscriber
                            // gets onError and the cached rows for the device stay as they were.
                            if (response.getCode() != 1) {
                                throw new ServerException(response.getCode(), response.getMessage());
                            }
                            // Old rows for this device are deleted before the new list is stored,
                            // so the cache mirrors the latest server list instead of accumulating
                            // songs.
                            List<MusicInfo> musicInfoList = response.getData();
                            //noinspection ResultOfMethodCallIgnored
                            mMusicInfoDao.queryBuilder()
                                    .where(MusicInfoDao.Properties.DeviceId.eq(deviceId))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                            // Server entries are stamped with the device id so that the local
                            // branch's DeviceId query finds them next time.
                            int size = musicInfoList.size();
                            for (int i = 0; i < size; i++) {
                                musicInfoList.get(i).setDeviceId(deviceId);
                            }
                            mMusicInfoDao.saveInTx(musicInfoList);
                            return musicInfoList;
                        }
                    });
        } else {
            List<MusicInfo> list = mMusicInfoDao
                    .queryBuilder()
                    .where(MusicInfoDao.Properties.DeviceId.eq(deviceId))
                    .list();
            // An empty cache falls back to the remote branch through a recursive call with remote
            // true; a non-empty cache is emitted once and is not refreshed here.
            if (list.size() > 0) {
                observable = Observable.just(list);
            } else {
                observable = getSongs(true, deviceId);
            }
        }
        return observable;
    }

    /**
     * A null list leaves both the map and the table unchanged.
     */
    @Override
    public synchronized void save(List<Device> deviceList) {
        // One save at a time: refreshes run on several io threads (a reconnect may start more than
        // one), and interleaved deleteAll/saveInTx fail on the unique device id.
        if (deviceList != null) {
            // The map is rebuilt from scratch, so devices missing from the new list drop out of
            // mData; each device gets its typeInt derived from its type string before it is cached
            // and stored.
            mData.clear();
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                Device device = deviceList.get(i);
                device.setTypeInt(DeviceTool.getTypeInt(deviceList.get(i).getType()));
                mData.put(device.getId(), device);
            }
            // A failure in deleteAll is printed and ignored, and the new list is still written.
            try {
                mDao.deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDao.saveInTx(deviceList);
        }
    }

    @Override
    protected String onGetEntityId(Device device) {
        return device.getId();
    }

    @Override
    protected void onSetName(Device entity, String newName) {
        entity.setName(newName);
    }

    @Override
    protected Observable<MjResponse<List<Device>>> onGetRemoteDataObservable() {
        return null;
    }

    /**
     * The TypeInt IN query runs when the stream is subscribed, not when getData is called, because
     * it sits inside map over a just source; it reads only the table, not mData.
     */
    public Observable<List<Device>> getData(final Object[] typeIntArr) {
        return Observable.just(typeIntArr)
                .map(new Function<Object[], List<Device>>() {
                    @Override
                    public List<Device> apply(Object[] typeInts) throws Exception {
                        return mDao.queryBuilder().where(DeviceDao.Properties.TypeInt.in(typeInts)).list();
                    }
                });
    }

    /**
     * 获取各房间内存在的设备类型
     *
     * @param roomList 房间列表
     * @return 各房间设备类型的List的Observable
     */
    public Observable<List<List<DeviceCount>>> getDeviceCount(List<Room> roomList) {
        // Returns one list per room that has at least one device whose type is in
        // Constants.SELECT_DEVICE_TYPEINTS. Rooms without such devices are left out, so positions
        // in the result need not match positions in roomList.
        return Observable.just(roomList).map(new Function<List<Room>, List<List<DeviceCount>>>() {
            @Override
            public List<List<DeviceCount>> apply(List<Room> roomList) throws Exception {
                List<List<DeviceCount>> ret = new ArrayList<>();
                int size = roomList.size();
                for (int roomIdx = 0; roomIdx < size; roomIdx++) {
                    // Room id -1 selects across every room; getRoomId returns an Integer that is
                    // unboxed for this comparison, so it must not be null.
                    Integer roomId = roomList.get(roomIdx).getRoomId();
                    List<DeviceCount> countList = new ArrayList<>();
                    String allTypeSql;
                    if (roomId == -1) {
                        allTypeSql = new SqlBuilder()
                                .select().distinct().columnName(DeviceDao.Properties.TypeInt.columnName)
                                .from(mDao.getTablename())
                                .where().columnName(DeviceDao.Properties.TypeInt.columnName).in(Constants.SELECT_DEVICE_TYPEINTS)
                                .orderBy(DeviceDao.Properties.TypeInt.columnName)
                                .build();
                    } else {
                        allTypeSql = new SqlBuilder()
                                .select().distinct().columnName(DeviceDao.Properties.TypeInt.columnName)
                                .from(mDao.getTablename())
                                .where()
                                .columnName(DeviceDao.Properties.RoomId.columnName).columnValue(roomId).and()
                                .columnName(DeviceDao.Properties.TypeInt.columnName).in(Constants.SELECT_DEVICE_TYPEINTS)
                                .orderBy(DeviceDao.Properties.TypeInt.columnName)
                                .build();
                    }
                    // Each distinct typeInt, in ascending order, becomes one DeviceCount tagged
                    // with the room's id and name; no counts are filled in here.
                    Cursor allTypeCursor = mDao.getDatabase().rawQuery(allTypeSql, new String[0]);
                    if (allTypeCursor.moveToFirst()) {
                        do {
                            DeviceCount deviceCount = new DeviceCount();
                            int typeInt = allTypeCursor.getInt(allTypeCursor.getColumnIndex(DeviceDao.Properties.TypeInt.columnName));
                            deviceCount.setTypeInt(typeInt);
                            deviceCount.setRoomId(roomId);
                            deviceCount.setRoomName(roomList.get(roomIdx).getRoomName());
                            countList.add(deviceCount);
                        } while (allTypeCursor.moveToNext());
                    }
                    allTypeCursor.close();
                    // With two or more types, an extra entry from DeviceTool.createDeviceAll is
                    // put at index 0, e.g. types 3 and 8 give [all, 3, 8]; a room with a single
                    // type gets no such entry.
                    if (countList.size() > 1) {
                        DeviceCount deviceAll = DeviceTool.createDeviceAll();
                        deviceAll.setRoomId(roomId);
                        deviceAll.setRoomName(roomList.get(roomIdx).getRoomName());
                        countList.add(0, deviceAll);
                        ret.add(countList);
                    } else if (countList.size() > 0) {
                        ret.add(countList);
                    }
                }

                return ret;
            }
        });
    }

    /**
     * 获取对应房间ID和类型的设备总数和在线数量
     *
     * @param roomId 房间ID
     * @return 对应房间ID和类型的设备的总数和在线数量
     */
    public Observable<DeviceCount> getDeviceCount(int roomId, String deviceId) {
        // The checks run at subscription: a null device id, or a typeInt of 0 from
        // DeviceTool.getTypeIntById, ends the stream with a BaseException and no value.
        return Observable.create(new ObservableOnSubscribe<DeviceCount>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceCount> emitter) throws Exception {
                if (deviceId == null) {
                    emitter.onError(new BaseException("设备id为空"));
                } else {
                    int typeInt = DeviceTool.getTypeIntById(deviceId);
                    if (typeInt == 0) {
                        emitter.onError(new BaseException("typeInt TYPE_INT_UNKNOWN"));
                    } else {
                        // Only typeInt and the two counts are set; unlike the room-list overload,
                        // room id and name are not set on this DeviceCount.
                        DeviceCount deviceCount = new DeviceCount();
                        deviceCount.setTypeInt(typeInt);
                        DeviceRepo.this.count(roomId, typeInt, deviceCount);
                        emitter.onNext(deviceCount);
                        emitter.onComplete();
                    }
                }
            }
        });

    }

    /**
     * 刷新缓存系统的设备列表，并更新数据库
     *
     * @return 是否成功的观察者对象
     */
    public Observable<Boolean> refresh() {
        //1.判断是否有网络
        boolean remote = checkRemote(true);
        // When checkRemote(true) returns false, no request is made and false is emitted.
        if (remote) {
            return DeviceApi
                    .getInstance()
                    .getDeviceList()
                    .map(new Function<MjResponse<LoginResult>, Boolean>() {
                        @Override
                        public Boolean apply(MjResponse<LoginResult> response) throws Exception {
                            //非成功结果，返回指定异常
                            if (response.getCode() != 1) {
                                // Because of this check, the mapped value is true whenever save is
                                // reached; a failed code reaches the subscriber as an error, not
                                // as false.
                                throw new ServerException(response.getCode(), response.getMessage());
                            }
                            save(response.getData().getDeviceList());
                            return response.getCode() == 1;
                        }
                    });
        } else {
            return Observable.just(false);
        }
    }

    /**
     * 获取房间及对应设备的总数
     *
     * @param remote 是否远程获取最新数据
     * @param roomId 房间ID
     * @return 房间及对应设备在线和总数的List的Observable
     */
    public Observable<List<DeviceCount>> getDeviceCount(boolean remote, final int roomId) {
        //1.判断是否有网络
        boolean isNetAvailable = checkRemote(remote);

        //2.若有刷新数据列表，并更新数据库
        if (isNetAvailable) {
            // The server list is saved first, then flatMap switches to a recursive call with
            // remote false, so the counts are read from the table that save just rewrote.
            return DeviceApi
                    .getInstance()
                    .getDeviceList()
                    .flatMap(new Function<MjResponse<LoginResult>, ObservableSource<List<DeviceCount>>>() {
                        @Override
                        public ObservableSource<List<DeviceCount>> apply(MjResponse<LoginResult> response) throws Exception {
                            //非成功结果，返回指定异常
                            if (response.getCode() != 1) {
                                throw new ServerException(response.getCode(), response.getMessage());
                            }
                            //成功结果，更新数据库设备列表
                            save(response.getData().getDeviceList());
                            //再从本地数据库查询设备数量
                            return getDeviceCount(false, roomId);
                        }
                    });
        } else {
            // Local branch: it finds the distinct types from Constants.DEVICE_COUNT_TYPEINTS
            // present in the given room, or in all rooms for -1, counts each one, then appends
            // entries for the listed types that were not found.
            return Observable.create(new ObservableOnSubscribe<List<DeviceCount>>() {
                @Override
                public void subscribe(ObservableEmitter<List<DeviceCount>> emitter) throws Exception {
                    Log.e(TAG, ">>>>>>>>>getDeviceCount: on thread:" + Thread.currentThread().getName());
                    List<DeviceCount> retDeviceCountList = new ArrayList<>();
                    //查询指定的各个设备类型的在线数量和总数
                    Integer[] allTypeIntArr = Constants.DEVICE_COUNT_TYPEINTS;
                    String allTypeSql;
                    if (roomId == -1) {
                        allTypeSql = new SqlBuilder()
                                .select().distinct().columnName(DeviceDao.Properties.TypeInt.columnName)
                                .from(mDao.getTablename())
                                .where().columnName(DeviceDao.Properties.TypeInt.columnName).in(allTypeIntArr)
                                .orderBy(DeviceDao.Properties.TypeInt.columnName)
                                .build();
                    } else {
                        allTypeSql = new SqlBuilder()
                                .select().distinct().columnName(DeviceDao.Properties.TypeInt.columnName)
                                .from(mDao.getTablename())
                                .where()
                                .columnName(DeviceDao.Properties.RoomId.columnName).columnValue(roomId).and()
                                .columnName(DeviceDao.Properties.TypeInt.columnName).in(allTypeIntArr)
                                .orderBy(DeviceDao.Properties.TypeInt.columnName)
                                .build();
                    }
                    Log.e(TAG, ">>>>>>>>getDeviceCount: allTypeSql:" + allTypeSql);
                    Cursor allTypeCursor = mDao.getDatabase().rawQuery(allTypeSql, new String[0]);

                    if (allTypeCursor.moveToFirst()) {
                        do {
                            DeviceCount deviceCount = new DeviceCount();
                            int typeInt = allTypeCursor.getInt(allTypeCursor.getColumnIndex(DeviceDao.Properties.TypeInt.columnName));
                            deviceCount.setTypeInt(typeInt);
                            Log.e(TAG, "typeInt=" + typeInt);
                            //查询设备数量
                            count(roomId, typeInt, deviceCount);
                            retDeviceCountList.add(deviceCount);
                        } while (allTypeCursor.moveToNext());
                    }
                    allTypeCursor.close();
                    //查询出的设备类型数不等于全部设备类型数，说明有些设备类型的总数为0，则补0总数的类型
                    int allTypeIntLen = allTypeIntArr.length;
                    int retListSize = retDeviceCountList.size();
                    // Padded entries only carry their typeInt, since count is not called for them.
                    // Found types come first in ascending order and missing ones follow in array
                    // order; when nothing was found, every listed type is added in array order.
                    if (retListSize != allTypeIntLen) {
                        if (retDeviceCountList.size() == 0) {
                            for (int i = 0; i < allTypeIntLen; i++) {
                                DeviceCount deviceCount = new DeviceCount();
                                deviceCount.setTypeInt(allTypeIntArr[i]);
                                retDeviceCountList.add(deviceCount);
                            }
                        } else {
                            // For each listed type the inner loop scans the current list. Reaching
                            // the last index without a match appends the type and grows
                            // retListSize, so the next k reaches the new entry, matches and
                            // breaks. With listed types 1, 2, 3 and found types [1, 3], type 2 is
                            // appended after both are scanned, giving [1, 3, 2].
                            for (int i = 0; i < allTypeIntLen; i++) {
                                for (int k = 0; k < retListSize; k++) {
                                    if (retDeviceCountList.get(k).getTypeInt() == allTypeIntArr[i]) {
                                        break;
                                    } else if (k == retListSize - 1) {
                                        DeviceCount deviceCount = new DeviceCount();
                                        deviceCount.setTypeInt(allTypeIntArr[i]);
                                        retDeviceCountList.add(deviceCount);
                                        retListSize++;
                                    }
                                }
                            }
                        }
                    }

                    Log.e(TAG, "--------------查询结果---------");
                    for (DeviceCount deviceCount : retDeviceCountList) {
                        Log.e(TAG, deviceCount.toString());
                    }

                    emitter.onNext(retDeviceCountList);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Runs two COUNT queries, each aliased sum, on the device table. The first gives the total of
     * devices with this typeInt; the second gives those whose State is non-null and not "0", which
     * goes to setOnNumber. A roomId of -1 drops the room condition. A query that returns no row
     * leaves the matching field of deviceCount as it was.
     */
    private void count(int roomId, int typeInt, DeviceCount deviceCount) {
        String sumSql;
        if (roomId == -1) {
            sumSql = new SqlBuilder()
                    .select().count().as("sum")
                    .from()
                    .table(mDao.getTablename())
                    .where().columnName(DeviceDao.Properties.TypeInt.columnName).columnValue(typeInt)
                    .build();
        } else {
            sumSql = new SqlBuilder()
                    .select().count().as("sum")
                    .from(mDao.getTablename())
                    .where()
                    .columnName(DeviceDao.Properties.TypeInt.columnName).columnValue(typeInt).and()
                    .columnName(DeviceDao.Properties.RoomId.columnName).columnValue(roomId)
                    .build();
        }
        Cursor sumCursor = mDao.getDatabase().rawQuery(sumSql, null);
        if (sumCursor.moveToFirst()) {
            int sum = sumCursor.getInt(sumCursor.getColumnIndex("sum"));
            deviceCount.setSumNumber(sum);
            Log.e(TAG, "sum=" + sum);
        }
        sumCursor.close();

        String onSql;
        if (roomId == -1) {
            onSql = new SqlBuilder()
                    .select().count().as("sum")
                    .from(mDao.getTablename())
                    .where().columnName(DeviceDao.Properties.TypeInt.columnName).columnValue(typeInt).and()
                    .not().columnName(DeviceDao.Properties.State.columnName).columnValue("0").and()
                    .columnName(DeviceDao.Properties.State.columnName).isNotNull()
                    .build();
        } else {
            onSql = new SqlBuilder()
                    .select().count().as("sum")
                    .from(mDao.getTablename())
                    .where().columnName(DeviceDao.Properties.TypeInt.columnName).columnValue(typeInt).and()
                    .not().columnName(DeviceDao.Properties.State.columnName).columnValue("0").and()
                    .columnName(DeviceDao.Properties.State.columnName).isNotNull().and()
                    .columnName(DeviceDao.Properties.RoomId.columnName).columnValue(roomId)
                    .build();
        }
        // Each cursor is closed after its single row is read, before the next query or the return.
        Cursor onCursor = mDao.getDatabase().rawQuery(onSql, null);
        if (onCursor.moveToFirst()) {
            int onNum = onCursor.getInt(onCursor.getColumnIndex("sum"));
            deviceCount.setOnNumber(onNum);
            Log.e(TAG, "on=" + deviceCount.getOnNumber());
        }
        onCursor.close();
    }

    /**
     * Filters on the raw type string rather than typeInt and reads only the table; a null type or
     * room emits an empty list, and room -1 means all rooms.
     */
    @Deprecated
    public Observable<List<Device>> getDevices(final String type, final Integer roomId) {
        return Observable.create(new ObservableOnSubscribe<List<Device>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Device>> emitter) throws Exception {
                if (type != null && roomId != null) {
                    if (roomId == -1) {
                        emitter.onNext(mDao.queryBuilder()
                                .where(DeviceDao.Properties.Type.eq(type))
                                .list());
                    } else {
                        emitter.onNext(mDao
                                .queryBuilder()
                                .where(DeviceDao.Properties.Type.eq(type),
                                        DeviceDao.Properties.RoomId.eq(roomId))
                                .list());
                    }
                } else {
                    emitter.onNext(new ArrayList<Device>(0));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * 指定分类和房间
     *
     * @param typeInt 设备分类
     * @param roomId  房间ID
     * @return 用户全部设备列表的观察者对象
     */
    public Observable<List<Device>> getDevices(final Integer typeInt, final Integer roomId) {
        // Both arguments must be non-null for a lookup; the query itself, with mData passed in, is
        // done by DbTool.getDevices, so how room and type are matched is decided there.
        return Observable.create(new ObservableOnSubscribe<List<Device>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Device>> emitter) throws Exception {
                if (typeInt != null && roomId != null) {
                    emitter.onNext(DbTool.getDevices(mDao, roomId, typeInt, mData));
                } else {
                    emitter.onNext(new ArrayList<Device>(0));
                }
                emitter.onComplete();
            }
        });

    }

    /**
     * 指定房间
     *
     * @param roomId 房间ID
     * @return 用户全部设备列表的观察者对象
     */
    public Observable<List<Device>> getDevices(final Integer roomId) {

        // Same lookup as the overload above but with a null typeInt; a null room id emits an empty
        // list.
        return Observable.create(new ObservableOnSubscribe<List<Device>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Device>> emitter) throws Exception {
                if (roomId == null) {
                    emitter.onNext(new ArrayList<Device>(0));
                } else {
                    emitter.onNext(DbTool.getDevices(mDao, roomId, null, mData));
                }
                emitter.onComplete();
            }
        });

    }

    /**
     * 将指定房间ID的设备移出该房间（房间ID置为0）
     *
     * @param roomId 房间ID
     */
    public void delete(Integer roomId) {
        // Moves every device of the room to room 0 in one transaction, and a null id or an empty
        // room does nothing. This method writes the entities it loads from the DAO and does not
        // look anything up in mData.
        if (roomId != null) {
            List<Device> devices = mDao.queryBuilder()
                    .where(DeviceDao.Properties.RoomId.eq(roomId))
                    .list();
            if (devices.size() != 0) {
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    devices.get(i).setRoomId(0);
                }
                mDao.updateInTx(devices);
            }
        }
    }

    /**
     * The id may join several device ids with ':', e.g. "a:b" covers "a" and "b". Each one is
     * looked up with getData2, and ids that give null are skipped. Every device found gets the
     * passed device's room, and all are written in one updateInTx; the passed object itself is not
     * written.
     */
    public void updateRoom(final Device device) {
        String combineIds = device.getId();
        String[] ids = combineIds.split(":");
        List<Device> updateDevices = new ArrayList<>(ids.length);
        for (int i = 0; i < ids.length; i++) {
            Device cached = getData2(ids[i]);
            if (cached != null) {
                cached.setRoomId(device.getRoomId());
                updateDevices.add(cached);
            }
        }
        mDao.updateInTx(updateDevices);
    }


    /**
     * 更新设备的房间ID
     *
     * @param deviceList 设备列表
     * @param roomId     房间ID
     */
    public void update(List<Device> deviceList, Integer roomId) {
        // Both the passed objects and any separate cached copy in mData get the new room, so the
        // map and the table agree; only the passed list is written. A null list or room does
        // nothing.
        if (deviceList != null && roomId != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                Device device = deviceList.get(i);
                device.setRoomId(roomId);
                Device cached = mData.get(device.getId());
                if (cached != null) {
                    cached.setRoomId(roomId);
                }
            }
            mDao.updateInTx(deviceList);
        }
    }

    /**
     * 更新指定deviceId设备所在的房间
     *
     * @param roomId   房间ID
     * @param deviceId 设备ID
     */
    public void updateDeviceRoom(String deviceId, Integer roomId) {
        if (deviceId != null && roomId != null) {
            // Only devices already in mData are moved; an unknown id is ignored and nothing is
            // written.
            Device device = mData.get(deviceId);
            if (device != null) {
                device.setRoomId(roomId);
                mDao.update(device);
            }
        }
    }

    /**
     * 获取有密码绑定的门锁
     *
     * @return 有密码绑定的门锁列表
     */
    public List<Device> getDoorLocksWithBind() {
        // Reads only the cached map, not the table. A device qualifies only with typeInt 8 and
        // with both bindId and pwd non-null.
        List<Device> ret = new ArrayList<>();
        Set<String> keys = mData.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            Device device = mData.get(iterator.next());
            //typeInt 8 为门锁
            if (device.getTypeInt() == 8
                    && device.getBindId() != null
                    && device.getPwd() != null) {
                ret.add(device);
            }
        }

        return ret;
    }
}
