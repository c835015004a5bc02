/*
 * Shows the songs stored in the "current" table as a bottom sheet and lets the user jump to one of
 * them. onCreate reads the table into two lists that line up by index before any view exists, and
 * onCreateView then builds the list on top of them. Tapping a row plays that song and records its
 * position, title and path in StaticObject.settingSP. It then updates the recent-play table and
 * the mini-player views held as static fields of AllSongFragment, updates the play board too when
 * hosted by PlayBoardActivity, and finally closes the sheet.
 */
package com.example.administrator.speedmp3.library.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.speedmp3.MainActivity;
import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.database.DataBaseHelper;
import com.example.administrator.speedmp3.database.FavoritesDB;
import com.example.administrator.speedmp3.database.RecentDB;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;

import java.util.ArrayList;

public class CurrentListFragment extends BottomSheetFragment {
    private View view;
    private BottomSheetLayout bottomSheet_currentList;
    private ListView listView;
    private TextView tv_current_info,tv_currentSong_sums;
    private CurrentListAdapter currentListAdapter;
    /**
     * Both lists are filled in the same loop, one row at a time, so index i in each names the same
     * song; the adapter shows titleList and the click handler reads both at the tapped position.
     */
    private ArrayList<String> pathList, titleList;
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sqliteDB;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading the data here, before onCreateView, is what lets initView read titleList.size()
        // and build the adapter without checking for null.
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.currentlist_sheet_fragment, null);
        // An exception from initView is only printed, so the inflated view is still returned even
        // if the list was only partly wired.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView() {
        // The sheet to close is looked up in whichever host activity is showing this fragment; for
        // any other host the field stays unset.
        if(getActivity()instanceof  MainActivity) {
            bottomSheet_currentList = (BottomSheetLayout) getActivity().findViewById(R.id.main_bottom_sheet);
            Log.wtf("bottomsheet","Main");
        }else if(getActivity()instanceof PlayBoardActivity){
            Log.wtf("bottomsheet","Play boadrd");
            bottomSheet_currentList=(BottomSheetLayout)getActivity().findViewById(R.id.playboard_bottomsheet);
        }

        listView = (ListView) view.findViewById(R.id.lv_current_play_list);
        tv_current_info = (TextView)view.findViewById(R.id.tv_currentlist_info);
        tv_currentSong_sums = (TextView)view.findViewById(R.id.tv_currentlist_nums);
        currentListAdapter = new CurrentListAdapter(getActivity(), titleList);
        // A non-empty list hides the info text and shows the count in the header, for example
        // "播放列表(5)" for five rows. An empty list hides the list view only when the saved current
        // list is the "all songs" key. Any other empty case changes neither view.
        if(titleList.size()!=0){
            tv_current_info.setVisibility(View.GONE);
            tv_currentSong_sums.setText("播放列表("+titleList.size()+")");
        }else if(StaticObject.settingSP.getCurrentList().equals(getActivity().getString(R.string.pref_key_currentList_all))){
            listView.setVisibility(View.GONE);
            tv_current_info.setText("当前列表为所有歌曲");
        }
        listView.setAdapter(currentListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which is also the index into pathList and titleList.
                StaticObject.goPlay(pathList.get(position));
                StaticObject.settingSP.setCurrentPos(position);
                StaticObject.settingSP.setLastFileTitle(titleList.get(position));
                StaticObject.settingSP.setLastFilePath(pathList.get(position));
               updateStationViewAndDatabase(position);
                // The sheet is closed only after playback and every view update above are done.
                bottomSheet_currentList.dismissSheet();
            }
        });
    }

    public void initData() {
        titleList = new ArrayList<>();
        pathList = new ArrayList<>();
        // The database is opened through DataBaseHelper as "vanplayer.db", version 1. The query
        // has no ORDER BY, so rows arrive in whatever order SQLite returns them.
        dataBaseHelper = new DataBaseHelper(getActivity(), "vanplayer.db", null, 1);
        sqliteDB = dataBaseHelper.getWritableDatabase();
        Cursor cursor = sqliteDB.query("current", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            titleList.add(cursor.getString(cursor.getColumnIndex("title")));
            pathList.add(cursor.getString(cursor.getColumnIndex("path")));
            Log.wtf("current", "title: " + cursor.getString(cursor.getColumnIndex("title")));
        }
        cursor.close();
        // After closing, the lists are a snapshot; later changes to the current table show here
        // only when the fragment is created again.
        sqliteDB.close();
    }

    /**
     * The title and path are written to settingSP before RecentDB and FavoritesDB are built from
     * it, so both are constructed after settingSP names the tapped song.
     */
    private void updateStationViewAndDatabase(int position){
        StaticObject.settingSP.setLastFileTitle(titleList.get(position));
        StaticObject.settingSP.setLastFilePath(pathList.get(position));
        RecentDB recentDB=new RecentDB(getActivity(),StaticObject.settingSP);
        // An already recorded song has its entry updated; otherwise a new entry is added.
        if(recentDB.isAdded()){
            recentDB.updateRecentSong();
        }else {
            recentDB.addRecentSong();
        }
        StaticObject.updateRecentFragment();
        FavoritesDB favoritesDB=new FavoritesDB(getActivity(),StaticObject.settingSP);
        if(favoritesDB.isAdded()){
            // The mini-player's favorite icon shows whether FavoritesDB reports the tapped song as
            // added.
            AllSongFragment.imgFavorite.setImageResource(R.drawable.favorite_yes);
        }else{
            AllSongFragment.imgFavorite.setImageResource(R.drawable.favorite_no);
        }
        AllSongFragment.img_play.setImageResource(R.drawable.pause);
        AllSongFragment.tv_title.setText(titleList.get(position));
        // The play board's own views exist only in PlayBoardActivity, so they are refreshed only
        // there.
        if(getActivity() instanceof  PlayBoardActivity){
            updatePlayBoard(position);
        }
    }

    /**
     * The views are looked up by id in the host activity on every call, so the host layout must
     * contain favorite_playboard, play_playboard and tv_toolbar.
     */
    public void updatePlayBoard(int position){
        FavoritesDB favoritesDB=new FavoritesDB(getActivity(),StaticObject.settingSP);
        ImageView img_favorite=(ImageView)getActivity().findViewById(R.id.favorite_playboard);
        ImageView img_play=(ImageView)getActivity().findViewById(R.id.play_playboard);
        TextView tv_title=(TextView)getActivity().findViewById(R.id.tv_toolbar);
        if(favoritesDB.isAdded()){
            img_favorite.setImageResource(R.drawable.favorite_yes);
        }else{
            img_favorite.setImageResource(R.drawable.favorite_no);
        }
        img_play.setImageResource(R.drawable.pause_board);
        tv_title.setText(titleList.get(position));
    }

}
