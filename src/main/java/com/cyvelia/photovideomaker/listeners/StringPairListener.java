package com.cyvelia.photovideomaker.listeners;

/**
 * Single callback delivering two strings at once.
 */
public interface StringPairListener {
    void onPairReceived(String s1, String s2);
}
