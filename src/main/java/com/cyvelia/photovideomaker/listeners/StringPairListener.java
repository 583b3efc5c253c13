package com.cyvelia.photovideomaker.listeners;

/**
 * Reports the picked song's path and duration.
 */
public interface StringPairListener {
    void onSongSelected(String path, String duration);
}
