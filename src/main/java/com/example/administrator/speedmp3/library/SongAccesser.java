/*
 * Queries the MediaStore for the file path and title of each external audio item and keeps the
 * cursor open in a public field. songDataToList should be called first: it walks the cursor to
 * collect paths and then rewinds to the first row. songTitleMap expects to start from that row, so
 * its titles line up with the path list by index.
 */
package com.example.administrator.speedmp3.library;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

//Reads the paths and titles of all songs from the MediaStore
public class SongAccesser {
    private String[] AUDIO_PROJECTION = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.TITLE};
    public Cursor cursor;
    private Context context;
    private ArrayList<String> folderPathList;
    private ArrayList<String> folderNameList;

    /**
     * If the query throws, cursor stays null and songDataToList and songTitleMap return empty results.
     */
    public SongAccesser(Context context){
        this.context = context;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION,null,null,null);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Starts from before the first row, so every row is read. Any exception, including one from a
     * null cursor, is swallowed, and the paths gathered so far are returned.
     */
    public ArrayList songDataToList() {
        ArrayList arrayList = new ArrayList();
        try{
            while (cursor.moveToNext()) {
                String file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                arrayList.add(file_path);
            }
            cursor.moveToFirst();
        } catch (Exception e) {

        }
        return arrayList;
    }

    /**
     * Maps each path to its title by walking the cursor from its current row in step with
     * arrayList. With an empty cursor the first getString throws and an empty map is returned. The
     * cursor is rewound again for later callers.
     */
    public HashMap songTitleMap(ArrayList arrayList) {

        HashMap hashMap = new HashMap<String, String>();
        int i = 0;
        try{
            do {
                String file_title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                hashMap.put(arrayList.get(i), file_title);
                i++;
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.moveToFirst();
        return hashMap;
    }

    /**
     * Returns a new empty map; nothing is put into it.
     */
    public HashMap mapSongList() {
        HashMap map = new HashMap<ArrayList<String>,ArrayList<ArrayList<String>>>();
        return map;
    }



}
