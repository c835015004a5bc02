package com.example.administrator.speedmp3.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.speedmp3.R;

import java.util.ArrayList;

/**
 * Rows of the all-songs list: each song's letter and title, in the order of the list it is given.
 */
public class SongAdapter extends BaseAdapter {
    private ArrayList<Song> songs = new ArrayList<>();
    private LayoutInflater inflater;

    public SongAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * The position of the first song with that letter, or -1 when no song has it.
     */
    public int getFirstLetterPosition(String letter) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.song_list_item, parent, false);
        }
        Song song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.song_letter)).setText(song.getLetter());
        ((TextView) convertView.findViewById(R.id.song_title)).setText(song.getTitle());
        return convertView;
    }
}
