/*
 * Callback that receives a new position value through onPositionChanged.
 */
package com.cyvelia.photovideomaker.listeners;

public interface PositionListener {
    void onPositionChanged(int position);
}
