/*
 * Counts finger lifts on a view and, one interval after the first lift of a burst, reports one to
 * four to the listener, as DoubleClick does for clicks. Every event returns false, so the touch is
 * never consumed and the view's own touch handling still runs.
 */
package com.welvirix.gapa.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTouch implements View.OnTouchListener {
    private final DoubleTouchListener doubleTouchListener;
    private final Handler mHandler = new Handler();
    private boolean isBusy = false;
    private int clicks;
    private long clickInterval;

    public DoubleTouch(DoubleTouchListener listener, long clickInterval) {
        super();
        doubleTouchListener = listener;
        this.clickInterval = clickInterval;
    }

    public DoubleTouch(DoubleTouchListener listener) {
        // Default interval is 200 milliseconds.
        this(listener, 200);
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Moves are ignored so dragging adds nothing; only ACTION_UP counts, once per lift.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isBusy) {
                isBusy = true;
                clicks++;
                // After the interval, report how many touches were counted and reset the counter
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (clicks == 4)
                            doubleTouchListener.onFourthClick(v);
                        if (clicks == 3)
                            doubleTouchListener.onTripleClick(v);
                        if (clicks == 2)
                            doubleTouchListener.onDoubleClick(v);
                        if (clicks == 1)
                            doubleTouchListener.onSingleClick(v);
                        clicks = 0;
                    }
                }, clickInterval);
                isBusy = false;
            }
        }
        return false;
    }
}
