/*
 * Opens the SQLCipher-encrypted database file, which has one records table with an integer id key
 * and a text credit column. A single helper is shared through a synchronized singleton. onCreate
 * adds the table to a new file. Any version change drops and recreates the table, which discards
 * every row.
 */
package com.ralnevio.pay;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class PayDatabaseHelper extends SQLiteOpenHelper {
    public static int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "chancepay.db";
    public static String TABLE_NAME = "records";
    public static String COLUMN_CREDIT = "credit";
    public static String COLUMN_ID = "id";
    public static String CREATE_TABLE_SQL = "CREATE TABLE "+TABLE_NAME+" ( "+COLUMN_ID+" INTEGER PRIMARY KEY, "+COLUMN_CREDIT+" TEXT )";
    public static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "+TABLE_NAME;
    public static String DELETE_ALL_SQL = "DELETE FROM "+TABLE_NAME;

    private static PayDatabaseHelper instance = null;

    private PayDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so racing first calls create only one helper. Later calls ignore the context
     * they pass.
     */
    public final static synchronized PayDatabaseHelper getInstance(Context context) {
        if(instance == null) {
            instance = new PayDatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }
}
