package com.cyvelia.photovideomaker.listeners;

/**
 * Reports new width and height together.
 */
public interface SizeListener {
    void onSizeChanged(int width, int height);
}
