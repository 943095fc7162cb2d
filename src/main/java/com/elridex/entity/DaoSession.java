/*
 * Builds one greenDAO session that owns nine DAOs, one each for Device, MusicInfo, DreamKey,
 * Execute, LogInfo, Personalized, Room, Scene and User. The constructor clones each template
 * DaoConfig from the map, gives each clone its own identity scope of the requested type, creates
 * each DAO bound to this session, and registers each DAO under its entity class. clear() empties
 * all nine identity scopes, and the getters return the same DAO instances for the whole life of
 * the session.
 */
package com.elridex.entity;

import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.deviceinfo.MusicInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceDaoConfig;
    private final DaoConfig musicInfoDaoConfig;
    private final DaoConfig dreamKeyDaoConfig;
    private final DaoConfig executeDaoConfig;
    private final DaoConfig logInfoDaoConfig;
    private final DaoConfig personalizedDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig sceneDaoConfig;
    private final DaoConfig userDaoConfig;

    private final DeviceDao deviceDao;
    private final MusicInfoDao musicInfoDao;
    private final DreamKeyDao dreamKeyDao;
    private final ExecuteDao executeDao;
    private final LogInfoDao logInfoDao;
    private final PersonalizedDao personalizedDao;
    private final RoomDao roomDao;
    private final SceneDao sceneDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning lets this session's identity scope live in its own config instead of in the
        // shared template, so sessions built from the same map do not share cached entities. The
        // map must hold an entry for each DAO class; a missing entry makes get return null, and
        // clone then throws a NullPointerException.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        musicInfoDaoConfig = daoConfigMap.get(MusicInfoDao.class).clone();
        musicInfoDaoConfig.initIdentityScope(type);

        dreamKeyDaoConfig = daoConfigMap.get(DreamKeyDao.class).clone();
        dreamKeyDaoConfig.initIdentityScope(type);

        executeDaoConfig = daoConfigMap.get(ExecuteDao.class).clone();
        executeDaoConfig.initIdentityScope(type);

        logInfoDaoConfig = daoConfigMap.get(LogInfoDao.class).clone();
        logInfoDaoConfig.initIdentityScope(type);

        personalizedDaoConfig = daoConfigMap.get(PersonalizedDao.class).clone();
        personalizedDaoConfig.initIdentityScope(type);

        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        sceneDaoConfig = daoConfigMap.get(SceneDao.class).clone();
        sceneDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope. Passing this links
        // each DAO back to the session.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        musicInfoDao = new MusicInfoDao(musicInfoDaoConfig, this);
        dreamKeyDao = new DreamKeyDao(dreamKeyDaoConfig, this);
        executeDao = new ExecuteDao(executeDaoConfig, this);
        logInfoDao = new LogInfoDao(logInfoDaoConfig, this);
        personalizedDao = new PersonalizedDao(personalizedDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        sceneDao = new SceneDao(sceneDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registering under the entity class lets the generic session methods of
        // AbstractDaoSession, such as insert(entity), find the right DAO from the object's class.
        registerDao(Device.class, deviceDao);
        registerDao(MusicInfo.class, musicInfoDao);
        registerDao(DreamKey.class, dreamKeyDao);
        registerDao(Execute.class, executeDao);
        registerDao(LogInfo.class, logInfoDao);
        registerDao(Personalized.class, personalizedDao);
        registerDao(Room.class, roomDao);
        registerDao(Scene.class, sceneDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Drops the cached entity instances in every scope, so later loads build fresh objects from
     * the database instead of returning earlier ones.
     */
    public void clear() {
        deviceDaoConfig.clearIdentityScope();
        musicInfoDaoConfig.clearIdentityScope();
        dreamKeyDaoConfig.clearIdentityScope();
        executeDaoConfig.clearIdentityScope();
        logInfoDaoConfig.clearIdentityScope();
        personalizedDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        sceneDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public MusicInfoDao getMusicInfoDao() {
        return musicInfoDao;
    }

    public DreamKeyDao getDreamKeyDao() {
        return dreamKeyDao;
    }

    public ExecuteDao getExecuteDao() {
        return executeDao;
    }

    public LogInfoDao getLogInfoDao() {
        return logInfoDao;
    }

    public PersonalizedDao getPersonalizedDao() {
        return personalizedDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public SceneDao getSceneDao() {
        return sceneDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
