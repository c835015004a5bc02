package com.example.administrator.speedmp3.library.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the current-list sheet: one title each.
 */
public class CurrentListAdapter extends ArrayAdapter<String> {

    public CurrentListAdapter(Context context, ArrayList<String> titleList) {
        super(context, android.R.layout.simple_list_item_1, titleList);
    }
}
