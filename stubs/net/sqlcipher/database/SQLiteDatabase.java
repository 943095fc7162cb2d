// Stands in for net.sqlcipher.database.SQLiteDatabase of SQLCipher for Android, as far as
// greenDAO's encrypted path (EncryptedDatabase, DatabaseOpenHelper) calls it. SQLCipher's native
// library cannot run on the JVM, so this one delegates to android.database.sqlite.SQLiteDatabase:
// the password is ignored and the database file is NOT encrypted.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    /** Makes cursors for queries; only a type here, no factory is ever used. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase mDelegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        mDelegate = delegate;
    }

    android.database.sqlite.SQLiteDatabase getDelegate() {
        return mDelegate;
    }

    /** SQLCipher loads its native libraries here; there are none to load. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        mDelegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        mDelegate.execSQL(sql, bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(mDelegate.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mDelegate.compileStatement(sql));
    }

    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDelegate.endTransaction();
    }

    public boolean inTransaction() {
        return mDelegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return mDelegate.isDbLockedByCurrentThread();
    }

    public void close() {
        mDelegate.close();
    }

    /** An Android cursor seen as a net.sqlcipher.Cursor. */
    private static class CipherCursor extends android.database.CursorWrapper implements net.sqlcipher.Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
