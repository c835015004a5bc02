/*
 * Turns folder lists into list rows. Each row shows the folder's name, the number of songs listed
 * for its path in list_map, and the directory that contains the folder.
 */
package com.example.administrator.speedmp3.library.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.speedmp3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the folder rows. folderNameList and folderPath_alist must align by index, and
 * every path in folderPath_alist must be a key in list_map. All three collections are the
 * caller's own objects.
 */
public class FolderAdapter extends BaseAdapter {
    private ArrayList<String> folderNameList;
    private HashMap<String, ArrayList<String>> list_map = new HashMap<>();
    private ArrayList<String> folderPath_alist;
    private LayoutInflater inflater;
    private Context context;
    public FolderAdapter(Context context, ArrayList<String> folderNameList, ArrayList<String> folderPath_alist, HashMap<String, ArrayList<String>> list_map) {
        this.context = context;
        this.folderNameList = folderNameList;
        this.folderPath_alist = folderPath_alist;
        this.list_map = list_map;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from folderNameList alone.
        return folderNameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than any folder data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every child view is looked up and set again on
        // each call, so no old values carry over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_list_item, null);
        }
        ImageView folderImg = (ImageView) convertView.findViewById(R.id.img_folder);
        folderImg.setImageResource(R.drawable.folder);
        TextView folderName = (TextView) convertView.findViewById(R.id.tv_folder);
        TextView folderInfo = (TextView) convertView.findViewById(R.id.tv_folder_info);
        folderName.setText(folderNameList.get(position));
        int songNums = list_map.get(folderPath_alist.get(position)).size();
        // Keeps everything up to and including the last slash. For example,
        // "/storage/emulated/0/Music/Pop" gives "/storage/emulated/0/Music/"; a path with no slash
        // gives an empty string, because lastIndexOf returns -1.
        String folderInfoPath = folderPath_alist.get(position).substring(0, folderPath_alist.get(position).lastIndexOf("/") + 1);
        // With 12 songs, the info line reads "12首 /storage/emulated/0/Music/".
        folderInfo.setText(songNums + "首 " + folderInfoPath);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        ImageView img_folder;
    }
}
