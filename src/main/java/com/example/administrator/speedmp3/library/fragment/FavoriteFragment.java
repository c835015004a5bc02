/*
 * Lists the songs in the favorites table and starts playback from a tapped one. onCreate loads
 * titles and paths into two lists that line up by index, and onCreateView builds the list from
 * them. A tap plays the path and marks the favorites list as current at that position. It
 * publishes both lists through StaticObject and rewrites the current table with the whole
 * favorites list. It then refreshes the host activity's mini-player views and records the song in
 * the recent table.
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
import com.example.administrator.speedmp3.settings.SettingsSharePreference;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    private ListView listView;
    private FavoriteAdapter favoriteAdapter;
    /**
     * Both lists are filled row by row in initDatabase, so one index names the same song in each.
     */
    private ArrayList<String> titleList, pathList;
    private SQLiteDatabase db;
    private View view;
    private DataBaseHelper dataBaseHelper;
    /**
     * A separate SettingsSharePreference from StaticObject.settingSP: the click writes the last
     * title and path through this one, and the current list and position through the static one.
     */
    private SettingsSharePreference settingsSP;
    private ImageView img_play,img_favorite;
    private TextView tv_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.favorite_fragment, container, false);
        initView();

        return view;
    }

    public void initView() {
        settingsSP = new SettingsSharePreference(getActivity());
        listView = (ListView) view.findViewById(R.id.lv_favorite);
        favoriteAdapter = new FavoriteAdapter(getActivity(), titleList);
        // These views belong to the host activity's layout, not to this fragment's view, so they
        // are found through getActivity().
        img_play=(ImageView)getActivity().findViewById(R.id.play);
        img_favorite=(ImageView)getActivity().findViewById(R.id.favorite_station);
        tv_title=(TextView)getActivity().findViewById(R.id.title);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticObject.ifPlayOthers=1;
               String path=pathList.get(position);
                String title=titleList.get(position);
                settingsSP.setLastFileTitle(title);
                settingsSP.setLastFilePath(path);
                StaticObject.goPlay(path);
                StaticObject.settingSP.setCurrentList(getActivity().getString(R.string.pref_key_currentList_favorite));
                StaticObject.settingSP.setCurrentPos(position);
                // StaticObject receives references to these same list objects, not copies.
                StaticObject.titleList=titleList;
                StaticObject.pathList=pathList;
                CurrentDB currentDB=new CurrentDB();
                // The current table is cleared and then refilled with every favorite in this
                // list's order, so the current-list sheet afterwards shows the favorites.
                currentDB.clearCurrentList();
                currentDB.addListToCurrent(titleList,pathList);
                img_play.setImageResource(R.drawable.pause);
                // Built after the tapped song's title and path are written to settingsSP, which it
                // is given.
                FavoritesDB favoritesDB=new FavoritesDB(getActivity(),settingsSP);
                if(favoritesDB.isAdded()){
                    img_favorite.setImageResource(R.drawable.favorite_yes);
                }else{
                    img_favorite.setImageResource(R.drawable.favorite_no);
                }
                RecentDB recentDB=new RecentDB(getActivity(),settingsSP);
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

    public void initDatabase() {
        titleList = new ArrayList<String>();
        pathList = new ArrayList<String>();
        dataBaseHelper = new DataBaseHelper(getActivity(), "vanplayer.db", null, 1);
        db = dataBaseHelper.getWritableDatabase();
        // There is no ORDER BY, so the list follows the order in which SQLite returns the
        // favorites rows.
        Cursor cursor = db.query("favorites", null, null, null, null, null, null);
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
    public FavoriteAdapter getFavoriteAdapter() {
        return favoriteAdapter;
    }
}
