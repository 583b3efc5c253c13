/*
 * Plain holder for one saved video's values, filled through setters and read back unchanged. No
 * field is checked or derived, so the string getters return null and isSelected returns false
 * until they are set.
 */
package com.cyvelia.photovideomaker.datalayers.model;

/**
 * One saved video in My Work: its file path, file name, formatted date and selection flag.
 */
public class VideoModel {

    private String videoPath;
    private String videoName;
    private String videoDate;
    private boolean selected;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
