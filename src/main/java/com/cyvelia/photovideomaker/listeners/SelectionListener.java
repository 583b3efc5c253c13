package com.cyvelia.photovideomaker.listeners;

/**
 * Toggle callback with checked state, plus a clear callback by id.
 */
public interface SelectionListener {
    void onToggled(int id, boolean isChecked);
    void onCleared(int id);
}
