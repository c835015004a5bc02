package com.quaroria.library_exo;

import java.io.IOException;

/**
 * Replacement for the player interface of the outside library com.quaroria.library_exo, which no
 * registry serves: only the members the app calls.
 */
public interface IMediaPlayer {

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void reset();

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void setVolume(float leftVolume, float rightVolume);

    void setSonicSpeed(float speed);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
