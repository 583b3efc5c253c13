/*
 * Wraps VideoView's start and pause so one registered listener is told of each call after the
 * player has acted on it. Only one listener is kept: setting another replaces it, and null turns
 * reporting off.
 */
package com.cyvelia.photovideomaker.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts and pauses.
 */
public class VideoPlayView extends VideoView {
    private OnPlayPauseListener listener;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(OnPlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Fires on every start call, even when playback was already running.
        if (listener != null) listener.onVideoPlaying();
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) listener.onVideoPaused();
    }

    public interface OnPlayPauseListener {
        void onVideoPaused();

        void onVideoPlaying();
    }
}
