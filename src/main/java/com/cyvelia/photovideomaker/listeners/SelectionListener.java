package com.cyvelia.photovideomaker.listeners;

/**
 * A tap on a row with its new checked state, and a long press that starts selection mode.
 */
public interface SelectionListener {
    void onToggled(int position, boolean isChecked);
    void onSelectionStarted(int position);
}
