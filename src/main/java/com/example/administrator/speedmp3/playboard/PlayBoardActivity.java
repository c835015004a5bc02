/*
 * Drives the full-screen player screen by mirroring and controlling the shared player and state
 * held in static fields of StaticObject, which outlive this activity. onCreate builds the toolbar,
 * views and ad, and registers the activity for end-of-track callbacks. It then starts a
 * once-a-second tick that refreshes the progress bar and enforces A-B looping. Button clicks go
 * through onClick, which changes the player or the static flags and swaps icons, while onTouch
 * only dims and restores the pressed icon. Previous, next and end-of-track handling are passed to
 * fresh AllSongFragment instances.
 */
package com.example.administrator.speedmp3.playboard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.pelvatec.media.MediaPlayer;
import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.database.FavoritesDB;
import com.example.administrator.speedmp3.library.fragment.AllSongFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaroria.library_exo.IMediaPlayer;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements the touch, click and completion listeners itself, so one instance serves all ten
 * image buttons and the player's end-of-track callback.
 */
public class PlayBoardActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, IMediaPlayer.OnCompletionListener {

    /**
     * These are static, so they are reachable without an activity reference; each onCreate rebinds
     * them to the newest views.
     */
    public static TextView title_in_toolbar;
    public static ImageView img_play;
    /**
     * Holds the track length in ms as last read by setSeekBar_progress, which also uses it as the
     * progress bar's max.
     */
    private long maxDuration;
    private TextView tv_tempo;
    private TextView tv_position;
    private TextView tv_abRepeat;
    private SeekBarCompat seekBar_tempo, seekBar_progress;
    private Toolbar toolbar;
    private ImageView img_favorite, img_last, img_next, img_rewind, img_forward, img_repeat, img_abRepeat, img_volume, img_currentList;
    private Handler progressHandler = new Handler();
    /**
     * Set to 1 in onStartTrackingTouch and back to 0 in onStopTrackingTouch.
     */
    private int ifTracking = 0;//如果在拖动进度条  不刷新progress

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_board);

        initToolbar();
        initView();
        initAdview();

        // Makes onCompletion below either replay the track or reset the controls when a track
        // ends.
        StaticObject.mediaPlayer.setOnCompletionListener(this);

        // This runs at once on the UI thread and then reposts itself every 1000 ms through
        // progressHandler until onDestroy, giving a once-per-second tick for progress and A-B repeat.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position is read once, so the progress update and the A-B check both use the
                // same value.
                long currentPos = StaticObject.mediaPlayer.getCurrentPosition();

                if (StaticObject.mediaPlayer.isPlaying()) {
                    if (ifTracking == 0) {//不拖动进度条时 进度条自动刷新
                        seekBar_progress.setProgress((int) currentPos);
                        setSeekBar_progress();
                    }
                }
                //ab repeat
                if (StaticObject.position_b < currentPos && StaticObject.position_b != 0) {
                    StaticObject.mediaPlayer.seekTo(StaticObject.position_a);
                }
                progressHandler.postDelayed(this, 1000);
            }
        });
    }

    public void initView() {

        title_in_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        seekBar_tempo = (SeekBarCompat) findViewById(R.id.seekbar_tempo);
        seekBar_progress = (SeekBarCompat) findViewById(R.id.seekBar_position);
        tv_tempo = (TextView) findViewById(R.id.tv_tempo);
        tv_abRepeat = (TextView) findViewById(R.id.tv_ab);
        tv_position = (TextView) findViewById(R.id.tv_position);
        img_abRepeat = (ImageView) findViewById(R.id.repeat_ab);
        // Both the A-B and repeat icons start dimmed; onResume and setRepeat brighten them when
        // the static state says they are active.
        img_abRepeat.setImageAlpha(70);
        tv_abRepeat.setText("");
        img_rewind = (ImageView) findViewById(R.id.rewind);
        img_forward = (ImageView) findViewById(R.id.forward);
        img_volume = (ImageView) findViewById(R.id.volume);
        img_favorite = (ImageView) findViewById(R.id.favorite_playboard);
        img_repeat = (ImageView) findViewById(R.id.repeat);
        img_repeat.setImageAlpha(70);
        img_last = (ImageView) findViewById(R.id.play_board_last);
        img_next = (ImageView) findViewById(R.id.play_board_next);
        img_currentList = (ImageView) findViewById(R.id.play_board_currentsong);
        img_play = (ImageView) findViewById(R.id.play_playboard);

        setImgListener();//set image view onTouch and onClick Listener
        setSeekBar_progress();
        // Runs before the tempo listener is attached below, so restoring the saved speed does not
        // write it back to settings or the player.
        setSeekBar_tempo();

        // The title comes from the last file saved in settings rather than from the player.
        title_in_toolbar.setText(StaticObject.settingSP.getLastFileTitle());
        if (StaticObject.mediaPlayer.isPlaying()) {
            img_play.setImageResource(R.drawable.pause_board);
        } else {
            img_play.setImageResource(R.drawable.play_board);
        }
        setFavoriteImg();
        setRepeat();

        //SeekBar of sonic tempo change
        seekBar_tempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps bar progress to a percentage with progress*2 - max/2 + 100. Example: with a
                // max of 100, progress 25 gives 50 - 50 + 100 = 100%, and each bar step changes
                // the tempo by 2%.
                String str_tempo = String.format("%d%%", progress * 2 - seekBar.getMax() / 2 + 100);
                tv_tempo.setText(str_tempo);

                int tempo_int = progress * 2 - seekBar.getMax() / 2 + 100;
                float tempo_float = (float) tempo_int / 100;
                // The speed is both saved, so setSeekBar_tempo can restore it later, and applied
                // to the player at once.
                StaticObject.settingSP.setSonicSpeed(tempo_float);
                StaticObject.mediaPlayer.setSonicSpeed(tempo_float);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //SeekBar of progress
        seekBar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for user drags and also for the tick's setProgress, so the time label
                // always follows the bar's value.
                setPosTimeWhileTracking(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ifTracking = 1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ifTracking = 0;
                if (StaticObject.mediaPlayer.isPlaying()) {
                    // Seeking happens only while playing. When paused, a drag just moves the bar
                    // and label, and the next tick after playback resumes resets the bar to the
                    // player's real position.
                    StaticObject.mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

    }

    public void initAdview() {
        //加载广告
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void setSeekBar_tempo() {
        float speed = StaticObject.settingSP.getSonicSpeed();
        float progress = speed * 100;
        String str_tempo = String.format("%d%%", (int) progress);
        tv_tempo.setText(str_tempo);
        // Inverts the onProgressChanged formula. Example: speed 1.0 with max 100 gives (100 - 100
        // + 50) / 2 = 25.
        int tempobar_progress = (int) (progress - 100 + seekBar_tempo.getMax() / 2) / 2;
        seekBar_tempo.setProgress(tempobar_progress);
    }

    public void setSeekBar_progress() {
        // The max is reset on every call, so a new track's duration takes effect on the next tick.
        maxDuration = StaticObject.mediaPlayer.getDuration();
        seekBar_progress.setMax((int) maxDuration);
        long posec = StaticObject.mediaPlayer.getCurrentPosition() / 1000;//秒
        long totalsec = StaticObject.mediaPlayer.getDuration() / 1000;
        // The cast applies to the seconds before dividing. Example: 125000 ms gives 125 s and
        // shows " 02:05".
        String s = String.format(" %02d:%02d / %02d:%02d", (int) posec / 60, (int) posec % 60, (int) totalsec / 60, (int) totalsec % 60);
        tv_position.setText(s);
    }

    public void setPosTimeWhileTracking(int progress) {//拖动进度条时的显示时间 但未跳转
        long posec = progress / 1000;
        // Uses the bar's own max rather than querying the player, so the label shows the drag
        // target without seeking.
        long totalsec = seekBar_progress.getMax() / 1000;
        String s = String.format(" %02d:%02d / %02d:%02d", (int) posec / 60, (int) posec % 60, (int) totalsec / 60, (int) totalsec % 60);
        tv_position.setText(s);

    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // There are three cases. If playing, it pauses and records IS_PAUSE. If paused, it
        // resumes. If stopped, it starts the last saved path, and does nothing when that path is
        // empty.
        if (v == img_play) {
            if (StaticObject.mediaPlayer.isPlaying()) {//如果是在放歌（不是暂停）
                StaticObject.mediaPlayer.pause();
                StaticObject.IS_PAUSE = true;
                img_play.setImageResource(R.drawable.play_board);
            } else if (!StaticObject.mediaPlayer.isPlaying()) {//如果没在放歌
                if (StaticObject.IS_PAUSE) {//如果已经暂停——继续播放
                    StaticObject.mediaPlayer.start();
                    img_play.setImageResource(R.drawable.pause_board);
                } else {//如果已经停止了——播放上一首
                    String lastPath = StaticObject.settingSP.getLastFilePath();
                    if (!lastPath.equals("")) {//-若lastPath不为空
                        StaticObject.goPlay(lastPath);
                        img_play.setImageResource(R.drawable.pause_board);
                        Log.wtf("van", "play last: " + lastPath);
                    }
                }
            }
        } else if (v == img_favorite) {
            // FavoritesDB is given the settings so it works on the current file. Both branches
            // refresh the favorites list so it matches the new icon.
            FavoritesDB favoritesDB = new FavoritesDB(this, StaticObject.settingSP);
            if (!favoritesDB.isAdded()) {//  若当前播放文件未加入收藏
                favoritesDB.addFavoriteSong();
                img_favorite.setImageResource(R.drawable.favorite_yes);
                StaticObject.updateFavoriteFragment();//跟新 收藏 界面列表
            } else {
                favoritesDB.deleteFavoriteSong();
                img_favorite.setImageResource(R.drawable.favorite_no);
                StaticObject.updateFavoriteFragment();//跟新 收藏 界面列表
            }
        } else if (v == img_volume) {
            // The cast to the concrete player is needed for getVolume, which returns left and
            // right levels. A state where only one channel is zero matches neither branch, so the
            // click then does nothing.
            MediaPlayer media = (MediaPlayer) StaticObject.mediaPlayer;
            float[] volume = media.getVolume();//得到左右的volume值
            if (volume[0] != 0 && volume[1] != 0) {//如果不是静音 则静音
                StaticObject.mediaPlayer.setVolume(0, 0);
                img_volume.setImageResource(R.drawable.volume_off);
            } else if (volume[0] == 0 && volume[1] == 0) {//如果是静音 则开启声音
                StaticObject.mediaPlayer.setVolume(1, 1);
                img_volume.setImageResource(R.drawable.volume_on);
            }
        } else if (v == img_abRepeat) {
            // This is a three-step cycle. The first click stores A, the second stores B, and the
            // third clears both. Zero means unset, so a point taken at exactly 0 ms reads as
            // unset.
            if (StaticObject.position_a == 0 && StaticObject.position_b == 0) {
                StaticObject.position_a = StaticObject.mediaPlayer.getCurrentPosition();
                tv_abRepeat.setText("A-");
            } else if (StaticObject.position_a != 0 && StaticObject.position_b == 0) {
                StaticObject.position_b = StaticObject.mediaPlayer.getCurrentPosition();
                tv_abRepeat.setText("A-B");
            } else if (!(StaticObject.position_b == 0 || StaticObject.position_a == 0)) {
                tv_abRepeat.setText("");
                // This alpha change runs after onTouch's ACTION_UP restore, so the icon ends up
                // dimmed to show A-B is off.
                img_abRepeat.setImageAlpha(70);
                StaticObject.position_a = 0;
                StaticObject.position_b = 0;
            }
        } else if (v == img_currentList) {
            StaticObject.currentListFragment.show(getSupportFragmentManager(), R.id.playboard_bottomsheet);

        } else if (v == img_last) {
            // The last button passes 0 and the next button passes 1. The "all" list is handled by
            // setSongInAll, and any other list is handled by setSongInOthers only when
            // ifPlayOthers is nonzero.
            String currentList = StaticObject.settingSP.getCurrentList();
            if (currentList.equals("")) {
                Log.wtf("current", "没有当前播放列表");
            } else if (currentList.equals(getString(R.string.pref_key_currentList_all))) {
                setSongInAll(0);
            } else {
                if (StaticObject.ifPlayOthers != 0) {//ifPlayOthers为0时不切换
                    setSongInOthers(0);
                }
            }
        } else if (v == img_next) {
            String currentList = StaticObject.settingSP.getCurrentList();
            // With no current list, the next button does nothing.
            if (currentList.equals("")) ;
            else if (currentList.equals(getString(R.string.pref_key_currentList_all))) {
                setSongInAll(1);
            } else {
                if (StaticObject.ifPlayOthers != 0) {
                    setSongInOthers(1);
                }
            }

        } else if (v == img_repeat) {
            if (StaticObject.ifRepeat == 0) {
                Log.wtf("repeat", "0");
                StaticObject.ifRepeat = 1;
                // As with A-B, this alpha is set after onTouch restores full alpha on release, so
                // bright means repeat-one is on and dim means it is off.
                img_repeat.setImageAlpha(255);
            } else if (StaticObject.ifRepeat == 1) {
                Log.wtf("repeat", "1");
                StaticObject.ifRepeat = 0;
                img_repeat.setImageAlpha(70);
            }

        } else if (v == img_rewind) {
            Log.wtf("rewind", "rewind");
            // setProgress clamps to 0..max, so a 4-second step near either end stops at the edge.
            // The player then seeks to that clamped value.
            seekBar_progress.setProgress(seekBar_progress.getProgress() - 4000);
            StaticObject.mediaPlayer.seekTo(seekBar_progress.getProgress());
        } else if (v == img_forward) {
            Log.wtf("rewind", "forward");
            seekBar_progress.setProgress(seekBar_progress.getProgress() + 4000);
            StaticObject.mediaPlayer.seekTo(seekBar_progress.getProgress());
        }


    }

    /**
     * Uses a new AllSongFragment only as a helper for lists other than "all", passing this
     * activity so it can update the board.
     */
    private void setSongInOthers(int lastOrnext) {
        AllSongFragment allSongFragment = new AllSongFragment();
        allSongFragment.setLastNextSongFromBoard(lastOrnext, this);
    }

    /**
     * Same hand-off for the "all" list, through setListViewClick.
     */
    private void setSongInAll(int lastOrnext) {
        //如果是在播放all列表中的歌曲——中图片按钮控制上下首歌
        AllSongFragment allSongFragment = new AllSongFragment();
        allSongFragment.setListViewClick(lastOrnext, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gives press feedback only: dims on down and restores on up. It returns false so the view
        // still handles the touch and onClick fires.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == img_play) {
                img_play.setImageAlpha(70);
            } else if (v == img_abRepeat) {
                img_abRepeat.setImageAlpha(70);
            } else if (v == img_currentList) {
                img_currentList.setImageAlpha(70);
            } else if (v == img_favorite) {
                img_favorite.setImageAlpha(70);
            } else if (v == img_forward) {
                img_forward.setImageAlpha(70);
            } else if (v == img_rewind) {
                img_rewind.setImageAlpha(70);
            } else if (v == img_last) {
                img_last.setImageAlpha(70);
            } else if (v == img_next) {
                img_next.setImageAlpha(70);
            } else if (v == img_repeat) {
                img_repeat.setImageAlpha(70);
            } else if (v == img_volume) {
                img_volume.setImageAlpha(70);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == img_play) {
                img_play.setImageAlpha(255);
            } else if (v == img_abRepeat) {
                img_abRepeat.setImageAlpha(255);
            } else if (v == img_currentList) {
                img_currentList.setImageAlpha(255);
            } else if (v == img_favorite) {
                img_favorite.setImageAlpha(255);
            } else if (v == img_forward) {
                img_forward.setImageAlpha(255);
            } else if (v == img_rewind) {
                img_rewind.setImageAlpha(255);
            } else if (v == img_last) {
                img_last.setImageAlpha(255);
            } else if (v == img_next) {
                img_next.setImageAlpha(255);
            } else if (v == img_repeat) {
                img_repeat.setImageAlpha(255);
            } else if (v == img_volume) {
                img_volume.setImageAlpha(255);
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.exit_playboard:
                // The exit item sends the task to the back and then ends the whole process,
                // stopping playback along with every screen.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.playboard, menu);
        return true;
    }

    /**
     * Sets the heart icon from the database state of the current file each time the screen is
     * built.
     */
    private void setFavoriteImg() {
        FavoritesDB favoritesDB = new FavoritesDB(this, StaticObject.settingSP);
        if (favoritesDB.isAdded()) {
            img_favorite.setImageResource(R.drawable.favorite_yes);
        } else {
            img_favorite.setImageResource(R.drawable.favorite_no);
        }
    }

    /**
     * Only the on state needs work here, because initView has already dimmed the icon for the off
     * state.
     */
    private void setRepeat() {
        if (StaticObject.ifRepeat == 1) {
            img_repeat.setImageAlpha(255);
            img_repeat.setImageResource(R.drawable.repeat_one);
        }
    }

    /**
     * Registers both listeners on the same ten buttons; onTouch handles the visual press and
     * onClick handles the action.
     */
    private void setImgListener() {
        img_play.setOnTouchListener(this);
        img_forward.setOnTouchListener(this);
        img_abRepeat.setOnTouchListener(this);
        img_currentList.setOnTouchListener(this);
        img_favorite.setOnTouchListener(this);
        img_last.setOnTouchListener(this);
        img_next.setOnTouchListener(this);
        img_rewind.setOnTouchListener(this);
        img_repeat.setOnTouchListener(this);
        img_volume.setOnTouchListener(this);

        img_play.setOnClickListener(this);
        img_forward.setOnClickListener(this);
        img_abRepeat.setOnClickListener(this);
        img_currentList.setOnClickListener(this);
        img_favorite.setOnClickListener(this);
        img_last.setOnClickListener(this);
        img_next.setOnClickListener(this);
        img_rewind.setOnClickListener(this);
        img_repeat.setOnClickListener(this);
        img_volume.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The A-B points live in StaticObject and survive this screen, so the label and icon are
        // rebuilt from them after initView has cleared them.
        if (StaticObject.position_a != 0 && StaticObject.position_b == 0) {
            tv_abRepeat.setText("A-");
            img_abRepeat.setImageAlpha(255);
        } else if (StaticObject.position_a != 0 && StaticObject.position_b != 0) {
            tv_abRepeat.setText("A-B");
            img_abRepeat.setImageAlpha(255);
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the self-reposting tick. Without this, it would keep running and touching this
        // activity's views after destruction.
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

        // View changes are wrapped in runOnUiThread so they run on the UI thread whichever thread
        // delivers the completion.
        if (StaticObject.ifRepeat == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StaticObject.goPlay(StaticObject.settingSP.getLastFilePath());
                    img_play.setImageResource(R.drawable.pause_board);
                }
            });

        } else if (StaticObject.ifRepeat == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img_play.setImageResource(R.drawable.play_board);
                    // Resets the bar and label to 0:00 of the finished track's length, which
                    // matches the stopped state where the play button restarts the last file.
                    seekBar_progress.setProgress(0);
                    long totalsec = StaticObject.mediaPlayer.getDuration() / 1000;
                    String s = String.format(" %02d:%02d / %02d:%02d", 0, 0, (int) totalsec / 60, (int) totalsec % 60);
                    tv_position.setText(s);
                }
            });

            // Lets the song list update its own play icon; unlike the view changes above, this
            // call runs on the calling thread.
            AllSongFragment allSongFragment = new AllSongFragment();
            allSongFragment.setPlayImgOnCompleted();
        }

    }


    /**
     * Lets other code switch this screen's button to the pause icon when playback starts
     * elsewhere.
     */
    public void setImaPlayToPause() {
        img_play.setImageResource(R.drawable.pause_board);
    }


}
