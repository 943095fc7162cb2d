/*
 * Maps LogInfo objects to rows of the LOG_INFO table and back. The table has thirteen columns: the
 * first seven hold fields that LogInfo declares itself, and the last six (type, devId, sort,
 * standard, time, week) hold fields it inherits from Trigger. Each Properties ordinal n is column
 * n, bind index n+1 and cursor column offset+n, so the schema, both bindValues overloads and both
 * readEntity methods must change together. executeList is transient: it is never bound or read
 * here, so the related Execute rows have to be fetched from EXECUTE by this ID separately.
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
 * DAO for table "LOG_INFO".
 * ID is UNIQUE, so insertOrReplace of a log with a known id replaces its row.
 * executeList is stored apart, in EXECUTE.
*/
public class LogInfoDao extends AbstractDao<LogInfo, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "LOG_INFO";

    /**
     * Properties of entity LogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to _id and gives this DAO its Long key
         * type.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        /**
         * The log id; its column is UNIQUE, and the ID column of EXECUTE holds this same value for
         * the log's execute rows.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property LogType = new Property(2, Integer.class, "logType", false, "LOG_TYPE");
        /**
         * Milliseconds stored in a 64-bit INTEGER, so a full long timestamp fits without loss.
         */
        public final static Property ExecuteTime = new Property(3, Long.class, "executeTime", false, "EXECUTE_TIME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property RecordId = new Property(5, String.class, "recordId", false, "RECORD_ID");
        public final static Property ControlType = new Property(6, Integer.class, "controlType", false, "CONTROL_TYPE");
        /**
         * The first of the six columns for fields inherited from Trigger: Type is ordinal 7 and
         * binds at index 8, through Week at ordinal 12 and index 13.
         */
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property DevId = new Property(8, String.class, "devId", false, "DEV_ID");
        public final static Property Sort = new Property(9, Integer.class, "sort", false, "SORT");
        public final static Property Standard = new Property(10, String.class, "standard", false, "STANDARD");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Week = new Property(12, String.class, "week", false, "WEEK");
    }


    public LogInfoDao(DaoConfig config) {
        super(config);
    }
    
    public LogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has LOG_INFO.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the rowid and is assigned by SQLite when left unbound; ID
        // TEXT UNIQUE makes a plain insert of a second log with the same id fail.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"LOG_TYPE\" INTEGER," + // 2: logType
                "\"EXECUTE_TIME\" INTEGER," + // 3: executeTime
                "\"PHONE\" TEXT," + // 4: phone
                "\"RECORD_ID\" TEXT," + // 5: recordId
                "\"CONTROL_TYPE\" INTEGER," + // 6: controlType
                "\"TYPE\" INTEGER," + // 7: type
                "\"DEV_ID\" TEXT," + // 8: devId
                "\"SORT\" INTEGER," + // 9: sort
                "\"STANDARD\" TEXT," + // 10: standard
                "\"TIME\" TEXT," + // 11: time
                "\"WEEK\" TEXT);"); // 12: week
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds each of the thirteen fields at its ordinal plus one; a null field is skipped and is
     * stored as NULL, so nulls in the Trigger fields of a device or scene log cost nothing.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LogInfo entity) {
        // The statement is reused, so clearing first stops one log's values, for example the
        // Trigger fields of a linkage log, from being stored with the next log whose fields are
        // null.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        // A new log has null idInDb, so index 1 stays NULL and SQLite picks the rowid.
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer logType = entity.getLogType();
        if (logType != null) {
            stmt.bindLong(3, logType);
        }
 
        Long executeTime = entity.getExecuteTime();
        // A null executeTime leaves the column NULL, and readEntity then returns null for it
        // rather than 0.
        if (executeTime != null) {
            stmt.bindLong(4, executeTime);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(6, recordId);
        }
 
        Integer controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindLong(7, controlType);
        }
 
        Integer type = entity.getType();
        // Integer fields are widened to long; a type of 2 binds as 2L at index 8.
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(9, devId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(10, sort);
        }
 
        String standard = entity.getStandard();
        if (standard != null) {
            stmt.bindString(11, standard);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(13, week);
        }
    }

    /**
     * Same thirteen bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the
     * two must stay identical, or stored rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogInfo entity) {
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer logType = entity.getLogType();
        if (logType != null) {
            stmt.bindLong(3, logType);
        }
 
        Long executeTime = entity.getExecuteTime();
        if (executeTime != null) {
            stmt.bindLong(4, executeTime);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(6, recordId);
        }
 
        Integer controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindLong(7, controlType);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(9, devId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(10, sort);
        }
 
        String standard = entity.getStandard();
        if (standard != null) {
            stmt.bindString(11, standard);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(13, week);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new LogInfo from the thirteen columns starting at offset, testing isNull first so
     * that missing numbers become null instead of 0. The constructor does not set executeList, so
     * every log built here has a null executeList; with offset 5, week (ordinal 12) is read from
     * column 17.
     */
    @Override
    public LogInfo readEntity(Cursor cursor, int offset) {
        LogInfo entity = new LogInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // logType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // executeTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // controlType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // devId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // standard
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // week
        );
        return entity;
    }
     
    /**
     * Refills an existing LogInfo in place with the same null handling; executeList is not
     * touched, so it keeps whatever list the object already had.
     */
    @Override
    public void readEntity(Cursor cursor, LogInfo entity, int offset) {
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExecuteTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setControlType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDevId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStandard(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWeek(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LogInfo entity, long rowId) {
        // Copies the new SQLite rowid into idInDb so later update and delete calls target this
        // row.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; a log not yet inserted returns false.
     */
    @Override
    public boolean hasKey(LogInfo entity) {
        return entity.getIdInDb() != null;
    }

    /**
     * Returning true allows update() to rewrite a stored log's row found by its idInDb.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
