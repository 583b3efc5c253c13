package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for a row's delete and edit icons, with the row's position.
 */
public interface IntPairListener {
    void onRemoveClicked(int position);
    void onEditClicked(int position);
}
