/*
 * Process-wide static fields shared by the main activity, fragments and service. goPlay drives the
 * shared player: it stops the current track, resets it, loads a path and starts asynchronous
 * preparation. Playback then begins in the prepared listener. The update methods reload a
 * fragment's data and refresh both its list adapter and the tab pager.
 */
package com.example.administrator.speedmp3;

import com.pelvatec.presto.service.IPlayMedia_0_8;
import com.example.administrator.speedmp3.database.DataBaseHelper;
import com.example.administrator.speedmp3.library.SongFragmentPagerAdapter;
import com.example.administrator.speedmp3.library.fragment.CurrentListFragment;
import com.example.administrator.speedmp3.library.fragment.FavoriteFragment;
import com.example.administrator.speedmp3.library.fragment.RecentFragment;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;
import com.quaroria.library_exo.IMediaPlayer;

import java.util.ArrayList;

public class StaticObject {
    public static boolean IS_PAUSE = false;
    public static IPlayMedia_0_8.Stub service_binder;
    public static IMediaPlayer mediaPlayer;
    public static DataBaseHelper dbHelper;
    public static SettingsSharePreference settingSP;

    public static CurrentListFragment currentListFragment;
    public static FavoriteFragment favoriteFragment;
    public static RecentFragment recentFragment;

    public static SongFragmentPagerAdapter songFragmentPagerAdapter;

    public static ArrayList<String> titleList = new ArrayList<>();
    public static ArrayList<String> pathList = new ArrayList<>();

    public static int ifRepeat = 0;
    public static int ifPlayOthers = 0;
    public static long  position_a,position_b;

    public static void goPlay(String path){
        try {
            // Requires mediaPlayer to be set, as MainActivity.initMediaPlayer does. Any exception
            // is printed and swallowed, which can leave the player reset with no source.
            if(mediaPlayer.isPlaying())mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // Returns before the track is ready. The prepared listener applies the speed and
            // starts playback.
            mediaPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void updateFavoriteFragment(){
        // favoriteFragment must already be assigned, or this throws a NullPointerException. The
        // same applies to recentFragment below.
        favoriteFragment.initDatabase();
        favoriteFragment.getFavoriteAdapter().notifyDataSetChanged();
        songFragmentPagerAdapter.notifyDataSetChanged();
    }

    public static void updateRecentFragment(){
        recentFragment.initData();
       recentFragment.getRecentAdapter().notifyDataSetChanged();
       songFragmentPagerAdapter.notifyDataSetChanged();
    }
}
