/*
 * Creates and versions the SQLite file prevent.db, which holds two tables: saved search keywords
 * per username, and download records with progress and status fields. SQLiteOpenHelper calls
 * onCreate the first time the file is opened. It calls onUpgrade whenever the stored version is
 * lower than DB_VERSION. The upgrade path keeps no data: both tables are dropped and rebuilt
 * empty.
 */
package com.brinovik.commonsdk.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "prevent.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int DB_VERSION = 2;

    //表名
    public static final String USER_SEARCH_TAG = "user_search_tag";
    public static final String DOWNLOAD_FILE = "download_file";

    public MyDBHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The time column has no declared type and defaults to the local wall-clock text from
        // SQLite, for example 2024-01-31 14:05:09, so rows inserted without a time still sort by
        // insertion moment.
        sqLiteDatabase.execSQL("create table if not exists " + USER_SEARCH_TAG + " (id integer primary key " +
                "AUTOINCREMENT,username TEXT, keyword TEXT, time NOT NULL DEFAULT (datetime('now','localtime')))");

        // createDate and updateDate both take the same local datetime default at insert, so a
        // fresh row has equal values in the two columns.
        sqLiteDatabase.execSQL("create table if not exists " + DOWNLOAD_FILE + " (id integer primary key " +
                "AUTOINCREMENT,name TEXT, type TEXT, createDate NOT NULL DEFAULT (datetime('now','localtime')), updateDate NOT NULL " +
                "DEFAULT (datetime('now','localtime')), url TEXT,  size integer, downLoadFileSize integer , downloadStatus integer , speed integer," +
                "src TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before onCreate is what makes the create statements take effect. Because of if
        // not exists, they would otherwise leave the old schema in place.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + USER_SEARCH_TAG);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_FILE);
        onCreate(sqLiteDatabase);
    }

}
