package com.elridex.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.elridex.entity.deviceinfo.MusicInfoDao;
import com.elridex.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs, creates and drops their tables, and opens
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising it makes an existing database go through onUpgrade on the next open (DevOpenHelper
     * then drops every table and recreates it).
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity's DAO must be added here, in dropAllTables and in the constructor, or its
        // table or config will be missing.
        DeviceDao.createTable(db, ifNotExists);
        MusicInfoDao.createTable(db, ifNotExists);
        DreamKeyDao.createTable(db, ifNotExists);
        ExecuteDao.createTable(db, ifNotExists);
        LogInfoDao.createTable(db, ifNotExists);
        PersonalizedDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        SceneDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceDao.dropTable(db, ifExists);
        MusicInfoDao.dropTable(db, ifExists);
        DreamKeyDao.dropTable(db, ifExists);
        ExecuteDao.dropTable(db, ifExists);
        LogInfoDao.dropTable(db, ifExists);
        PersonalizedDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        SceneDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database for writing at once, which runs onCreate or onUpgrade now; an upgrade
        // deletes all stored data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO that DaoSession asks for must be registered here, or the session's constructor
     * finds no config for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(MusicInfoDao.class);
        registerDaoClass(DreamKeyDao.class);
        registerDaoClass(ExecuteDao.class);
        registerDaoClass(LogInfoDao.class);
        registerDaoClass(PersonalizedDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(SceneDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so the same row returns the same
        // object within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so creating a table that already exists fails.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a missing table does not stop the upgrade; onCreate then
            // rebuilds the current schema with empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
