package com.cyvelia.photovideomaker.listeners;

/**
 * PhotoDataFragment implements this and treats id as a list position, ignoring cnt.
 */
public interface OnItemSelectListener {
    void onItemSelected(int id, int cnt);
}
