/*
 * Lists the songs of one folder passed in through the intent extras and, when a song is tapped,
 * makes that folder the play queue. The tap starts playback through StaticObject, stores the queue
 * name and position in the settings, rewrites the current table and records the song in recent. It
 * then refreshes the now-playing widgets of AllSongFragment and closes the activity. titleList and
 * pathList are parallel lists, so one list position indexes both.
 */
package com.example.administrator.speedmp3.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.database.CurrentDB;
import com.example.administrator.speedmp3.database.FavoritesDB;
import com.example.administrator.speedmp3.database.RecentDB;
import com.example.administrator.speedmp3.library.fragment.AllSongFragment;

import java.util.ArrayList;

public class SongsInFolderActicity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView listView;
    private Intent intent;
    private String folderName;
    private ArrayList<String> pathList;
    private ArrayList<String> titleList;
    private Bundle bundle;
    private SongsInFolderAdapter songsInFolderAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs_in_folder);
        // initListView must run before initToolbar because it reads folderName from the extras,
        // and the toolbar title uses that value.
        initListView();
        initToolbar();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticObject.ifPlayOthers = 1;
                StaticObject.goPlay(pathList.get(position));

                // Records in the settings which queue is active and the tapped index within it.
                StaticObject.settingSP.setCurrentList(getString(R.string.pref_key_currentList_folder));
                StaticObject.settingSP.setCurrentPos(position);

                //update the current list
                StaticObject.titleList = titleList;
                StaticObject.pathList = pathList;
                // The table is rebuilt to hold exactly this folder's songs, in the same order as
                // the lists now shared through StaticObject.
                CurrentDB currentDB = new CurrentDB();
                //wipe all the song in current table;
                currentDB.clearCurrentList();
                currentDB.addListToCurrent(titleList,pathList);
                // Saves the tapped song as the last played one and updates the recent table, the
                // favourite icon and the now-playing views before finish closes the screen.
                updateStationViewAndDatabase(position);
                Log.wtf("path","path:" + pathList.get(position));
                SongsInFolderActicity.this.finish();
            }
        });
    }

    /**
     * Installs the toolbar as the action bar with an up arrow; pressing that arrow is handled in
     * onOptionsItemSelected.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(folderName);
    }

    /**
     * Reads the extras "FolderName", "SongPath" and "SongTitle", which must be present. The
     * adapter shows titles only, so a tapped position maps into pathList by the same index.
     */
    public void initListView() {
        listView = (ListView) findViewById(R.id.lv_songs_in_folder);
        intent = getIntent();
        bundle = intent.getExtras();
        folderName = bundle.getString("FolderName");
        pathList = bundle.getStringArrayList("SongPath");
        titleList = bundle.getStringArrayList("SongTitle");

        songsInFolderAdapter = new SongsInFolderAdapter(titleList,this);
        listView.setAdapter(songsInFolderAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen; the superclass handler still runs afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.playboard, menu);
        return true;
    }

    /**
     * The last played title and path must be saved first, because RecentDB.isAdded, addRecentSong,
     * updateRecentSong and FavoritesDB.isAdded all read them from settingSP.
     */
    private  void updateStationViewAndDatabase(int position) {
        StaticObject.settingSP.setLastFileTitle(titleList.get(position));
        StaticObject.settingSP.setLastFilePath(pathList.get(position));

        //add recent

        RecentDB recentDB = new RecentDB(this,StaticObject.settingSP);
        // isAdded is called before add or update because both of those close the connection. For
        // example, replaying a song already in recent only refreshes its lastplay, while a new
        // song gets a new row.
        if (recentDB.isAdded()) {
            recentDB.updateRecentSong();
        } else {
            recentDB.addRecentSong();
        }

        StaticObject.updateRecentFragment();

        FavoritesDB favoritesDB = new FavoritesDB(this,StaticObject.settingSP);

        //check and update favorite icon image
        if (favoritesDB.isAdded()) {
            AllSongFragment.imgFavorite.setImageResource(R.drawable.favorite_yes);
        } else {
            AllSongFragment.imgFavorite.setImageResource(R.drawable.favorite_no);
        }
        // The play button shows the pause image because playback has just started, and the
        // now-playing title is set from the same position.
        AllSongFragment.img_play.setImageResource(R.drawable.pause);
        AllSongFragment.tv_title.setText(titleList.get(position));
    }
}
