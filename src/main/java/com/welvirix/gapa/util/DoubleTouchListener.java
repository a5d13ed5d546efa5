/*
 * Callbacks for the tap count reported by DoubleClick and DoubleTouch, each given the tapped view.
 */
package com.welvirix.gapa.util;

import android.view.View;

public interface DoubleTouchListener {
        public abstract void onSingleClick(View v);

        public abstract void onDoubleClick(View v);

        public abstract void onTripleClick(View v);

        public abstract void onFourthClick(View v);
    }
