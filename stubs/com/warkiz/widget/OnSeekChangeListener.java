// Stand-in for the IndicatorSeekBar library's OnSeekChangeListener (com.warkiz.widget).
package com.warkiz.widget;

public interface OnSeekChangeListener {

    /** Called on each progress change. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
