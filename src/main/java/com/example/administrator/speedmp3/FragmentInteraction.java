/*
 * Declares three callbacks: two take a list position and a Context, and one takes no arguments.
 */
package com.example.administrator.speedmp3;

import android.content.Context;

public interface FragmentInteraction {

    void setListViewClick(int position, Context context);

    void setPlayImgOnCompleted();

    void setLastNextSongFromBoard(int position,Context context);

}
