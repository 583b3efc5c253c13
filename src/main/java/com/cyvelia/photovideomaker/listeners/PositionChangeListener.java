/*
 * Callback that receives a new index through onIndexChanged.
 */
package com.cyvelia.photovideomaker.listeners;

public interface PositionChangeListener {
    void onIndexChanged(int index);
}
