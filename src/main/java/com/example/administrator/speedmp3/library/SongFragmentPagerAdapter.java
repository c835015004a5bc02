package com.example.administrator.speedmp3.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.library.fragment.AllSongFragment;
import com.example.administrator.speedmp3.library.fragment.FavoriteFragment;
import com.example.administrator.speedmp3.library.fragment.FolderFragment;
import com.example.administrator.speedmp3.library.fragment.RecentFragment;

import java.util.ArrayList;

/**
 * The four tab pages in title order: all songs, folders, favorites, recent.
 */
public class SongFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;

    public SongFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllSongFragment();
            case 1:
                return new FolderFragment();
            case 2:
                return new FavoriteFragment();
            default:
                return new RecentFragment();
        }
    }

    /**
     * Also hands the favorites and recent pages, new or restored, to StaticObject, whose update
     * methods refresh them.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof FavoriteFragment) {
            StaticObject.favoriteFragment = (FavoriteFragment) fragment;
        } else if (fragment instanceof RecentFragment) {
            StaticObject.recentFragment = (RecentFragment) fragment;
        }
        return fragment;
    }

    /**
     * The favorites and recent pages are bound again on notifyDataSetChanged, so their views show
     * the lists that StaticObject's update methods have just reloaded.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof FavoriteFragment || object instanceof RecentFragment) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
