package com.example.administrator.speedmp3.library.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the favorites tab: one title each.
 */
public class FavoriteAdapter extends ArrayAdapter<String> {

    public FavoriteAdapter(Context context, ArrayList<String> titleList) {
        super(context, android.R.layout.simple_list_item_1, titleList);
    }
}
