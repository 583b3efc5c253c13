package com.cyvelia.photovideomaker.listeners;

/**
 * Reports a tap on the image at a list position; PhotoDataFragment ignores count.
 */
public interface OnItemSelectListener {
    void onItemSelected(int position, int count);
}
