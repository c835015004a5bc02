package com.example.administrator.speedmp3;

/**
 * One-method callback. MainActivity implements it and only logs when it is called.
 */
public interface onLoadCompleted {
    void onLoaded();
}
