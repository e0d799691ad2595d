// Stand-in for SQLCipher's Cursor: wraps an android.database.Cursor.
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {
    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
