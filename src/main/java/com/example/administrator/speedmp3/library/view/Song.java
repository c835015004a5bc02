package com.example.administrator.speedmp3.library.view;

/**
 * One song of the all-songs list, with the letter it is sorted and indexed by.
 */
public class Song {
    private String title;
    private String path;
    private String letter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
