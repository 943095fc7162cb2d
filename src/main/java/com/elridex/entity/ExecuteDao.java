/*
 * Maps Execute objects to rows of the EXECUTE table and back, with the same slot rule as the other
 * DAOs: Properties ordinal n is column n, bind index n+1 and cursor column offset+n. The ID column
 * holds the owning log's id with neither UNIQUE nor a foreign key in the schema, so many rows may
 * share one ID and nothing ties it to an existing LOG_INFO row. result is the only non-nullable
 * field; it is stored as 0 or 1.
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
 * DAO for table "EXECUTE".
 * ID is the id of the owning LogInfo and is not unique.
*/
public class ExecuteDao extends AbstractDao<Execute, Long> {

    public static final String TABLENAME = "EXECUTE";

    /**
     * Properties of entity Execute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Order = new Property(3, String.class, "order", false, "ORDER");
        /**
         * A primitive boolean, so it can never be null; that is why its column is NOT NULL and
         * bindValues binds it without a null check.
         */
        public final static Property Result = new Property(4, boolean.class, "result", false, "RESULT");
    }


    public ExecuteDao(DaoConfig config) {
        super(config);
    }
    
    public ExecuteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has EXECUTE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The double quotes let ORDER, an SQL keyword, serve as a column name; _id as INTEGER
        // PRIMARY KEY is the rowid, assigned by SQLite when left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"EXECUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ID\" TEXT," + // 1: id
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"ORDER\" TEXT," + // 3: order
                "\"RESULT\" INTEGER NOT NULL);"); // 4: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXECUTE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its ordinal plus one; null strings stay unbound and are stored
     * as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Execute entity) {
        // The statement is reused, so clearing it first stops the previous Execute's deviceId or
        // order from being stored for one whose field is null.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(4, order);
        }
 
        // Bound every time with no null check: true is stored as 1 and false as 0, which satisfies
        // the NOT NULL column.
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Execute entity) {
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(4, order);
        }
 
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Execute from the five columns starting at offset; result counts any non-zero
     * value as true, so both 1 and 2 read as true and only 0 reads as false.
     */
    @Override
    public Execute readEntity(Cursor cursor, int offset) {
        Execute entity = new Execute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // order
            cursor.getShort(offset + 4) != 0 // result
        );
        return entity;
    }
     
    /**
     * Refills an existing Execute in place from the same five columns with the same rules.
     */
    @Override
    public void readEntity(Cursor cursor, Execute entity, int offset) {
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResult(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Execute entity, long rowId) {
        // Copies the new SQLite rowid into idInDb so later update and delete calls can find this
        // row.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Execute entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; an Execute not yet inserted returns false.
     */
    @Override
    public boolean hasKey(Execute entity) {
        return entity.getIdInDb() != null;
    }

    /**
     * Returning true allows update() to rewrite a stored Execute's row.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
