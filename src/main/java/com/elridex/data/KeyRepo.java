/*
 * Keeps the locally stored dream keys and tracks one "recent" key for the rest of the app. Entity
 * ids and names map to the key's id and name fields, and the remote list comes from KeyApi, while
 * the shared caching and syncing come from BaseRepo. load looks a key up in the local database on
 * a background thread and, when one is found, makes it the recent key. setRecentKey also writes
 * the key's id to shared preferences.
 */
package com.elridex.data;

import com.elridex.data.local.SPreferencesHelper;
import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.KeyApi;
import com.elridex.entity.DreamKey;
import com.elridex.entity.DreamKeyDao;
import com.elridex.entity.tool.MjResponse;
import com.elridex.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class KeyRepo extends BaseRepo<DreamKeyDao, DreamKey, String> {

    /**
     * Starts as an empty DreamKey, so getRecentKey returns a non-null object before any load or
     * set.
     */
    private DreamKey mRecentKey = new DreamKey();

    public KeyRepo() {
        mDao = GreenDaoHelper.getInstance().getDreamKeyDao();
    }

    @Override
    protected String onGetEntityId(DreamKey key) {
        return key.getKeyId();
    }

    @Override
    protected void onSetName(DreamKey key, String name) {
        key.setKeyName(name);
    }

    @Override
    protected Observable<MjResponse<List<DreamKey>>> onGetRemoteDataObservable() {
        return KeyApi.getInstance().getDreamKeyList();
    }

    @Override
    public void save(List<DreamKey> entitys) {
        // Delegates to the three-argument base overload with the same fixed flags on every call.
        save(entitys, false, true);
    }

    /**
     * Returns at once, and mRecentKey changes later on an io thread, so getRecentKey may still
     * return the previous key right after this call. A null id does nothing.
     */
    public void load(String id) {
        if (id != null)
        Observable.just(id)
                .map(new Function<String, DreamKey>() {
                    @Override
                    public DreamKey apply(String keyId) throws Exception {
                        DreamKey dreamKey = mDao.queryBuilder()
                                .where(DreamKeyDao.Properties.KeyId.eq(keyId))
                                .unique();
                        if (dreamKey != null) {
                            KeyRepo.this.mRecentKey = dreamKey;
                        }
                        return dreamKey;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<DreamKey>() {
                    @Override
                    public void accept(DreamKey key) throws Exception {
                        Log.e(TAG , "加载完成: " + key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG , "加载异常", throwable);
                    }
                });
    }

    public DreamKey getRecentKey() {
        return mRecentKey;
    }

    /**
     * Unlike load, this persists the id under SP_RECENT_DREAM_KEY. Passing null clears the field
     * in memory but leaves the stored id as it was.
     */
    public void setRecentKey(DreamKey recentKey) {
        this.mRecentKey = recentKey;
        if (recentKey != null) {
            SPreferencesHelper.saveString("SP_RECENT_DREAM_KEY", recentKey.getKeyId());
        }
    }
}
