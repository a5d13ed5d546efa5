package com.welvirix.gapa.ui.widget.nicespinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The spinner's text view as the setting layout holds it. The setting page shows the standby
 * durations as buttons, so nothing sets a list on it.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * Only the layout constructor exists, so the view can be made from XML but not in code.
     */
    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
