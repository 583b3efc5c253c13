package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for a filter or a sticker being picked, with its position in the list.
 */
public interface ItemStateListener {
    void onFilterSelected(int position);
    void onStickerSelected(int position);
}
