package com.example.administrator.speedmp3.library.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of one folder's songs: one title each.
 */
public class SongsInFolderAdapter extends ArrayAdapter<String> {

    public SongsInFolderAdapter(ArrayList<String> titleList, Context context) {
        super(context, android.R.layout.simple_list_item_1, titleList);
    }
}
