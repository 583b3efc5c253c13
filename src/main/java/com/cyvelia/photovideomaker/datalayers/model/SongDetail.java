package com.cyvelia.photovideomaker.datalayers.model;

/**
 * One song on the phone: its file path, title and duration in whole seconds, kept as text.
 */
public class SongDetail {

    private String path;
    private String title;
    private String duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
