/*
 * Persists playback state in the app's default shared preferences: the current list name and
 * position, a session id, the last file's path and title, and a sonic speed. Each getter returns a
 * fixed default when nothing is stored. Each setter writes through apply(), so later reads see the
 * value at once. Two keys are literal strings and the rest are resolved from string resources
 * through the stored context.
 */
package com.example.administrator.speedmp3.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.administrator.speedmp3.R;

public class SettingsSharePreference {

    private Context cx;
    private SharedPreferences sp;

    public SettingsSharePreference(Context cx) {
        // The application context is kept rather than the caller's, and it is also used to look up
        // the resource keys.
        this.cx = cx.getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(this.cx);
    }

    public int getCurrentPos() {
        // Returns -1 when no position has been saved yet.
        return sp.getInt("currentPos",-1);
    }

    public void setCurrentPos(int pos) {
        sp.edit().putInt("currentPos",pos).apply();
    }

    public String getCurrentList() {
        // Returns an empty string when no list name has been stored.
        return sp.getString("currentList_name","");
    }

    public void setCurrentList(String currentListName) {
        sp.edit().putString("currentList_name",currentListName).apply();
    }

    public long getSessionId() {
        // Returns 0 when no session id has been saved.
        return sp.getLong(cx.getString(R.string.pref_key_session_id), 0);
    }

    public void setSessionId(long sessionId) {
        sp.edit().putLong(cx.getString(R.string.pref_key_session_id), sessionId).apply();
    }

    public String getLastFilePath() {
        return sp.getString(cx.getString(R.string.pref_key_last_file_path), "");
    }

    public void setLastFilePath(String path) {
        sp.edit().putString(cx.getString(R.string.pref_key_last_file_path), path).apply();
    }

    public String getLastFileTitle() {
        return sp.getString(cx.getString(R.string.pref_key_last_file_title), "");
    }

    public void setLastFileTitle(String title) {
        sp.edit().putString(cx.getString(R.string.pref_key_last_file_title), title).apply();
    }

    public float getSonicSpeed() {
        // Returns 1.0f when no speed has been saved.
        return sp.getFloat(cx.getString(R.string.pref_key_sonic_speed), 1.0f);
    }

    public void setSonicSpeed(float speed) {
        sp.edit().putFloat(cx.getString(R.string.pref_key_sonic_speed), speed).apply();
    }
}
