/*
 * Generic repository that mirrors greenDAO entities in a synchronized in-memory map keyed by each
 * entity's id. Subclasses supply how to read the id, how to rename an entity and how to fetch the
 * list remotely. Single-entity writes update the map first and then the DAO, while list saves can
 * replace the map, the table, or both. Local reads come from the map and fall back to the database
 * when the map is empty. A remote result is saved before it is passed on, and remote requests
 * become local reads when there is no network or no login.
 */
package com.elridex.data;

import com.elridex.MyApp;
import com.elridex.base.BaseException;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ServerException;
import com.elridex.util.Log;
import com.elridex.util.RuntimeReceiver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseRepo<DAO extends AbstractDao, ENTITY, IDTYPE> {
    protected DAO mDao;
    /**
     * Resolves to the runtime subclass's simple name, so a CameraRepo instance logs under
     * "CameraRepo".
     */
    protected final String TAG = getClass().getSimpleName();//tag
    //实体类,key=id
    protected Map<IDTYPE, ENTITY> mData = Collections.synchronizedMap(new HashMap<IDTYPE, ENTITY>());

    /**
     * 更新名称
     */
    public void updateName(final IDTYPE id, final String name) {
        // A null id or name is ignored, and so is an id not present in memory, so only cached
        // entities can be renamed and written back.
        if (id == null || name == null)
            return;
        //匹配id
        ENTITY data = mData.get(id);
        if (data != null) {
            //校正名字
            onSetName(data, name);
            //同步数据库
            mDao.update(data);
        }
    }

    /**
     * 数据删除
     */
    public void delete(IDTYPE id) {
        if (id != null) {
            //匹配id
            ENTITY data = mData.get(id);
            if (data != null) {
                // The map entry is removed first; the database row is deleted only when a DAO is
                // present.
                mData.remove(id);//内存删除
                if (mDao != null)
                    mDao.delete(data);//DB删除
            }
        }
    }

    /**
     * 数据更新
     *
     * @param data 实体
     */
    public void update(ENTITY data) {
        // A null id skips both memory and database. Unlike insert, this uses the DAO's update,
        // which expects the row to exist already.
        if (data != null && onGetEntityId(data) != null) {
            //添加到内存
            mData.put(onGetEntityId(data), data);
            //同步到Db
            mDao.update(data);
        }
    }

    /**
     * 保存新增数据
     *
     * @param data 实体
     */
    public void insert(ENTITY data) {
        if (data != null && onGetEntityId(data) != null) {
            //添加到内存
            mData.put(onGetEntityId(data), data);
            //同步到Db
            mDao.insertOrReplace(data);
        }
    }

    /**
     * 保存
     */
    public void save(List<ENTITY> data) {
        //默认保存到Db
        save(data, true);
    }


    /**
     * save(List) dispatches here, so a subclass overriding this form changes what save(List) and
     * the remote fetch do. By default, memory is always replaced and the database is replaced only
     * when append is true.
     */
    public void save(List<ENTITY> data, boolean append) {
        //默认保存到内存
        save(data, true, append);
    }

    /**
     * 保存
     */
    public void save(List<ENTITY> data, boolean clearAndAddToMemory, boolean append) {
        if (data == null)
            return;
        //添加到内存
        if (clearAndAddToMemory) {
            // Holding the map's own lock makes clear-and-refill a single step for other
            // synchronized map calls, so readers never see a half-filled map.
            synchronized (mData) {
                mData.clear();//清空内存
                //刷新到内存
                for (ENTITY entity : data) {
                    mData.put(onGetEntityId(entity), entity);
                }
            }
        }
        //保存到Db
        if (append && mDao != null) {
            // Append true wipes the table before writing, so saving a list of 3 leaves exactly
            // those 3 rows. A failing deleteAll is only printed, and saveInTx still runs as one
            // transaction.
            try {
                mDao.deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDao.saveInTx(data);
        }
    }

    /**
     * 加载数据库
     */
    public void load() {
        Observable.create(new ObservableOnSubscribe<List<ENTITY>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ENTITY>> e) throws Exception {
                // Passing append false refills memory from the query without writing the same rows
                // back to the database.
                List<ENTITY> entities = mDao.queryBuilder().build().list();
                //保存数据
                save(entities, true, false);
                e.onNext(entities);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<ENTITY>>() {
                    @Override
                    public void accept(List<ENTITY> data) throws Exception {
                        Log.e(TAG, "加载完成: size=" + data.size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "加载异常", throwable);
                    }
                });
    }

    /**
     * 返回内存数据(单个)
     */
    public Observable<ENTITY> getData(final IDTYPE id) {
        // The map lookup happens at subscription time, not when getData is called. A missing id
        // ends the stream with a BaseException that carries the id.
        return Observable.create(new ObservableOnSubscribe<ENTITY>() {
            @Override
            public void subscribe(ObservableEmitter<ENTITY> e) throws Exception {
                ENTITY data = mData.get(id);
                if (data != null) {
                    e.onNext(data);
                    e.onComplete();
                } else {
                    e.onError(new BaseException("无房间信息:" + id));
                }
            }
        });
    }

    /**
     * 返回内存数据(单个)
     */
    public ENTITY getData2(final IDTYPE id) {
        return mData.get(id);
    }

    /**
     * 返回内存数据
     */
    public List<ENTITY> getData() {
        // The list is a copy, so callers can change it without touching the cache.
        return new ArrayList<>(mData.values());
    }

    public Observable<List<ENTITY>> getRemoteData() {
        return onGetRemoteDataObservable()
                .map(new Function<MjResponse<List<ENTITY>>, List<ENTITY>>() {
                    @Override
                    public List<ENTITY> apply(MjResponse<List<ENTITY>> httpResult) throws Exception {
                        // Only code 1 counts as success, and its data is saved before being
                        // returned. Any other code, for example 0, becomes a ServerException with
                        // the response's code and message.
                        switch (httpResult.getCode()) {
                            case 1:
                                //保存数据
                                save(httpResult.getData());
                                return httpResult.getData();
                            default:
                                throw new ServerException(httpResult.getCode(), httpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * 返回远程、内存或Db数据
     */
    public Observable<List<ENTITY>> getData(boolean remote) {
        // A remote request can be downgraded here, so a caller asking for remote data may receive
        // the cached or database list instead.
        remote = checkRemote(remote);
        if (remote) {
            return onGetRemoteDataObservable()
                    .map(new Function<MjResponse<List<ENTITY>>, List<ENTITY>>() {
                        @Override
                        public List<ENTITY> apply(MjResponse<List<ENTITY>> httpResult) throws Exception {
                            switch (httpResult.getCode()) {
                                case 1:
                                    //保存数据
                                    save(httpResult.getData());
                                    return httpResult.getData();
                                default:
                                    throw new ServerException(httpResult.getCode(), httpResult.getMessage());
                            }
                        }
                    });
        } else {
            return Observable.create(new ObservableOnSubscribe<List<ENTITY>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ENTITY>> e) throws Exception {
                    List<ENTITY> list = new ArrayList<>(mData.values());
                    //如果内存无数据,则读取db并恢复内存数据
                    if (list.size() == 0) {
                        list = mDao.queryBuilder().list();
                        //恢复内存
                        if (list.size() > 0)
                            save(list, false);
                    }
                    e.onNext(list);
                    e.onComplete();
                }
            });
        }
    }

    /***
     * 获取远程
     */
    protected abstract Observable<MjResponse<List<ENTITY>>> onGetRemoteDataObservable();

    /***
     * 获取实体id
     */
    protected abstract IDTYPE onGetEntityId(ENTITY data);

    protected abstract void onSetName(ENTITY data, String name);

    /***
     * 清除数据
     */
    public void clear() {
        Log.d(TAG, "clearInstance: 清理不同于当前登录用户的内存数据..........");
        mData.clear();
    }

    /**
     * Only a true request can be switched off, and it stays true only when both the network flag
     * and the login state hold.
     */
    protected boolean checkRemote(boolean remote) {
        if (remote && (!RuntimeReceiver.sNetWorkValid || !MyApp.get().isLoginSuccess)) {
            Log.e(TAG, ">>>>>>>>>>>>>>无网络、未登录,拒绝远程请求");
            remote = false;
        }
        return remote;
    }
}
