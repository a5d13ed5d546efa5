/*
 * Counts taps on a view and, one interval after the first tap of a burst, reports one to four taps
 * to the listener. The no-argument Handler binds to the constructing thread's Looper, so the
 * delayed tasks run there and share the counter with onClick.
 */
package com.welvirix.gapa.util;

import android.os.Handler;
import android.view.View;

public class DoubleClick implements View.OnClickListener {
    private final DoubleTouchListener doubleTouchListener;
    private final Handler mHandler = new Handler();
    private boolean isBusy = false;
    private int clicks;
    private long clickInterval;

    public DoubleClick(DoubleTouchListener listener, long clickInterval) {
        super();
        doubleTouchListener = listener;
        this.clickInterval = clickInterval;
    }

    public DoubleClick(DoubleTouchListener listener) {
        // Default interval is 200 milliseconds.
        this(listener, 200);
    }

    @Override
    public void onClick(final View v) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            // After the interval, report how many clicks were counted and reset the counter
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
                    // Five or more taps match no branch and are dropped here.
                    clicks = 0;
                }
            }, clickInterval);
            isBusy = false;
        }
    }
}
