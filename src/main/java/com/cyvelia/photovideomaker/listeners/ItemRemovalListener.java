package com.cyvelia.photovideomaker.listeners;

/**
 * Reports the position of an item that was removed.
 */
public interface ItemRemovalListener {
    void onItemRemoved(int position);
}
