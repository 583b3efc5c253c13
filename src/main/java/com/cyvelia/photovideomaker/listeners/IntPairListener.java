package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for an id being added or removed.
 */
public interface IntPairListener {
    void onAdded(int id);
    void onRemoved(int id);
}
