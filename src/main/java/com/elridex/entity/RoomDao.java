/*
 * Maps Room objects to rows of the SQLite table ROOM and back, with the nullable Long idInDb in
 * the _id column as the key. createTable and dropTable manage the schema, the two bindValues
 * methods write an entity's fields into statement parameters 1 to 9, and readEntity rebuilds or
 * refreshes an entity from nine cursor columns starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. The column order in
 * createTable, the Property ordinals, the bind indexes (ordinal plus one) and the cursor offsets
 * must all stay in step, or values land in the wrong fields.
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
 * DAO for table "ROOM".
*/
public class RoomDao extends AbstractDao<Room, Long> {

    /**
     * Used unquoted here, while the SQL in this class writes the table name in double quotes.
     */
    public static final String TABLENAME = "ROOM";

    /**
     * Properties of entity Room.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to column _id, which readKey and
         * readEntity read at offset plus 0.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        /**
         * ROOM_ID is declared UNIQUE in createTable, so a second row with the same non-null roomId
         * violates the constraint, while NULL values do not clash in SQLite.
         */
        public final static Property RoomId = new Property(1, Integer.class, "roomId", false, "ROOM_ID");
        public final static Property RoomName = new Property(2, String.class, "roomName", false, "ROOM_NAME");
        public final static Property Background = new Property(3, String.class, "background", false, "BACKGROUND");
        /**
         * Integer properties such as this one are stored as INTEGER and read back with getInt.
         */
        public final static Property Pm = new Property(4, Integer.class, "pm", false, "PM");
        /**
         * Float properties are stored in REAL columns, bound as double and read back with
         * getFloat.
         */
        public final static Property T = new Property(5, Float.class, "t", false, "T");
        public final static Property H = new Property(6, Float.class, "h", false, "H");
        public final static Property Co2 = new Property(7, Integer.class, "co2", false, "CO2");
        public final static Property Tvoc = new Property(8, Float.class, "tvoc", false, "TVOC");
    }


    /**
     * Builds a DAO without a session, so it is not tied to any DaoSession.
     */
    public RoomDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to the base class together with the table configuration.
     */
    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so inserting with a NULL
        // _id lets SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ROOM_ID\" INTEGER UNIQUE ," + // 1: roomId
                "\"ROOM_NAME\" TEXT," + // 2: roomName
                "\"BACKGROUND\" TEXT," + // 3: background
                "\"PM\" INTEGER," + // 4: pm
                "\"T\" REAL," + // 5: t
                "\"H\" REAL," + // 6: h
                "\"CO2\" INTEGER," + // 7: co2
                "\"TVOC\" REAL);"); // 8: tvoc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes those skipped parameters NULL instead of leaving the
        // previous entity's value in them.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        // A null idInDb leaves parameter 1 NULL, so on insert SQLite picks the row id.
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        Integer roomId = entity.getRoomId();
        // The Integer is widened to long for binding; a value of 12 is stored as INTEGER 12.
        if (roomId != null) {
            stmt.bindLong(2, roomId);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(3, roomName);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(4, background);
        }
 
        Integer pm = entity.getPm();
        if (pm != null) {
            stmt.bindLong(5, pm);
        }
 
        Float t = entity.getT();
        if (t != null) {
            // The float is widened to double, so 0.1f is stored as about 0.10000000149; readEntity
            // narrows it back to the same float with getFloat.
            stmt.bindDouble(6, t);
        }
 
        Float h = entity.getH();
        if (h != null) {
            stmt.bindDouble(7, h);
        }
 
        Integer co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindLong(8, co2);
        }
 
        Float tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindDouble(9, tvoc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        Integer roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(2, roomId);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(3, roomName);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(4, background);
        }
 
        Integer pm = entity.getPm();
        if (pm != null) {
            stmt.bindLong(5, pm);
        }
 
        Float t = entity.getT();
        if (t != null) {
            stmt.bindDouble(6, t);
        }
 
        Float h = entity.getH();
        if (h != null) {
            stmt.bindDouble(7, h);
        }
 
        Integer co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindLong(8, co2);
        }
 
        Float tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindDouble(9, tvoc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, so a row without a key is not reported as key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Room readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null field rather than 0
        // or 0.0. The offset lets the columns start anywhere in a wider cursor, for example at
        // offset 9 in a query that joins another entity's nine columns first.
        Room entity = new Room( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // roomId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // background
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pm
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // t
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // h
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // co2
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8) // tvoc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        // Overwrites every field of an existing instance in place, including turning fields back
        // to null when their column is NULL.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRoomName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackground(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPm(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setT(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setH(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCo2(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTvoc(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        // Stores the row id SQLite assigned, so a later update or delete of this object finds its
        // row, and returns it as the key.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Room entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Room entity) {
        // Reports whether the entity already has a row id; an entity that was never inserted has
        // none.
        return entity.getIdInDb() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated from entities, not only inserted.
        return true;
    }
    
}
