/*
 * No-argument callback invoked to signal that something has completed.
 */
package com.cyvelia.photovideomaker.listeners;

public interface CompletionListener {
    void onComplete();
}
