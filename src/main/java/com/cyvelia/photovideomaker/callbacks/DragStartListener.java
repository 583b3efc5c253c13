package com.cyvelia.photovideomaker.callbacks;

import android.support.v7.widget.RecyclerView;

/**
 * Asks the owner of the ItemTouchHelper to start dragging a row.
 */
public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
