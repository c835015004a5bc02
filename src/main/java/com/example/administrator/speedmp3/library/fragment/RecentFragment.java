/*
 * Lists up to twenty most recently played songs, newest first, and starts playback from a tapped
 * one. onCreate reads the recent table once into title and path lists that line up by index, and
 * onCreateView builds the list from them. A tap stores the song and the recent list as current in
 * StaticObject.settingSP and plays the path. It publishes both lists through StaticObject and
 * rewrites the current table with them. It then refreshes the host activity's mini-player views
 * and records the song again in the recent table.
 */
package com.example.administrator.speedmp3.library.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.database.CurrentDB;
import com.example.administrator.speedmp3.database.DataBaseHelper;
import com.example.administrator.speedmp3.database.FavoritesDB;
import com.example.administrator.speedmp3.database.RecentDB;

import java.util.ArrayList;

public class RecentFragment extends Fragment {
    /**
     * Filled together row by row in initData, so one index names the same song in both lists.
     */
    private ArrayList<String> titleList, pathList;
    private View view;
    private RecentAdapter recentAdapter;
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase db;
    private ListView listView;
    private ImageView img_play,img_favorite;
    private TextView tv_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recent_fragment, container, false);
        initView();
        return view;
    }

    public void initView() {
        listView = (ListView) view.findViewById(R.id.lv_recent);
        recentAdapter = new RecentAdapter(titleList, getActivity());
        // These views are in the host activity's layout, not this fragment's view, hence
        // getActivity().findViewById.
        img_play=(ImageView)getActivity().findViewById(R.id.play);
        img_favorite=(ImageView)getActivity().findViewById(R.id.favorite_station);
        tv_title=(TextView)getActivity().findViewById(R.id.title);
        listView.setAdapter(recentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticObject.ifPlayOthers=1;
                String path=pathList.get(position);
                String title=titleList.get(position);
                StaticObject.settingSP.setLastFileTitle(title);
                StaticObject.settingSP.setLastFilePath(path);
                // Marks the recent list as the current list, with the tapped position inside it.
                StaticObject.settingSP.setCurrentList(getActivity().getString(R.string.pref_key_currentList_recent));
                StaticObject.settingSP.setCurrentPos(position);
                StaticObject.goPlay(path);
                StaticObject.titleList=titleList;
                StaticObject.pathList=pathList;
                // The current table is cleared and refilled with this list exactly as shown, so it
                // holds at most the twenty songs loaded here.
                CurrentDB currentDB=new CurrentDB();
                currentDB.clearCurrentList();
                currentDB.addListToCurrent(titleList,pathList);
                img_play.setImageResource(R.drawable.pause);
                FavoritesDB favoritesDB=new FavoritesDB(getActivity(),StaticObject.settingSP);
                if(favoritesDB.isAdded()){
                    img_favorite.setImageResource(R.drawable.favorite_yes);
                }else{
                    img_favorite.setImageResource(R.drawable.favorite_no);
                }
                // Updates the tapped song's entry if it is already recorded, otherwise adds one;
                // settingSP already names this song at this point.
                RecentDB recentDB=new RecentDB(getActivity(),StaticObject.settingSP);
                if(recentDB.isAdded()){
                    recentDB.updateRecentSong();
                }else {
                    recentDB.addRecentSong();
                }
                StaticObject.updateRecentFragment();
                tv_title.setText(title);
            }
        });
    }

    public void initData() {
        titleList = new ArrayList<String>();
        pathList = new ArrayList<String>();
        dataBaseHelper = new DataBaseHelper(getActivity(), "vanplayer.db", null, 1);
        db = dataBaseHelper.getWritableDatabase();
        // datetime(lastplay) orders by time, newest first, and LIMIT keeps 20; with 35 rows only
        // the 20 latest load. A lastplay that SQLite cannot parse yields NULL, which sorts last in
        // descending order.
        Cursor cursor = db.rawQuery("SELECT * FROM recent order by datetime(lastplay) desc limit 20", null);
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            titleList.add(title);
            pathList.add(path);
        }
        cursor.close();
        db.close();


    }

    /**
     * Returns null until onCreateView has run initView.
     */
    public RecentAdapter getRecentAdapter() {
        return recentAdapter;
    }


}
