/*
 * Defines the schema of the app's SQLite file. The favorites and current tables hold title/path
 * pairs, and recent adds a lastplay timestamp; each table has an autoincrement id. The favourites
 * and recent helpers open this file as "vanplayer.db" at version 1.
 */
package com.example.administrator.speedmp3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private final String CREATE_FAVORITES = "create table favorites (" +
            "id integer primary key autoincrement," +
            "title varchar(150) not null," +
            "path varchar(200) not null)";

    private final String CREATE_RECENT = "create table recent (" +
            "id integer primary key autoincrement," +
            "title varchar(150) not null," +
            "path varchar(200) not null," +
            "lastplay datetime not null)";

    private final String CREATE_CURRENT = "create table current (" +
            "id integer primary key autoincrement," +
            "title varchar(150) not null," +
            "path varchar(200) not null)";


    private Context mcontext;

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory
            factory,int version){
        super(context,name,factory,version);
        mcontext = context;
    }

    /**
     * Runs only when the database file does not yet exist, creating all three tables in one pass.
     * SQLite does not enforce the varchar lengths, only the not null rules.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FAVORITES);
        db.execSQL(CREATE_CURRENT);
        db.execSQL(CREATE_RECENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
