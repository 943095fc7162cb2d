/*
 * Maps MusicInfo songs to rows of the MUSIC_INFO table through greenDAO's AbstractDao. It follows
 * the same pattern as the other DAO: the Properties ordinals give each column's cursor position
 * (offset + ordinal) and bind index (ordinal + 1). The autoincremented _id, held in idInDb, is the
 * only key; bindValues writes songs, readEntity builds or refreshes them, and updateKeyAfterInsert
 * stores the new rowid.
 */
package com.elridex.entity.deviceinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elridex.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC_INFO".
 * ID is not unique: several players may list the same song, told apart by DEVICE_ID.
*/
public class MusicInfoDao extends AbstractDao<MusicInfo, Long> {

    /**
     * Must match the name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "MUSIC_INFO";

    /**
     * Properties of entity MusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and true make idInDb the primary key in the column "_id"; the song's own id is
         * a separate, non-key column.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Singer = new Property(3, String.class, "singer", false, "SINGER");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
    }


    public MusicInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao.
     */
    public MusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without "IF NOT EXISTS ", creating the table when it already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable and none is UNIQUE, so two rows may hold the same ID
        // and DEVICE_ID; a row is found by _id or by a query on those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ID\" TEXT," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"SINGER\" TEXT," + // 3: singer
                "\"DEVICE_ID\" TEXT);"); // 4: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicInfo entity) {
        // Statements can be reused; clearing makes every skipped null field bind as NULL instead
        // of a value left from an earlier song.
        stmt.clearBindings();
 
        // A null idInDb leaves index 1 NULL, so SQLite assigns a new rowid on insert.
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(4, singer);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicInfo entity) {
        // Same binding for Android's SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(4, singer);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the row's _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MusicInfo readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 3 and deviceId from column 6.
        MusicInfo entity = new MusicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // singer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // deviceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MusicInfo entity, int offset) {
        // Refreshes an existing object in place; every field, idInDb included, is overwritten.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSinger(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MusicInfo entity, long rowId) {
        // Stores the rowid of the new row as idInDb and returns it as the key.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MusicInfo entity) {
        // Accepts null; hasKey below does not.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicInfo entity) {
        return entity.getIdInDb() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks MusicInfo objects as changeable in place, as refresh through
        // readEntity(Cursor, MusicInfo, int) needs.
        return true;
    }
    
}
