package com.cyvelia.photovideomaker.listeners;

/**
 * Reports the position of the filter that was picked.
 */
public interface ItemRemovalListener {
    void onFilterSelected(int position);
}
