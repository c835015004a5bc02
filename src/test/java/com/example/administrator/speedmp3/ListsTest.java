/*
 * Robolectric tests of the folder, favorites and recent tabs and of the current-list sheet.
 * Playing from each list makes it the current list, fills the current table in list order, updates
 * the play bar and recent tab, and decides where previous and next stop. Rows go straight into the
 * app's database before start, so MainActivity loads them when it is created. PlayBoardActivity is
 * built on the same shared statics to check that its buttons act on the same list.
 */
package com.example.administrator.speedmp3;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.speedmp3.database.DataBaseHelper;
import com.example.administrator.speedmp3.library.activity.SongsInFolderActicity;
import com.example.administrator.speedmp3.library.fragment.FolderFragment;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File music;
    private SQLiteDatabase db;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        music = AppHost.musicFolder(tmp.getRoot(), AppHost.LIBRARY);
        // The same database file and version the app opens, so rows written here are the ones it
        // reads.
        db = new DataBaseHelper(RuntimeEnvironment.getApplication(), "vanplayer.db", null, 1).getWritableDatabase();
    }

    private String path(String name) {
        return new File(music, name).getPath();
    }

    /** A row of a table, played at the given minute of 2020-01-01 when the table is recent. */
    private void insert(String table, String name, int minute) {
        ContentValues values = new ContentValues();
        // The title is the text between the first slash and the first dot: rock/Kiwi.mp3 gives
        // Kiwi, and old/23.mp3 gives 23.
        values.put("title", name.substring(name.indexOf('/') + 1, name.indexOf('.')));
        values.put("path", path(name));
        if (table.equals("recent")) {
            // Minute 5 gives 2020-01-01 00:05:00; the fixed-width form sorts as text in time order
            // for minutes 0 to 59.
            values.put("lastplay", String.format("2020-01-01 00:%02d:00", minute));
        }
        db.insert(table, null, values);
    }

    private void start() {
        activity = AppHost.start(music).get();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private String playBarTitle() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private void assertPlaying(String name) {
        assertTrue(StaticObject.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path(name)), AppHost.player().getDataSource());
    }

    private void assertCurrentTable(String... titles) {
        List<String> rows = new ArrayList<>();
        // Ordered by id, so the rows come back in the order they were inserted.
        try (Cursor cursor = db.rawQuery("select title from current order by id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        assertEquals(Arrays.asList(titles), rows);
    }

    @Test
    public void directoryTabOpensAFolderWhoseSongsPlayAsTheCurrentList() {
        start();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FolderFragment) { // its view built again, as a pager does
                activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
                activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            }
        }
        ListView folders = list(R.id.folder_lv);
        // pop and rock are the only folders.
        assertEquals(2, folders.getCount());
        int rock = -1;
        for (int i = 0; i < 2; i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            String name = ((TextView) row.findViewById(R.id.tv_folder)).getText().toString();
            String info = ((TextView) row.findViewById(R.id.tv_folder_info)).getText().toString();
            // The info line is the song count followed by 首 and a space, then the path of the
            // directory holding the folder with a trailing slash. Rows can come in either order,
            // so the rock row's index is found here.
            assertEquals((name.equals("rock") ? 7 : 5) + "首 " + music.getPath() + "/", info);
            rock = name.equals("rock") ? i : rock;
        }
        AppHost.tap(folders, rock);
        // The tap only records an intent, which is used here to build the folder screen directly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SongsInFolderActicity folder = Robolectric.buildActivity(SongsInFolderActicity.class, intent).setup().get();
        assertEquals("rock", ((Toolbar) folder.findViewById(R.id.toolbar)).getTitle().toString());
        ListView songs = (ListView) folder.findViewById(R.id.lv_songs_in_folder);
        assertEquals(7, songs.getCount());
        // The folder's songs are in name order, with Banana first.
        assertEquals("Cherry", songs.getItemAtPosition(1));

        AppHost.tap(songs, 1);
        assertPlaying("rock/Cherry.mp3");
        assertEquals(activity.getString(R.string.pref_key_currentList_folder), StaticObject.settingSP.getCurrentList());
        // Playing from the folder screen replaces the current table with all seven songs of the
        // folder and closes that screen.
        assertCurrentTable("Banana", "Cherry", "Date", "Fig", "Grape", "Kiwi", "Lemon");
        assertEquals("Cherry", playBarTitle());
        assertEquals("Cherry", list(R.id.lv_recent).getItemAtPosition(0));
        assertTrue(folder.isFinishing());

        // A second screen built from the same intent checks that the home arrow finishes it.
        SongsInFolderActicity again = Robolectric.buildActivity(SongsInFolderActicity.class, intent).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void favoriteTabPlaysAndBecomesTheCurrentList() {
        // Kiwi is inserted before Apple, and both the tab and the current table keep that order.
        insert("favorites", "rock/Kiwi.mp3", 0);
        insert("favorites", "pop/Apple.mp3", 0);
        start();
        ListView favorites = list(R.id.lv_favorite);
        assertEquals("Apple", favorites.getItemAtPosition(1));
        AppHost.tap(favorites, 1);
        assertPlaying("pop/Apple.mp3");
        assertEquals(activity.getString(R.string.pref_key_currentList_favorite), StaticObject.settingSP.getCurrentList());
        assertCurrentTable("Kiwi", "Apple");
        assertEquals("Apple", playBarTitle());
        // The heart is filled because Apple is in favorites.
        assertEquals(R.drawable.favorite_yes, AppHost.imageOf(activity.findViewById(R.id.favorite_station)));
        assertEquals("Apple", list(R.id.lv_recent).getItemAtPosition(0));
    }

    @Test
    public void recentTabListsTwentyNewestFirstAndPlaysAsTheCurrentList() {
        // 25 rows at minutes 0 to 24; the tab shows only the 20 newest, newest first.
        for (int minute = 0; minute < 25; minute++) {
            insert("recent", "old/" + minute + ".mp3", minute);
        }
        start();
        ListView recent = list(R.id.lv_recent);
        assertEquals(20, recent.getCount());
        assertEquals("24", recent.getItemAtPosition(0));
        assertEquals("23", recent.getItemAtPosition(1));
        AppHost.tap(recent, 1);
        assertPlaying("old/23.mp3");
        assertEquals(activity.getString(R.string.pref_key_currentList_recent), StaticObject.settingSP.getCurrentList());
        // Playing 23 gives it the newest time, so it moves to the top.
        assertEquals("23", list(R.id.lv_recent).getItemAtPosition(0));
    }

    @Test
    public void previousAndNextStepThroughTheListPlayedFrom() {
        // Apple is newest, so the tab reads Apple, Banana, Cherry and row 1 is Banana; next goes
        // to Cherry, then stops with a toast at the end.
        insert("recent", "pop/Apple.mp3", 3);
        insert("recent", "rock/Banana.mp3", 2);
        insert("recent", "rock/Cherry.mp3", 1);
        start();
        AppHost.tap(list(R.id.lv_recent), 1);
        AppHost.click(activity, R.id.next_song);
        assertPlaying("rock/Cherry.mp3");
        assertEquals("Cherry", playBarTitle());
        ShadowToast.reset();
        AppHost.click(activity, R.id.next_song);
        assertEquals("没有下一曲", ShadowToast.getTextOfLatestToast());

        // The board walks back from Cherry through Banana to Apple, updating both its toolbar and
        // the play bar, and stops with a toast at the start.
        PlayBoardActivity board = Robolectric.buildActivity(PlayBoardActivity.class).setup().get();
        AppHost.click(board, R.id.play_board_last);
        AppHost.click(board, R.id.play_board_last);
        assertPlaying("pop/Apple.mp3");
        assertEquals("Apple", ((TextView) board.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("Apple", playBarTitle());
        AppHost.click(board, R.id.play_board_last);
        assertEquals("没有上一曲", ShadowToast.getTextOfLatestToast());
        assertPlaying("pop/Apple.mp3");
    }

    @Test
    public void currentListSheetPlaysARowAndOpensAgainFromEitherScreen() {
        start();
        AppHost.tap(list(R.id.allsong_listview), 0);
        AppHost.click(activity, R.id.current_songs);
        TextView info = (TextView) activity.findViewById(R.id.tv_currentlist_info);
        assertEquals("当前列表为所有歌曲", info.getText().toString());
        // A touch on the sheet's container closes it, and its views leave the hierarchy.
        activity.findViewById(R.id.main_bottom_sheet).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idle();
        assertNull(activity.findViewById(R.id.tv_currentlist_info));

        // Apple's recent row is aged and two favorites are added behind the app's back;
        // updateFavoriteFragment reloads the favorites tab, so Fig is row 0.
        db.execSQL("update recent set lastplay = '2000-01-01 00:00:00'");
        insert("favorites", "rock/Fig.mp3", 0);
        insert("favorites", "rock/Grape.mp3", 0);
        StaticObject.updateFavoriteFragment();
        AppHost.tap(list(R.id.lv_favorite), 0);
        AppHost.click(activity, R.id.current_songs);
        // The sheet now lists the two favorites, and tapping its row 1 plays Grape and closes the
        // sheet.
        assertEquals("播放列表(2)", ((TextView) activity.findViewById(R.id.tv_currentlist_nums)).getText().toString());
        AppHost.tap(list(R.id.lv_current_play_list), 1);
        assertPlaying("rock/Grape.mp3");
        assertEquals("Grape", playBarTitle());
        // Apple, Fig and Grape have each been played once.
        assertEquals(3, list(R.id.lv_recent).getCount());
        assertNull(activity.findViewById(R.id.lv_current_play_list));

        PlayBoardActivity board = Robolectric.buildActivity(PlayBoardActivity.class).setup().get();
        // The board opens the same sheet from its own button; tapping Fig sets the board's title
        // and pause icon as well as the play bar.
        AppHost.click(board, R.id.play_board_currentsong);
        AppHost.tap((ListView) board.findViewById(R.id.lv_current_play_list), 0);
        assertPlaying("rock/Fig.mp3");
        assertEquals("Fig", ((TextView) board.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals(R.drawable.pause_board, AppHost.imageOf(board.findViewById(R.id.play_playboard)));
        assertEquals("Fig", playBarTitle());
        assertNull(board.findViewById(R.id.lv_current_play_list));
        // With the board closed, the main screen's button still opens the sheet.
        board.finish();
        AppHost.click(activity, R.id.current_songs);
        assertNotNull(activity.findViewById(R.id.lv_current_play_list));
    }
}
