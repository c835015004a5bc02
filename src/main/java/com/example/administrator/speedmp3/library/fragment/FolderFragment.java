/*
 * Groups the songs from SongAccesser's cursor by the directory that holds each file and lists
 * those directories. Each time the view is built, initView clears the three shared collections. It
 * then fills two maps keyed by folder path, one of file paths and one of titles, in cursor order.
 * It turns the set of folders into parallel name and path lists for FolderAdapter. Tapping a
 * folder starts SongsInFolderActicity with that folder's path list, title list and name in a
 * Bundle.
 */
package com.example.administrator.speedmp3.library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.speedmp3.MainActivity;
import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.library.SongAccesser;
import com.example.administrator.speedmp3.library.activity.SongsInFolderActicity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FolderFragment extends Fragment {
    private ArrayList<String> folderNameList, folderPathList;
    private View view;
    private ListView listView;
    private FolderAdapter folderAdapter;
    /**
     * Key is a folder path. The value lists in path_map_list and title_map_list are always
     * extended together, so index i in each names the same song.
     */
    public HashMap<String, ArrayList<String>> path_map_list = new HashMap<>();
    public HashMap<String, ArrayList<String>> title_map_list = new HashMap<>();
    /**
     * The set of folder paths decides row order. Because it is a HashSet, rows follow its
     * iteration order, not cursor or alphabetical order.
     */
    public HashSet<String> folder_name_set = new HashSet<String>();
    private SongAccesser songAccesser;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.folder_fragment, container, false);
        initView();
        Log.wtf("fragment", "刷新folderfragment");
        MainActivity main=new MainActivity();
        main.onLoaded();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.folder_lv);
        songAccesser = new SongAccesser(getActivity());
        // The view may be built again for this fragment, so the groups start empty each time.
        path_map_list.clear();
        title_map_list.clear();
        folder_name_set.clear();
        // DATA holds the file path; the file's parent directory is the key used for grouping.
        // A failed query leaves no cursor and no folders.
        while (songAccesser.cursor != null && songAccesser.cursor.moveToNext()) {
            String filePath = songAccesser.cursor.getString(songAccesser.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            String fileName = songAccesser.cursor.getString(songAccesser.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            File songFile = new File(songAccesser.cursor.getString(songAccesser.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            // getParent drops the file name, so "/sdcard/Music/a.mp3" is grouped under
            // "/sdcard/Music".
            String folderPath = songFile.getParent();
            folder_name_set.add(folderPath);
            // The first song seen in a folder creates both lists; each later song in that folder
            // is appended to them.
            if (!(path_map_list.containsKey(folderPath) && title_map_list.containsKey(folderPath))) {
                ArrayList<String> pathList = new ArrayList<>();
                ArrayList<String> titleList = new ArrayList<>();
                pathList.add(filePath);
                titleList.add(fileName);
                path_map_list.put(folderPath, pathList);
                title_map_list.put(folderPath, titleList);
            } else {
                path_map_list.get(folderPath).add(filePath);
                title_map_list.get(folderPath).add(fileName);
            }
        }
        // The cursor is read once and closed here; a fresh SongAccesser is created on each
        // initView, so a rebuilt view queries again.
        if (songAccesser.cursor != null) songAccesser.cursor.close();
        Iterator iterator = folder_name_set.iterator();
        folderNameList = new ArrayList<>();
        folderPathList = new ArrayList<>();
        while (iterator.hasNext()) {
            String folderPath = iterator.next().toString();
            folderPathList.add(folderPath);
            // Keeps the text after the last slash, so "/sdcard/Music" becomes the row name
            // "Music".
            String folderName = folderPath.substring(folderPath.lastIndexOf('/') + 1, folderPath.length());
            folderNameList.add(folderName);
        }
        // folderNameList and folderPathList are filled in the same loop, so a row position indexes
        // both and finds the folder's key in path_map_list.
        folderAdapter = new FolderAdapter(getActivity(), folderNameList, folderPathList, path_map_list);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), SongsInFolderActicity.class);
                Bundle bundle = new Bundle();
                // The tapped row's folder path is the key into both maps, so the two lists sent
                // line up by index.
                bundle.putStringArrayList("SongPath", path_map_list.get(folderPathList.get(position)));
                bundle.putStringArrayList("SongTitle", title_map_list.get(folderPathList.get(position)));
                bundle.putString("FolderName", folderNameList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
