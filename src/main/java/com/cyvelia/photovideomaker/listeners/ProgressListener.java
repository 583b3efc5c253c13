package com.cyvelia.photovideomaker.listeners;

/**
 * Single callback carrying an int progress value.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
