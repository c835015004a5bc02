/*
 * Stores favourite songs keyed by file path, always acting on the last played title and path read
 * from SettingsSharePreference rather than on arguments. Each instance opens its own writable
 * connection through a new DataBaseHelper. addFavoriteSong closes that connection, so any check on
 * the same instance must come before the insert.
 */
package com.example.administrator.speedmp3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.administrator.speedmp3.settings.SettingsSharePreference;

public class FavoritesDB {

    private final String TABLE_NAME = "favorites";
    private final String KEY_TITLE   = "title";
    private final String KEY_PATH = "path";

    private SQLiteDatabase sqLiteDatabase;
    private DataBaseHelper dataBaseHelper;
    private SettingsSharePreference settingSP;

    public FavoritesDB(Context context,SettingsSharePreference settingSharePreference) {
        this.settingSP = settingSharePreference;
        dataBaseHelper = new DataBaseHelper(context,"vanplayer.db",null,1);
        sqLiteDatabase = dataBaseHelper.getWritableDatabase();
    }

    /**
     * A match on any row with the last played path counts as added; an empty cursor means not
     * added.
     */
    public boolean isAdded() {
        String selectSQL = "SELECT * FROM favorites WHERE path = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectSQL, new String[]{settingSP.getLastFilePath()});
        boolean isRecorded;
        if (cursor.moveToFirst()) {
            isRecorded = true;
            Log.wtf("database","已添加");
        } else {
            isRecorded = false;
            Log.wtf("database","未添加");
        }
        cursor.close();
        return isRecorded;
    }

    /**
     * No existing row is checked here, so callers use isAdded first to avoid duplicate paths. The
     * connection is closed afterwards, and this instance cannot run further queries.
     */
    public void addFavoriteSong (){
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE,settingSP.getLastFileTitle());
        values.put(KEY_PATH,settingSP.getLastFilePath());
        sqLiteDatabase.insert(TABLE_NAME,null,values);
        sqLiteDatabase.close();
    }

    public void deleteFavoriteSong() {
        String deleteSQL = "DELETE FROM favorites WHERE path = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(deleteSQL,new String[]{settingSP.getLastFilePath()});
        // moving the cursor runs the statement
        cursor.moveToFirst();
        cursor.close();
        Log.wtf("database","删除");
    }

    /**
     * Removes every favourite row; like deleteFavoriteSong, it relies on moving the cursor to
     * execute the statement.
     */
    public void clearAllFavoriteSong() {
        String clearSQL = "DELETE FROM favorites";
        Cursor cursor = sqLiteDatabase.rawQuery(clearSQL,null);
        cursor.moveToFirst();
        cursor.close();
    }
}
