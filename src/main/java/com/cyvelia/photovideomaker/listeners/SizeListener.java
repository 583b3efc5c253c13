package com.cyvelia.photovideomaker.listeners;

/**
 * Reports a tapped folder tile: its bucket id and its type (0 for the camera tile).
 */
public interface SizeListener {
    void onFolderSelected(int bucketId, int type);
}
