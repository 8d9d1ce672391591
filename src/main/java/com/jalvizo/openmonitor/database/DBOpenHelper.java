/*
 * SQLiteOpenHelper for the alert store; the caller supplies the database name and version.
 * onCreate builds the single userAlert table on first open, and a raised version rebuilds it
 * empty.
 */
package com.jalvizo.openmonitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the alerts fetched by MyService: table userAlert, one row per alert, isRead is
 * 'N' until the message list opens it ('Y').
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * _id is assigned automatically per inserted row; isRead has no default, so a row inserted
     * without it holds NULL.
     */
    private static final String CREATE_USER_ALERT = "CREATE TABLE userAlert ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "eventLevel INTEGER, "
            + "ccu TEXT, "
            + "rid INTEGER, "
            + "devId TEXT, "
            + "devIp TEXT, "
            + "devName TEXT, "
            + "devType TEXT, "
            + "morId TEXT, "
            + "morName TEXT, "
            + "updateTime TEXT, "
            + "path TEXT, "
            + "error TEXT, "
            + "warning TEXT, "
            + "remark TEXT, "
            + "isRead TEXT)";

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_ALERT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: the table and every stored alert are dropped, then onCreate
        // makes the table again, empty.
        db.execSQL("DROP TABLE IF EXISTS userAlert");
        onCreate(db);
    }
}
