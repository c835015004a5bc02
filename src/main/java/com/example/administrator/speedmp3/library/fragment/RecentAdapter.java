package com.example.administrator.speedmp3.library.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the recent tab: one title each.
 */
public class RecentAdapter extends ArrayAdapter<String> {

    public RecentAdapter(ArrayList<String> titleList, Context context) {
        super(context, android.R.layout.simple_list_item_1, titleList);
    }
}
