package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for a font or a texture being picked, with its position in the list.
 */
public interface ItemActionListener {
    void onFontSelected(int position);
    void onTextureSelected(int position);
}
