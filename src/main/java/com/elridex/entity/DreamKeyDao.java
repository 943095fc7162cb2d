/*
 * Maps DreamKey to the DREAM_KEY table, with a Long primary key. The Properties ordinals 0 to 4
 * set the column positions that createTable, bindValues and readEntity all follow. A statement
 * parameter is the ordinal plus 1, and a cursor column is offset plus the ordinal, so all of these
 * must change together. bindValues fills insert and update statements, readEntity builds or
 * refills entities from a cursor, and updateKeyAfterInsert writes the new row id back into the
 * entity.
 */
package com.elridex.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DreamKeyDao extends AbstractDao<DreamKey, Long> {

    public static final String TABLENAME = "DREAM_KEY";

    public static class Properties {
        /**
         * The ordinal is the column position and the last argument is the column name; only _id is
         * marked as the primary key.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property KeyId = new Property(1, String.class, "keyId", false, "KEY_ID");
        public final static Property KeyName = new Property(2, String.class, "keyName", false, "KEY_NAME");
        public final static Property State = new Property(3, Boolean.class, "state", false, "STATE");
        public final static Property ControlServerIp = new Property(4, String.class, "controlServerIp", false, "CONTROL_SERVER_IP");
    }

    public DreamKeyDao(DaoConfig config) {
        super(config);
    }

    public DreamKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing instead of failing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DREAM_KEY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"KEY_ID\" TEXT UNIQUE ," + // 1: keyId
                "\"KEY_NAME\" TEXT," + // 2: keyName
                "\"STATE\" INTEGER," + // 3: state
                "\"CONTROL_SERVER_IP\" TEXT);"); // 4: controlServerIp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DREAM_KEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DreamKey entity) {
        // Clearing first matters because a null field is left unbound and so becomes NULL. Without
        // it, a value bound for the previous entity, such as keyName "A", would be reused for the
        // next entity whose keyName is null.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            // SQLite parameter indexes start at 1, so column ordinal 0 binds at position 1.
            stmt.bindLong(1, idInDb);
        }
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(2, keyId);
        }
 
        String keyName = entity.getKeyName();
        if (keyName != null) {
            stmt.bindString(3, keyName);
        }
 
        Boolean state = entity.getState();
        if (state != null) {
            // Stores true as 1 and false as 0; a null state stays unbound and is stored as NULL.
            stmt.bindLong(4, state ? 1L: 0L);
        }
 
        String controlServerIp = entity.getControlServerIp();
        if (controlServerIp != null) {
            stmt.bindString(5, controlServerIp);
        }
    }

    /**
     * This is the same binding for a raw Android SQLiteStatement, so any change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DreamKey entity) {
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(2, keyId);
        }
 
        String keyName = entity.getKeyName();
        if (keyName != null) {
            stmt.bindString(3, keyName);
        }
 
        Boolean state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state ? 1L: 0L);
        }
 
        String controlServerIp = entity.getControlServerIp();
        if (controlServerIp != null) {
            stmt.bindString(5, controlServerIp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor, for example in a
        // joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DreamKey readEntity(Cursor cursor, int offset) {
        DreamKey entity = new DreamKey(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keyName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // controlServerIp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DreamKey entity, int offset) {
        // Refills an existing entity in place instead of creating a new one; the columns follow
        // the same order as in the constructor form above.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setControlServerIp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DreamKey entity, long rowId) {
        // For this table the rowId returned by the insert equals _id. Writing it back gives the
        // entity its key, so later updates and deletes can find the row.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DreamKey entity) {
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DreamKey entity) {
        // An entity with a null idInDb counts as having no key, meaning it has not been stored
        // yet.
        return entity.getIdInDb() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates of existing DREAM_KEY rows through this DAO.
        return true;
    }
    
}
