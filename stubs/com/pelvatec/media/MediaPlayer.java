package com.pelvatec.media;

import android.content.Context;
import android.media.PlaybackParams;

import com.quaroria.library_exo.IMediaPlayer;

import java.io.IOException;

/**
 * Replacement for the outside player com.pelvatec.media.MediaPlayer, which no registry serves. It
 * hands every call on to android.media.MediaPlayer; the speed goes through PlaybackParams.
 */
public class MediaPlayer implements IMediaPlayer {
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final float[] volume = {1, 1};
    private float speed = 1;

    public MediaPlayer(Context context) {
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void start() {
        player.start();
        setSonicSpeed(speed);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
        volume[0] = leftVolume;
        volume[1] = rightVolume;
    }

    /** The left and right volumes last set. */
    public float[] getVolume() {
        return volume.clone();
    }

    /** Kept for the next start; applied at once only while playing, since a speed starts a paused player. */
    @Override
    public void setSonicSpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }
}
