// Stand-in for the IndicatorSeekBar library's SeekParams (com.warkiz.widget): what
// OnSeekChangeListener.onSeeking receives.
package com.warkiz.widget;

public class SeekParams {
    /** The seek bar's progress after the change. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
