/*
 * Tracks recently played songs by path, stamping each row with the time it was last played. The
 * title and path come from SettingsSharePreference, and each instance opens its own connection.
 * addRecentSong and updateRecentSong both close that connection, so the expected order is isAdded
 * first and then exactly one of the two, as the folder activity does.
 */
package com.example.administrator.speedmp3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.speedmp3.settings.SettingsSharePreference;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecentDB {

    private final String TABLE_NAME = "recent";
    private final String KEY_TITLE   = "title";
    private final String KEY_PATH = "path";
    private final String KEY_LASTPLAY = "lastplay";

    private SQLiteDatabase sqLiteDatabase;
    private DataBaseHelper dataBaseHelper;
    private SettingsSharePreference settingSP;

    public RecentDB(Context context, SettingsSharePreference settingSharePreference) {
        this.settingSP = settingSharePreference;
        dataBaseHelper = new DataBaseHelper(context,"vanplayer.db",null,1);
        sqLiteDatabase = dataBaseHelper.getWritableDatabase();
    }

    /**
     * True when at least one recent row has the last played path.
     */
    public boolean isAdded() {
        boolean isRecorded;
        String selectSQL = "SELECT * FROM recent WHERE path = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectSQL, new String[]{settingSP.getLastFilePath()});

        if (cursor.moveToFirst()) {
            isRecorded = true;
        } else {
            isRecorded = false;
        }
        cursor.close();
        return isRecorded;
    }

    /**
     * The timestamp uses the device's default time zone and zero-padded fields, so comparing
     * lastplay strings orders rows by time.
     */
    public void addRecentSong()  {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString=sdf.format(new Date());
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE,settingSP.getLastFileTitle());
        values.put(KEY_PATH,settingSP.getLastFilePath());
        values.put(KEY_LASTPLAY,dateString);
        sqLiteDatabase.insert(TABLE_NAME,null,values);
        sqLiteDatabase.close();
    }

    /**
     * Refreshes only lastplay on every row whose path equals the last played path, leaving the
     * stored title as it was. If no row matches, nothing changes.
     */
    public void updateRecentSong() {
            ContentValues values = new ContentValues();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString=sdf.format(new Date());
            values.put(KEY_LASTPLAY,dateString);
            sqLiteDatabase.update(TABLE_NAME,values,"path = ?",new String[]{settingSP.getLastFilePath()});
            sqLiteDatabase.close();
    }
}
