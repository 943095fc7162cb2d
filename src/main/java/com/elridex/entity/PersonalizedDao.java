/*
 * Maps Personalized objects to rows of the PERSONALIZED table for greenDAO's AbstractDao, keyed by
 * the Long idInDb. The column order fixed in createTable is reused everywhere: the Properties
 * ordinals, the 1-based bind indices in both bindValues variants and the cursor offsets in readKey
 * and readEntity all follow it. Adding or moving a column therefore means changing all of them
 * together. After an insert, updateKeyAfterInsert copies the new row id back into the entity, and
 * that is what later makes hasKey true for it.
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
 * DAO for table "PERSONALIZED".
 * commands are not stored.
*/
public class PersonalizedDao extends AbstractDao<Personalized, Long> {

    public static final String TABLENAME = "PERSONALIZED";

    /**
     * Properties of entity Personalized.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position. readEntity reads it at offset + ordinal
         * and bindValues binds it at ordinal + 1, so State (ordinal 9) is read at offset + 9 and
         * bound at index 10.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property DevId = new Property(3, String.class, "devId", false, "DEV_ID");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        public final static Property Standard = new Property(5, String.class, "standard", false, "STANDARD");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Week = new Property(7, String.class, "week", false, "WEEK");
        public final static Property SceneId = new Property(8, String.class, "sceneId", false, "SCENE_ID");
        public final static Property State = new Property(9, Integer.class, "state", false, "STATE");
    }


    public PersonalizedDao(DaoConfig config) {
        super(config);
    }
    
    public PersonalizedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and picks a
        // value itself when the bound value is NULL. The UNIQUE constraint on "ID" makes a plain
        // insert of a second row with the same non-null id string fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONALIZED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"TYPE\" INTEGER," + // 2: type
                "\"DEV_ID\" TEXT," + // 3: devId
                "\"SORT\" INTEGER," + // 4: sort
                "\"STANDARD\" TEXT," + // 5: standard
                "\"TIME\" TEXT," + // 6: time
                "\"WEEK\" TEXT," + // 7: week
                "\"SCENE_ID\" TEXT," + // 8: sceneId
                "\"STATE\" INTEGER);"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONALIZED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Personalized entity) {
        // Clearing first matters because the statement may be reused. Any field that is null below
        // is simply not bound, and only the cleared binding leaves NULL in that column instead of
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null idInDb is left unbound, so the insert stores NULL in _id and SQLite assigns the
        // next row id. For example, an entity with only id "a" and state 1 binds just index 2 and
        // index 10.
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer columns go through bindLong, which widens the int; readEntity narrows them
            // back with cursor.getInt.
            stmt.bindLong(3, type);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(4, devId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        String standard = entity.getStandard();
        if (standard != null) {
            stmt.bindString(6, standard);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(8, week);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(9, sceneId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(10, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Personalized entity) {
        // Same bindings as the DatabaseStatement variant above, but for a raw SQLiteStatement; the
        // two must stay identical in order and indices.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(4, devId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        String standard = entity.getStandard();
        if (standard != null) {
            stmt.bindString(6, standard);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(8, week);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(9, sceneId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(10, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block, read relative to offset so that the entity's
        // columns need not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Personalized readEntity(Cursor cursor, int offset) {
        // The arguments follow the Personalized constructor's parameter order, which matches the
        // column order, so type comes from column 2 and sceneId from column 8. commands is never
        // read and stays null.
        Personalized entity = new Personalized( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // standard
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // week
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sceneId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Personalized entity, int offset) {
        // Refreshes an existing object in place with the same column mapping. Fields not backed by
        // a column, such as commands, keep whatever they held.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDevId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStandard(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeek(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSceneId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Personalized entity, long rowId) {
        // The SQLite row id of the new row becomes idInDb. An entity inserted with a null key that
        // gets row id 5 leaves the insert with idInDb 5.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Personalized entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Personalized entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. An entity
        // with a null idInDb counts as not yet stored.
        return entity.getIdInDb() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
