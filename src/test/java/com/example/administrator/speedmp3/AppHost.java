package com.example.administrator.speedmp3;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.speedmp3.library.fragment.AllSongFragment;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.prestissimo.SoundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mediastore.MediaLibraryStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: the phone's media library over a folder, the player's media (every
 * file lasts DURATION ms), the binding of SoundService, then MainActivity as the launcher starts it.
 */
public class AppHost {
    public static final int DURATION = 180_000;
    /** Two folders; sorted by letter the titles run Apple .. Lemon, 周杰伦 晴天 (Z), 1984 (#). */
    public static final String[] LIBRARY = {"pop/1984.mp3", "pop/Apple.mp3", "pop/Apricot.mp3", "pop/Avocado.mp3",
            "pop/周杰伦 晴天.mp3", "rock/Banana.mp3", "rock/Cherry.mp3", "rock/Date.mp3", "rock/Fig.mp3",
            "rock/Grape.mp3", "rock/Kiwi.mp3", "rock/Lemon.mp3"};

    public static ActivityController<MainActivity> start(File folder) {
        // The app's statics outlive a test in Robolectric's sandbox: start as a new process would.
        StaticObject.mediaPlayer = null;
        StaticObject.IS_PAUSE = false;
        StaticObject.ifRepeat = 0;
        StaticObject.ifPlayOthers = 0;
        StaticObject.position_a = StaticObject.position_b = 0;
        StaticObject.titleList = new ArrayList<>();
        StaticObject.pathList = new ArrayList<>();
        StaticObject.service_binder = null;
        AllSongFragment.contextFromPlayBoard = null;
        PlayBoardActivity.img_play = null;

        if (folder != null) { // else the test registers its own media library
            Robolectric.setupContentProvider(MediaLibraryStandIn.class, "media").folder = folder;
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        Application app = RuntimeEnvironment.getApplication();
        SoundService service = Robolectric.setupService(SoundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The android.media.MediaPlayer behind the app's shared player. */
    public static PlayerShadow player() {
        return Shadow.extract(ReflectionHelpers.getField(StaticObject.mediaPlayer, "player"));
    }

    /** Robolectric's player, which also keeps the speed set through PlaybackParams. */
    @Implements(MediaPlayer.class)
    public static class PlayerShadow extends ShadowMediaPlayer {
        public float speed = 1;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    /** The drawable resource an ImageView shows. */
    public static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The number of rows a query gives. */
    public static int count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.getCount();
        }
    }

    /** A tap on a list's row, then what it posted. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** A click on a screen's view, then what it posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what the main looper has due, layout and player callbacks included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empty audio files, named by the given paths under a new folder. */
    public static File musicFolder(File root, String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return root;
    }
}
