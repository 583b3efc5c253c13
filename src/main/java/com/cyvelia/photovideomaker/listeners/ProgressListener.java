package com.cyvelia.photovideomaker.listeners;

/**
 * Reports the position of the item whose remove icon was tapped.
 */
public interface ProgressListener {
    void onRemoveClicked(int position);
}
