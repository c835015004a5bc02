package com.example.administrator.speedmp3.library.view;

import java.util.Comparator;

public class CompareSort implements Comparator<Song> {
    /**
     * Songs whose letter is "@" sort first, then letters by compareTo, then any letter not
     * matching the pattern; songs of the first or last group keep the order they came in.
     */
    public int compare(Song user1, Song user2) {
        int flag = -1;
        if(user1.getLetter().equals("@") || user2.getLetter().equals("@")){
            if(!user1.getLetter().equals("@")){
                flag = 1;
            }else if(user2.getLetter().equals("@")){
                flag = 0;
            }
        }else{
            if(!user1.getLetter().matches("[A-z]+")){
                // Two songs outside the letters are equal: 1 both ways breaks the sort's contract.
                flag = user2.getLetter().matches("[A-z]+") ? 1 : 0;
            }else{
                if(user2.getLetter().matches("[A-z]+")){
                    flag = user1.getLetter().compareTo(user2.getLetter());
                }
            }
        }
        return flag;
    }
}
