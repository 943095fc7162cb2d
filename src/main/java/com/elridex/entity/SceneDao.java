/*
 * Maps Scene objects to rows of the SCENE table for greenDAO's AbstractDao, keyed by the Long
 * idInDb. It follows the same column-order scheme as PersonalizedDao, here with five columns:
 * Properties ordinals, 1-based bind indices and cursor offsets all come from the createTable
 * order. A row id returned by an insert is written back into idInDb by updateKeyAfterInsert.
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
 * DAO for table "SCENE".
 * commandList, phone and keyId are not stored.
*/
public class SceneDao extends AbstractDao<Scene, Long> {

    public static final String TABLENAME = "SCENE";

    /**
     * Properties of entity Scene.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at index n + 1, so IsDefault (ordinal 4) is
         * bound at index 5.
         */
        public final static Property IdInDb = new Property(0, Long.class, "idInDb", true, "_id");
        public final static Property SceneId = new Property(1, String.class, "sceneId", false, "SCENE_ID");
        public final static Property SceneName = new Property(2, String.class, "sceneName", false, "SCENE_NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property IsDefault = new Property(4, Integer.class, "isDefault", false, "IS_DEFAULT");
    }


    public SceneDao(DaoConfig config) {
        super(config);
    }
    
    public SceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so a NULL binding gets a row id from SQLite. "SCENE_ID" is
        // UNIQUE, so two rows cannot share a non-null scene id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: idInDb
                "\"SCENE_ID\" TEXT UNIQUE ," + // 1: sceneId
                "\"SCENE_NAME\" TEXT," + // 2: sceneName
                "\"ICON\" TEXT," + // 3: icon
                "\"IS_DEFAULT\" INTEGER);"); // 4: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Scene entity) {
        // Cleared so that fields skipped below as null become NULL rather than keeping the last
        // entity's bindings.
        stmt.clearBindings();
 
        // For example, a new Scene with sceneId "s1", a name and a null icon binds indices 2 and 3
        // (and 5 if isDefault is set), leaving _id and ICON NULL.
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(3, sceneName);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Scene entity) {
        // Mirrors the DatabaseStatement variant for a raw SQLiteStatement; both must stay in step.
        stmt.clearBindings();
 
        Long idInDb = entity.getIdInDb();
        if (idInDb != null) {
            stmt.bindLong(1, idInDb);
        }
 
        String sceneId = entity.getSceneId();
        if (sceneId != null) {
            stmt.bindString(2, sceneId);
        }
 
        String sceneName = entity.getSceneName();
        if (sceneName != null) {
            stmt.bindString(3, sceneName);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column 0 relative to offset, so the entity's columns need not start at cursor
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Scene readEntity(Cursor cursor, int offset) {
        // Arguments follow the Scene constructor order. commandList, phone and keyId are not
        // columns and stay null.
        Scene entity = new Scene( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idInDb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sceneId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceneName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // isDefault
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Scene entity, int offset) {
        // Overwrites the five stored fields in place; commandList, phone and keyId keep their
        // current values.
        entity.setIdInDb(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSceneId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Scene entity, long rowId) {
        // Writes the new row id into idInDb, which is the field hasKey then checks.
        entity.setIdInDb(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Scene entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getIdInDb();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Scene entity) {
        // Throws on a null entity. A null idInDb means the scene has no row yet.
        return entity.getIdInDb() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
