/*
 * Builds one greenDAO session over the local database file named by DB_NAME and hands out its
 * per-entity DAOs, so callers share a single session. The constructor opens the database through
 * DaoMaster.DevOpenHelper with a password, wraps it in a DaoMaster and keeps the new session, and
 * every getter reads from that session. clearUserData wipes the rows of every DAO the session
 * knows. clearInstance only drops the cached singleton, so the next getInstance builds a fresh
 * helper and session.
 */
package com.elridex.data.local.db;

import com.elridex.MyApp;
import com.elridex.entity.DaoMaster;
import com.elridex.entity.DaoSession;
import com.elridex.entity.DeviceDao;
import com.elridex.entity.DreamKeyDao;
import com.elridex.entity.LogInfoDao;
import com.elridex.entity.PersonalizedDao;
import com.elridex.entity.RoomDao;
import com.elridex.entity.SceneDao;
import com.elridex.entity.UserDao;
import com.elridex.util.Log;

import java.util.Collection;
import java.util.Iterator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper {
    private static GreenDaoHelper ourInstance;
    private DaoSession mDaoSession;
    private static final String TAG = "GreenDaoHelper";
    private final String DB_NAME = "smart-mini";

    public static GreenDaoHelper getInstance() {
        // Created lazily on first call; after clearInstance the next call constructs a new helper
        // and reopens the database.
        if (ourInstance == null) {
            ourInstance = new GreenDaoHelper();
        }
        return ourInstance;
    }

    private GreenDaoHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApp.get(), DB_NAME);

        Database db = helper.getEncryptedReadableDb("DB_PASSWORD_PLACEHOLDER");
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    public DeviceDao getDeviceDao() {
        return mDaoSession.getDeviceDao();
    }

    public DreamKeyDao getDreamKeyDao() {
        return mDaoSession.getDreamKeyDao();
    }

    public RoomDao getRoomDao() {
        return mDaoSession.getRoomDao();
    }

    /**
     * Returns the LogInfo DAO even though the getter is named for the journal.
     */
    public LogInfoDao getJournalDao() {
        return mDaoSession.getLogInfoDao();
    }

    public PersonalizedDao getPersonalizedDao() {
        return mDaoSession.getPersonalizedDao();
    }

    public SceneDao getSceneDao() {
        return mDaoSession.getSceneDao();
    }

    public UserDao getUserDao() {
        return mDaoSession.getUserDao();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * 清理不同于当前登录账号或家庭的数据库数据
     */
    public void clearUserData() {
        Log.d(TAG, "clearInstance: 正在清理不同于当前登录账号或家庭的数据库数据................");
        // deleteAll runs on each DAO in turn with no transaction around the loop, so an exception
        // part way leaves the earlier tables already emptied.
        Collection<AbstractDao<?, ?>> allDaos = mDaoSession.getAllDaos();
        Iterator<AbstractDao<?, ?>> iterator = allDaos.iterator();
        while (iterator.hasNext()){
            iterator.next().deleteAll();
        }
    }

    /**
     * 单例清理
     */
    public void clearInstance(){
        // Only the static reference is dropped. A session or DAOs callers already hold stay
        // usable, and no rows are removed.
        ourInstance = null;
    }
}
