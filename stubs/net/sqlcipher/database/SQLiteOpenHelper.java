// Stands in for net.sqlcipher.database.SQLiteOpenHelper of SQLCipher for Android, as far as
// greenDAO's DatabaseOpenHelper (its EncryptedHelper subclass) uses it: opens the named database
// through android.database.sqlite.SQLiteOpenHelper and reports create / upgrade / open with the
// database wrapped as a net.sqlcipher SQLiteDatabase. The password is ignored and the file is
// NOT encrypted (SQLCipher's native library cannot run on the JVM).
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper mDelegate;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is dropped here, unlike SQLCipher's helper, which opens the
        // database with it.
        mDelegate = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    /** One wrapper per opened Android database, so callbacks and callers see the same object. */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mDatabase == null || mDatabase.getDelegate() != db) {
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(mDelegate.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return wrap(mDelegate.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(mDelegate.getReadableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return wrap(mDelegate.getReadableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
