/*
 * Default formatter that wraps the item text in a SpannableString with no spans, so it shows
 * plain.
 */
package com.welvirix.gapa.ui.widget.nicespinner;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(String item) {
        return new SpannableString(item);
    }
}
