package com.example.administrator.speedmp3.library.view;

import java.util.Comparator;

public class CompareSort implements Comparator<Song> {
    /**
     * Songs whose letter is "@" sort first, then letters by compareTo, then any letter not
     * matching the pattern; songs of the first or last group keep the order they came in.
     */
    public int compare(Song song1, Song song2) {
        int flag = -1;
        if(song1.getLetter().equals("@") || song2.getLetter().equals("@")){
            if(!song1.getLetter().equals("@")){
                flag = 1;
            }else if(song2.getLetter().equals("@")){
                flag = 0;
            }
        }else{
            if(!song1.getLetter().matches("[A-z]+")){
                // Two songs outside the letters are equal: 1 both ways breaks the sort's contract.
                flag = song2.getLetter().matches("[A-z]+") ? 1 : 0;
            }else{
                if(song2.getLetter().matches("[A-z]+")){
                    flag = song1.getLetter().compareTo(song2.getLetter());
                }
            }
        }
        return flag;
    }
}
