/*
 * Runs MainActivity over a folder named by a system property and writes out what it shows,
 * asserting nothing: the tab titles, each song's letter and title, and a PNG of the whole window.
 * The NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package com.example.administrator.speedmp3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.speedmp3.library.view.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -B test -Dtest=StartApp -Dmusic.dir=FOLDER` runs MainActivity under Robolectric
 * over the audio files in FOLDER, prints its tabs and songs and draws its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dmusic.dir, the working directory is used as the folder.
        MainActivity activity = AppHost.start(new File(System.getProperty("music.dir", "."))).get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        ListView songs = (ListView) activity.findViewById(R.id.allsong_listview);
        for (int i = 0; i < songs.getCount(); i++) {
            Song song = (Song) songs.getItemAtPosition(i);
            System.out.println("song: " + song.getLetter() + " " + song.getTitle());
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap throws for a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it fails if no target
        // directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
