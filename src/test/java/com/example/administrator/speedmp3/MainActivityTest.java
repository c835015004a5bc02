/*
 * Starts MainActivity under Robolectric and checks what its first screen builds. One test uses a
 * folder with two audio files and checks the action bar, the toolbar's navigation icon, the
 * drawer, the four tab titles in order, the song list and the play bar. The other puts a media
 * provider that refuses every query in place and expects the screen to come up with empty lists.
 */
package com.example.administrator.speedmp3;

import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mediastore.MediaLibraryStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startShowsToolbarDrawerTabsSongsAndPlayBar() throws Exception {
        // Bravo is named before Alpha, so the later check that row 0 reads Alpha shows the list is
        // sorted by title rather than kept in the order given.
        MainActivity activity = AppHost.start(AppHost.musicFolder(tmp.getRoot(), "a/Bravo.mp3", "a/Alpha.mp3")).get();

        assertNotNull(activity.getSupportActionBar());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.draw_main);
        // Passing false skips the slide animation, so the drawer counts as open at once without
        // running the looper.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.navagationview)));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout_main);
        assertEquals(4, tabs.getTabCount());
        int[] titles = {R.string.all_song, R.string.directory, R.string.favorite, R.string.recent};
        for (int i = 0; i < 4; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        ListView songs = (ListView) activity.findViewById(R.id.allsong_listview);
        assertEquals(2, songs.getCount());
        assertEquals("Alpha", ((TextView) songs.getChildAt(0).findViewById(R.id.song_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.play_station));
        assertNotNull(activity.findViewById(R.id.play));
    }

    /** The phone's media library refusing, as it does without the storage permission. */
    public static class RefusingLibrary extends MediaLibraryStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("no storage permission");
        }
    }

    @Test
    public void startShowsEmptyListsWhenTheMediaLibraryRefuses() {
        // media is the MediaStore authority, so each MediaStore query the activity makes reaches
        // RefusingLibrary and throws SecurityException.
        Robolectric.setupContentProvider(RefusingLibrary.class, "media");
        MainActivity activity = AppHost.start(null).get();
        // The activity must still start, with zero rows in both the song list and the folder list.
        assertEquals(0, ((ListView) activity.findViewById(R.id.allsong_listview)).getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.folder_lv)).getCount());
    }
}
