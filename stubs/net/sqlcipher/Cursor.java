// Stands in for net.sqlcipher.Cursor of SQLCipher for Android: the cursor type that
// database.SQLiteDatabase.rawQuery returns. greenDAO hands it on as an android.database.Cursor,
// which is all it is here.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
