/*
 * Stand-in for the range seek bar library that the channel items use (com.jaygoo.widget), which
 * no registry here serves. Only the members the app calls, written from its callers.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RangeSeekBar whose track runs upward: the bottom is the minimum.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
