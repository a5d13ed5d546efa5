/*
 * Stand-in for the range seek bar library that the channel items use (com.jaygoo.widget), which
 * no registry here serves. Only the members the app calls, written from its callers.
 */
package com.jaygoo.widget;

/**
 * One thumb of a RangeSeekBar: its value and the size it is drawn at.
 */
public class SeekBar {
    float progress;
    int thumbWidth = 32;
    int thumbHeight = 32;

    public float getProgress() {
        return progress;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }
}
