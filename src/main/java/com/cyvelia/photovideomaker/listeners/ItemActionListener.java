package com.cyvelia.photovideomaker.listeners;

/**
 * Callbacks for the item at a position expanding or collapsing.
 */
public interface ItemActionListener {
    void onExpanded(int position);
    void onCollapsed(int position);
}
