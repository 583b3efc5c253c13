// Stand-in for the StickerView library's BitmapStickerIcon (com.xiaopo.flying.sticker): an icon
// drawn at one corner of the selected sticker, running its event when pressed.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    /** Bottom right corner (the library's spelling). */
    public static final int RIGHT_BOTOM = 3;

    final Drawable drawable;
    /** Which corner: LEFT_TOP, RIGHT_TOP or RIGHT_BOTOM. */
    final int position;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
