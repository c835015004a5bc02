/*
 * Drives PlayBoardActivity, opened from MainActivity's play bar, while the first song of the
 * library plays. Each test opens the board through openBoard and moves the main looper clock with
 * pass, which also moves the playback position. It then checks the board's labels, bars and icons
 * against StaticObject.mediaPlayer and the player behind it. Some state outlives the board: the
 * A-B marks show on a newly built board, and favorites and the play bar appear in MainActivity.
 */
package com.example.administrator.speedmp3;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayBoardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File music;
    private MainActivity main;
    private ActivityController<PlayBoardActivity> boardController;
    private PlayBoardActivity board;

    @Before
    public void setUp() throws Exception {
        music = AppHost.musicFolder(tmp.getRoot(), AppHost.LIBRARY);
    }

    /** MainActivity playing Apple, then the board opened from a tap on the play bar's title. */
    private void openBoard() {
        main = AppHost.start(music).get();
        AppHost.tap((ListView) main.findViewById(R.id.allsong_listview), 0);
        main.findViewById(R.id.title_layout).performClick();
        // Building the board from the intent that MainActivity started passes it whatever that
        // intent carries, as a real tap on the title would.
        boardController = Robolectric.buildActivity(PlayBoardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        board = boardController.get();
    }

    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private SeekBar bar(int id) {
        return (SeekBar) board.findViewById(id);
    }

    private void click(int id) {
        AppHost.click(board, id);
    }

    @Test
    public void boardShowsTheSongAndItsProgressAndSeeks() {
        openBoard();
        assertEquals("Apple", text(R.id.tv_toolbar));
        assertEquals(R.drawable.pause_board, AppHost.imageOf(board.findViewById(R.id.play_playboard)));
        assertEquals(R.drawable.favorite_no, AppHost.imageOf(board.findViewById(R.id.favorite_playboard)));
        // Times are shown as a leading space, the position as mm:ss, a slash and the duration as
        // mm:ss; the song lasts 180000 ms.
        assertEquals(" 00:00 / 03:00", text(R.id.tv_position));
        pass(61);
        SeekBar progress = bar(R.id.seekBar_position);
        int ticked = progress.getProgress();
        assertTrue(ticked >= 60000);
        // The bar's progress is in milliseconds: for example, a progress of 61000 after 61 s gives
        // 61000 / 1000 - 60 = 1 and the text 01:01 / 03:00.
        assertEquals(String.format(" 01:%02d / 03:00", ticked / 1000 - 60), text(R.id.tv_position));

        SeekBar.OnSeekBarChangeListener drag = ((ShadowSeekBar) Shadow.extract(progress)).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        // While the thumb is held, only the label follows the bar; the player seeks to 150000 once
        // tracking stops.
        progress.setProgress(150000);
        assertEquals(" 02:30 / 03:00", text(R.id.tv_position));
        assertTrue(StaticObject.mediaPlayer.getCurrentPosition() < 100000);
        drag.onStopTrackingTouch(progress);
        AppHost.idle();
        assertEquals(150000, StaticObject.mediaPlayer.getCurrentPosition());

        click(R.id.rewind);
        // Rewind steps back 4000 ms from the bar's position: 150000 gives 146000.
        assertEquals(146000, StaticObject.mediaPlayer.getCurrentPosition());
        progress.setProgress(178000);
        click(R.id.forward);
        // Forward from 178000 is capped at the 180000 ms length, and rewind from 1000 stops at 0.
        assertEquals(180000, StaticObject.mediaPlayer.getCurrentPosition());
        progress.setProgress(1000);
        click(R.id.rewind);
        assertEquals(0, StaticObject.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void tempoBarOpensAtTheSavedSpeedAndSetsANewOne() {
        new SettingsSharePreference(RuntimeEnvironment.getApplication()).setSonicSpeed(1.5f);
        openBoard();
        assertEquals("150%", text(R.id.tv_tempo));
        // The tempo bar shows progress p as 50 + 2p percent, unlike the settings bar: speed 1.5
        // sits at 50, progress 100 reads 250% and progress 0 reads 50%.
        assertEquals(50, bar(R.id.seekbar_tempo).getProgress());
        bar(R.id.seekbar_tempo).setProgress(100);
        assertEquals("250%", text(R.id.tv_tempo));
        assertEquals(2.5f, StaticObject.settingSP.getSonicSpeed(), 0);
        // The new speed goes both to preferences and to the playing song at once.
        assertEquals(2.5f, AppHost.player().speed, 0);
        bar(R.id.seekbar_tempo).setProgress(0);
        assertEquals("50%", text(R.id.tv_tempo));
        assertEquals(0.5f, AppHost.player().speed, 0);
    }

    @Test
    public void abRepeatSetsAThenBLoopsAndClears() {
        openBoard();
        pass(10);
        // After 10 s the first click marks A near 10000 ms, and the second click, 10 s later,
        // marks B near 20000 ms.
        click(R.id.repeat_ab);
        assertEquals("A-", text(R.id.tv_ab));
        pass(10);
        click(R.id.repeat_ab);
        assertEquals("A-B", text(R.id.tv_ab));
        pass(2);
        // Two more seconds pass B, so the song must have jumped back to A and be below 12000 ms.
        assertTrue(StaticObject.mediaPlayer.getCurrentPosition() < 12000);

        // A board built with no intent still shows A-B, so the marks are kept outside the board
        // itself.
        board = Robolectric.buildActivity(PlayBoardActivity.class).setup().get();
        assertEquals("A-B", text(R.id.tv_ab));
        click(R.id.repeat_ab);
        assertEquals("", text(R.id.tv_ab));
        pass(15);
        // Once the marks are cleared, 15 more seconds carry the song past the old B at 20000 ms.
        assertTrue(StaticObject.mediaPlayer.getCurrentPosition() > 20000);
    }

    @Test
    public void repeatOneReplaysTheSongAndOtherwiseTheBoardResets() {
        openBoard();
        click(R.id.repeat);
        // The repeat icon is drawn at alpha 255 when repeat-one is on and at 70 when it is off.
        assertEquals(255, ((ImageView) board.findViewById(R.id.repeat)).getImageAlpha());
        // 181 s runs past the 180 s song; with repeat-one on, the same file plays on.
        pass(181);
        assertTrue(StaticObject.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(new File(music, "pop/Apple.mp3").getPath()), AppHost.player().getDataSource());

        click(R.id.repeat);
        assertEquals(70, ((ImageView) board.findViewById(R.id.repeat)).getImageAlpha());
        pass(181);
        // Without repeat, the end of the song stops playback and resets the board's time and play
        // icon as well as the play bar's icon in MainActivity.
        assertFalse(StaticObject.mediaPlayer.isPlaying());
        assertEquals(" 00:00 / 03:00", text(R.id.tv_position));
        assertEquals(R.drawable.play_board, AppHost.imageOf(board.findViewById(R.id.play_playboard)));
        assertEquals(R.drawable.play, AppHost.imageOf(main.findViewById(R.id.play)));
    }

    @Test
    public void muteTurnsTheVolumeOffAndOn() {
        openBoard();
        click(R.id.volume);
        assertEquals(0, AppHost.player().getLeftVolume(), 0);
        assertEquals(0, AppHost.player().getRightVolume(), 0);
        assertEquals(R.drawable.volume_off, AppHost.imageOf(board.findViewById(R.id.volume)));
        click(R.id.volume);
        assertEquals(1, AppHost.player().getLeftVolume(), 0);
        assertEquals(R.drawable.volume_on, AppHost.imageOf(board.findViewById(R.id.volume)));
    }

    @Test
    public void boardButtonsActAsOnThePlayBarAndUpCloses() {
        openBoard();
        click(R.id.play_playboard);
        assertFalse(StaticObject.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_board, AppHost.imageOf(board.findViewById(R.id.play_playboard)));
        click(R.id.play_playboard);
        assertTrue(StaticObject.mediaPlayer.isPlaying());

        click(R.id.favorite_playboard);
        assertEquals(R.drawable.favorite_yes, AppHost.imageOf(board.findViewById(R.id.favorite_playboard)));
        // The favorite shows in MainActivity's favorite list, whose items are title strings.
        assertEquals("Apple", ((ListView) main.findViewById(R.id.lv_favorite)).getItemAtPosition(0));

        click(R.id.play_board_next);
        // Next moves to Apricot in both the toolbar and the player's data source; last brings
        // MainActivity's title back to Apple.
        assertEquals("Apricot", text(R.id.tv_toolbar));
        assertEquals(DataSource.toDataSource(new File(music, "pop/Apricot.mp3").getPath()), AppHost.player().getDataSource());
        click(R.id.play_board_last);
        assertEquals("Apple", ((TextView) main.findViewById(R.id.title)).getText().toString());

        shadowOf(board).clickMenuItem(android.R.id.home);
        assertTrue(board.isFinishing());
        boardController.pause().stop().destroy();
        // Once the board is destroyed, its bar must stop following playback: ten more seconds
        // leave the progress where it was.
        int shown = bar(R.id.seekBar_position).getProgress();
        pass(10);
        assertEquals(shown, bar(R.id.seekBar_position).getProgress());
    }
}
