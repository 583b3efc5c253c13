package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for the item at a position being selected or deselected.
 */
public interface ItemStateListener {
    void onSelected(int position);
    void onDeselected(int position);
}
