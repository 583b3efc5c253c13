/*
 * Callback with no arguments, invoked to signal an action.
 */
package com.cyvelia.photovideomaker.listeners;

public interface ActionListener {
    void onAction();
}
