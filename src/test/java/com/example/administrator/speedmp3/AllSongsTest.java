/*
 * Robolectric tests of MainActivity's all-songs tab over the twelve files of AppHost.LIBRARY: the
 * letter order and side bar jumps, a longer list with numbered titles, and what a tap, the play
 * button, previous, next and the heart do. They check the shared player, SettingsSharePreference,
 * the database tables and the other tabs. Each test calls start itself, so it can add files or
 * saved settings before MainActivity is created.
 */
package com.example.administrator.speedmp3;

import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.speedmp3.library.view.CompareSort;
import com.example.administrator.speedmp3.library.view.Song;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AllSongsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File music;
    private MainActivity activity;
    private ListView songs;

    @Before
    public void setUp() throws Exception {
        // Empty files for the library, under this test's own temporary folder.
        music = AppHost.musicFolder(tmp.getRoot(), AppHost.LIBRARY);
    }

    private void start() {
        activity = AppHost.start(music).get();
        songs = (ListView) activity.findViewById(R.id.allsong_listview);
    }

    private void tapSong(int position) {
        AppHost.tap(songs, position);
    }

    private void click(int id) {
        AppHost.click(activity, id);
    }

    private String path(String name) {
        return new File(music, name).getPath();
    }

    private void touchSideBar(int action, int letterIndex) {
        View sideBar = activity.findViewById(R.id.sidebarview);
        // The y is the middle of cell letterIndex of the side bar's 27 cells, so index 3 lands at
        // 3.5 / 27 of the height and reads as D; idle then runs what the touch posted.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, sideBar.getHeight() * (letterIndex + 0.5f) / 27, 0));
        AppHost.idle();
    }

    @Test
    public void listIsSortedByLetterAndSideBarMovesToLetter() {
        start();
        String[] expected = {"A Apple", "A Apricot", "A Avocado", "B Banana", "C Cherry", "D Date", "F Fig",
                "G Grape", "K Kiwi", "L Lemon", "Z 周杰伦 晴天", "# 1984"};
        assertEquals(expected.length, songs.getCount());
        for (int i = 0; i < expected.length; i++) {
            Song song = (Song) songs.getItemAtPosition(i);
            assertEquals(expected[i], song.getLetter() + " " + song.getTitle());
        }
        TextView tip = (TextView) activity.findViewById(R.id.tip);
        // D is index 3 and the first D song, Date, is row 5, so the list scrolls to put it at the
        // top and the tip shows D.
        touchSideBar(MotionEvent.ACTION_DOWN, 3);
        assertEquals(5, songs.getFirstVisiblePosition());
        assertEquals("D", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // F is index 5, and Fig is row 6.
        touchSideBar(MotionEvent.ACTION_MOVE, 5);
        assertEquals(6, songs.getFirstVisiblePosition());
        assertEquals("F", tip.getText().toString());
        // Index 16 is Q, which no song has, so the list stays where F put it.
        touchSideBar(MotionEvent.ACTION_MOVE, 16);
        assertEquals(6, songs.getFirstVisiblePosition());
        touchSideBar(MotionEvent.ACTION_UP, 16);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void titlesOutsideTheLettersSortAfterThemInALongList() throws Exception {
        // 32 more songs whose paths alternate titles with and without a letter.
        for (int i = 0; i < 32; i++) {
            // Even i gives a title that is only the number, such as f02/2.mp3; odd i gives one
            // capital letter, 'A' + i * 7 % 26, such as f03/V.mp3 for 21, and i = 11 gives Z.
            AppHost.musicFolder(music, String.format("f%02d/%s.mp3", i, i % 2 == 0 ? String.valueOf(i) : String.valueOf((char) ('A' + i * 7 % 26))));
        }
        start();
        // 12 library songs plus 32; the 11 lettered library songs and the 16 lettered new ones
        // fill rows 0 to 26, and the 17 numbered titles follow from row 27.
        assertEquals(44, songs.getCount());
        assertEquals("Z", ((Song) songs.getItemAtPosition(26)).getLetter());
        assertEquals("#", ((Song) songs.getItemAtPosition(27)).getLetter());
        // Two songs with the same letter compare as equal.
        Song at = new Song(), alsoAt = new Song();
        at.setLetter("@");
        alsoAt.setLetter("@");
        assertEquals(0, new CompareSort().compare(at, alsoAt));
    }

    @Test
    public void tappingASongPlaysItAtTheSavedSpeedAndRecordsIt() {
        // Saved before start, so MainActivity reads 1.5 when it is created.
        new SettingsSharePreference(RuntimeEnvironment.getApplication()).setSonicSpeed(1.5f);
        start();
        SQLiteDatabase db = StaticObject.dbHelper.getWritableDatabase();
        // A leftover row, which playing from the all-songs tab must clear from the current table.
        db.execSQL("insert into current (title, path) values ('x', 'y')");

        // Row 4 is Cherry, after the three A songs and Banana.
        tapSong(4);
        assertTrue(StaticObject.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path("rock/Cherry.mp3")), AppHost.player().getDataSource());
        assertEquals(1.5f, AppHost.player().speed, 0);
        assertEquals("Cherry", StaticObject.settingSP.getLastFileTitle());
        assertEquals(path("rock/Cherry.mp3"), StaticObject.settingSP.getLastFilePath());
        assertEquals(activity.getString(R.string.pref_key_currentList_all), StaticObject.settingSP.getCurrentList());
        assertEquals(0, AppHost.count(db, "select * from current"));
        assertEquals("Cherry", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.pause, AppHost.imageOf(activity.findViewById(R.id.play)));
        assertEquals(R.drawable.favorite_no, AppHost.imageOf(activity.findViewById(R.id.favorite_station)));
        ListView recent = (ListView) activity.findViewById(R.id.lv_recent);
        assertEquals("Cherry", recent.getItemAtPosition(0));

        // Aging the recent row shows that a second play of the same song replaces its time rather
        // than adding a row.
        db.execSQL("update recent set lastplay = '2000-01-01 00:00:00'");
        tapSong(4);
        assertEquals(1, AppHost.count(db, "select * from recent"));
        assertEquals(0, AppHost.count(db, "select * from recent where lastplay = '2000-01-01 00:00:00'"));
    }

    @Test
    public void playButtonPausesResumesAndReplaysTheLastSong() {
        start();
        // With nothing played yet, the click leaves the player stopped and the button showing
        // play.
        click(R.id.play);
        assertFalse(StaticObject.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, AppHost.imageOf(activity.findViewById(R.id.play)));

        // Once a last path is saved, the click plays that file; the later clicks pause it and then
        // resume it.
        StaticObject.settingSP.setLastFilePath(path("rock/Date.mp3"));
        click(R.id.play);
        assertTrue(StaticObject.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path("rock/Date.mp3")), AppHost.player().getDataSource());

        click(R.id.play);
        assertFalse(StaticObject.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, AppHost.imageOf(activity.findViewById(R.id.play)));
        click(R.id.play);
        assertTrue(StaticObject.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, AppHost.imageOf(activity.findViewById(R.id.play)));
    }

    @Test
    public void previousAndNextStepThroughAllSongsUpToTheEnds() {
        start();
        tapSong(0);
        // Previous on row 0 only shows a toast and keeps Apple playing.
        click(R.id.last_song);
        assertEquals("没有上一曲", ShadowToast.getTextOfLatestToast());
        assertEquals(DataSource.toDataSource(path("pop/Apple.mp3")), AppHost.player().getDataSource());
        click(R.id.next_song);
        assertEquals(DataSource.toDataSource(path("pop/Apricot.mp3")), AppHost.player().getDataSource());
        assertEquals("Apricot", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        click(R.id.last_song);
        assertEquals("Apple", StaticObject.settingSP.getLastFileTitle());

        // Row 11, 1984, is the last row.
        tapSong(11);
        // Cleared so the toast checked below comes from this click and not an earlier one.
        ShadowToast.reset();
        click(R.id.next_song);
        assertEquals("没有下一曲", ShadowToast.getTextOfLatestToast());
        assertEquals(DataSource.toDataSource(path("pop/1984.mp3")), AppHost.player().getDataSource());
    }

    @Test
    public void heartTogglesTheFavoriteAndTheFavoritesTab() {
        start();
        // Row 1 is Apricot; the heart adds it to the favorites tab, and a second click removes it.
        tapSong(1);
        click(R.id.favorite_station);
        assertEquals(R.drawable.favorite_yes, AppHost.imageOf(activity.findViewById(R.id.favorite_station)));
        assertEquals("Apricot", ((ListView) activity.findViewById(R.id.lv_favorite)).getItemAtPosition(0));
        click(R.id.favorite_station);
        assertEquals(R.drawable.favorite_no, AppHost.imageOf(activity.findViewById(R.id.favorite_station)));
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_favorite)).getCount());
    }
}
