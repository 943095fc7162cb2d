/*
 * Maps User objects to rows of the USER table through greenDAO's AbstractDao, which calls these
 * methods when it saves, loads and refreshes users. The Properties ordinals fix the column order
 * that createTable, both bindValues overloads and both readEntity methods share: a column at
 * ordinal n is read at cursor column offset + n and bound at statement index n + 1. The _id
 * column, held in idInDb, is the key: getKey and hasKey read it, and updateKeyAfterInsert writes
 * it back after an insert.
 */
package com.elridex.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
 * USER_PHONE is UNIQUE, so insertOrReplace of a user with a known phone replaces its row.
 * token, ysToken, commonScenesId and keyId are not stored.
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * First argument is the ordinal (cursor column offset + 0, bind index 1); true marks the
         * primary key, mapped to the column "_id".
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property UserPhone = new Property(1, String.class, "userPhone", false, "USER_PHONE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property Jurisdiction = new Property(4, Integer.class, "jurisdiction", false, "JURISDICTION");
        public final static Property HeadImage = new Property(5, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property UnionId = new Property(6, String.class, "unionId", false, "UNION_ID");
        public final static Property DoorBellID = new Property(7, String.class, "doorBellID", false, "DOOR_BELL_ID");
        /**
         * The only primitive property, so its column is declared NOT NULL and holds 0 or 1.
         */
        public final static Property DoorBellAlarm = new Property(8, boolean.class, "doorBellAlarm", false, "DOOR_BELL_ALARM");
        public final static Property LastIntoRoomId = new Property(9, Integer.class, "lastIntoRoomId", false, "LAST_INTO_ROOM_ID");
        public final static Property ExecuteSceneId = new Property(10, String.class, "executeSceneId", false, "EXECUTE_SCENE_ID");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with a NULL id gets a
        // new one. In SQLite several rows may still hold a NULL USER_PHONE despite UNIQUE. Column
        // order here must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"USER_PHONE\" TEXT UNIQUE ," + // 1: userPhone
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PWD\" TEXT," + // 3: pwd
                "\"JURISDICTION\" INTEGER," + // 4: jurisdiction
                "\"HEAD_IMAGE\" TEXT," + // 5: headImage
                "\"UNION_ID\" TEXT," + // 6: unionId
                "\"DOOR_BELL_ID\" TEXT," + // 7: doorBellID
                "\"DOOR_BELL_ALARM\" INTEGER NOT NULL ," + // 8: doorBellAlarm
                "\"LAST_INTO_ROOM_ID\" INTEGER," + // 9: lastIntoRoomId
                "\"EXECUTE_SCENE_ID\" TEXT);"); // 10: executeSceneId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements can be reused across entities, and null fields below are skipped rather than
        // bound; clearing first makes each skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null idInDb leaves parameter 1 as NULL, so SQLite picks the rowid on insert.
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(2, userPhone);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }
 
        // Integer fields are widened to long; bindLong is the only integer bind.
        Integer jurisdiction = entity.getJurisdiction();
        if (jurisdiction != null) {
            stmt.bindLong(5, jurisdiction);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(6, headImage);
        }
 
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(7, unionId);
        }
 
        String doorBellID = entity.getDoorBellID();
        if (doorBellID != null) {
            stmt.bindString(8, doorBellID);
        }
 
        // Always bound, true as 1 and false as 0, to satisfy the NOT NULL column.
        stmt.bindLong(9, entity.getDoorBellAlarm() ? 1L: 0L);
 
        Integer lastIntoRoomId = entity.getLastIntoRoomId();
        if (lastIntoRoomId != null) {
            stmt.bindLong(10, lastIntoRoomId);
        }
 
        String executeSceneId = entity.getExecuteSceneId();
        if (executeSceneId != null) {
            stmt.bindString(11, executeSceneId);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(2, userPhone);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }
 
        Integer jurisdiction = entity.getJurisdiction();
        if (jurisdiction != null) {
            stmt.bindLong(5, jurisdiction);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(6, headImage);
        }
 
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(7, unionId);
        }
 
        String doorBellID = entity.getDoorBellID();
        if (doorBellID != null) {
            stmt.bindString(8, doorBellID);
        }
 
        stmt.bindLong(9, entity.getDoorBellAlarm() ? 1L: 0L);
 
        Integer lastIntoRoomId = entity.getLastIntoRoomId();
        if (lastIntoRoomId != null) {
            stmt.bindLong(10, lastIntoRoomId);
        }
 
        String executeSceneId = entity.getExecuteSceneId();
        if (executeSceneId != null) {
            stmt.bindString(11, executeSceneId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The offset lets the row start inside a wider cursor: with offset 3, userPhone is read
        // from column 4 and executeSceneId from column 13.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userPhone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pwd
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // jurisdiction
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // doorBellID
            cursor.getShort(offset + 8) != 0, // doorBellAlarm
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lastIntoRoomId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // executeSceneId
        );
        // The doorBellAlarm argument has no null check because its column is NOT NULL; any
        // non-zero value reads as true.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, id included, from the cursor row at offset.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJurisdiction(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeadImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDoorBellID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDoorBellAlarm(cursor.getShort(offset + 8) != 0);
        entity.setLastIntoRoomId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExecuteSceneId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id here; it is stored on the
        // entity and also returned as its key.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getIdInDb() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks User objects as changeable in place, which the refresh path through
        // readEntity(Cursor, User, int) uses.
        return true;
    }
    
}
