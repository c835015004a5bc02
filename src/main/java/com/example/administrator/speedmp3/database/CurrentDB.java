/*
 * Keeps the "current" table, which holds the play queue as title/path rows, using the shared
 * writable database from StaticObject.dbHelper. Callers replace the queue by calling
 * clearCurrentList and then addListToCurrent.
 */
package com.example.administrator.speedmp3.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.speedmp3.StaticObject;

import java.util.ArrayList;

public class CurrentDB {

    private final String TABLE_NAME = "current";
    private final String KEY_TITLE   = "title";
    private final String KEY_PATH = "path";

    private SQLiteDatabase sqLiteDatabase;

    public CurrentDB() {
        sqLiteDatabase = StaticObject.dbHelper.getWritableDatabase();
    }

    /**
     * Inserts one row for each index of titleList, paired with the same index of pathlist, so
     * pathlist must be at least as long. For example, three titles give three rows in list order,
     * each with its own autoincrement id.
     */
    public void addListToCurrent(ArrayList<String> titleList, ArrayList<String> pathlist) {
        int songNumber = titleList.size();
        for (int i =0 ;i < songNumber; i++){
            ContentValues values = new ContentValues();
            values.put(KEY_TITLE,titleList.get(i));
            values.put(KEY_PATH,pathlist.get(i));
            sqLiteDatabase.insert(TABLE_NAME,null,values);
        }
    }


    public void clearCurrentList() {
        sqLiteDatabase.delete(TABLE_NAME,null,null);
    }
}
