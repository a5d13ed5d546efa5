/*
 * Stand-in for the range seek bar library that the channel items use (com.jaygoo.widget), which
 * no registry here serves. Only the members the app calls, written from its callers.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    /** Called on every change of the value; isFromUser is true for a drag. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
