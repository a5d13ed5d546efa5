/*
 * Stand-in for the range seek bar library that the channel items use (com.jaygoo.widget), which
 * no registry here serves. Only the members the app calls, written from its callers: a slider
 * with one thumb (the left one), a min..max range from code or from the rsb_min / rsb_max
 * attributes, whole-number steps, and a listener told of every change. Only VerticalRangeSeekBar
 * is inflated, so the track runs upward: the bottom is the minimum.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max;
    /** Track thickness and length in px; a length of 0 spans the whole view. */
    private int progressHeight = 8;
    private int progressWidth;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        leftSeekBar.progress = min;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(leftSeekBar.progress, false);
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void setValue(float value, boolean isFromUser) {
        // This stub rounds every value to a whole number. The library keeps fractional values by
        // default.
        leftSeekBar.progress = Math.round(Math.max(min, Math.min(max, value)));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, isFromUser);
        }
    }

    private int trackLength() {
        return progressWidth > 0 && progressWidth < getHeight() ? progressWidth : getHeight();
    }

    /** Distance of the track's min end from the view's bottom. */
    private float trackStart() {
        return (getHeight() - trackLength()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackLength() == 0) {
            return false;
        }
        float along = getHeight() - event.getY();
        float value = min + (along - trackStart()) / trackLength() * (max - min);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(value, true);
                break;
            case MotionEvent.ACTION_MOVE:
                setValue(value, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = trackStart();
        float end = start + trackLength();
        float at = max > min ? start + (leftSeekBar.progress - min) / (max - min) * trackLength() : start;
        float across = getWidth() / 2f;
        paint.setStrokeWidth(progressHeight);
        paint.setColor(Color.DKGRAY);
        line(canvas, start, end, across);
        paint.setColor(isEnabled() ? Color.rgb(255, 152, 0) : Color.GRAY);
        line(canvas, start, at, across);
        paint.setColor(Color.WHITE);
        float halfAlong = leftSeekBar.thumbHeight / 2f;
        float halfAcross = leftSeekBar.thumbWidth / 2f;
        canvas.drawRect(across - halfAcross, getHeight() - at - halfAlong, across + halfAcross, getHeight() - at + halfAlong, paint);
    }

    private void line(Canvas canvas, float from, float to, float across) {
        canvas.drawLine(across, getHeight() - from, across, getHeight() - to, paint);
    }
}
