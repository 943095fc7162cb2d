/*
 * Maps Device objects to rows of the DEVICE table and back, for greenDAO. Each Properties ordinal
 * fixes one field's slot everywhere: ordinal n is column n of the CREATE TABLE, bind index n+1 in
 * both bindValues overloads, and cursor column offset+n in readKey and readEntity, so all of these
 * must change together. idInDb is the row key: a Device whose idInDb is null counts as not yet
 * stored, and after an insert updateKeyAfterInsert copies the new SQLite rowid into it.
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
 * DAO for table "DEVICE".
 * ID is UNIQUE: a second device with the same id fails to insert (insertOrReplace replaces it).
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true); it maps to _id and
         * supplies the Long key type of this DAO.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        /**
         * The device id string; its column is UNIQUE, so a query on it yields at most one row.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * typeInt and roomId are nullable Integers stored as SQLite INTEGER; a null value is
         * written as SQL NULL and read back as null, not 0.
         */
        public final static Property TypeInt = new Property(4, Integer.class, "typeInt", false, "TYPE_INT");
        public final static Property RoomId = new Property(5, Integer.class, "roomId", false, "ROOM_ID");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
        public final static Property BindId = new Property(7, String.class, "bindId", false, "BIND_ID");
        public final static Property Pwd = new Property(8, String.class, "pwd", false, "PWD");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has DEVICE does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert that leaves
        // it unbound gets the next key assigned; ID TEXT UNIQUE makes a plain insert of a second
        // row with the same device id fail.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"TYPE_INT\" INTEGER," + // 4: typeInt
                "\"ROOM_ID\" INTEGER," + // 5: roomId
                "\"STATE\" TEXT," + // 6: state
                "\"BIND_ID\" TEXT," + // 7: bindId
                "\"PWD\" TEXT);"); // 8: pwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from a Device: each non-null field is bound at its
     * ordinal plus one, and each null field stays unbound and is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // The statement is reused for many entities, so clearing first keeps one Device's values
        // from leaking into the next; after a row with a pwd, a Device with null pwd still stores
        // NULL.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        // A new Device has null idInDb, so index 1 stays NULL and SQLite picks the rowid.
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
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Integer typeInt = entity.getTypeInt();
        // The Integer is widened to long for binding: typeInt 3 binds as 3L at index 5, its
        // ordinal 4 plus one.
        if (typeInt != null) {
            stmt.bindLong(5, typeInt);
        }
 
        Integer roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(6, roomId);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
 
        String bindId = entity.getBindId();
        if (bindId != null) {
            stmt.bindString(8, bindId);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(9, pwd);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * must stay identical, or the stored row would depend on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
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
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Integer typeInt = entity.getTypeInt();
        if (typeInt != null) {
            stmt.bindLong(5, typeInt);
        }
 
        Integer roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(6, roomId);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
 
        String bindId = entity.getBindId();
        if (bindId != null) {
            stmt.bindString(8, bindId);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(9, pwd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, 0 for a plain DEVICE query; a
        // NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Device from the nine columns starting at offset, checking isNull first so
     * missing numbers become null instead of the 0 that getInt would return; with offset 9, roomId
     * (ordinal 5) is read from column 14.
     */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // typeInt
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // roomId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bindId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pwd
        );
        return entity;
    }
     
    /**
     * Refills an existing Device in place from the same nine columns with the same null handling,
     * instead of creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypeInt(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRoomId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBindId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPwd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * rowId is the key SQLite gave the new row; storing it in idInDb lets later update and delete
     * calls find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; a Device not yet inserted, with null idInDb, returns false.
     */
    @Override
    public boolean hasKey(Device entity) {
        return entity.getIdInDb() != null;
    }

    /**
     * Returning true allows update() to write a stored Device's changed fields back to its row.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
