/*
 * Turns an item string into the styled text the spinner displays.
 */
package com.welvirix.gapa.ui.widget.nicespinner;

import android.text.Spannable;

public interface SpinnerTextFormatter {
    Spannable format(String item);
}
