/*
 * Base adapter that turns each data item into a styled TextView row. Subclasses supply the data
 * through getItem and getItemInDataset. This class uses positions as ids and applies one colour,
 * size, background and formatter to every row.
 */
package com.welvirix.gapa.ui.widget.nicespinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Draws each row of the spinner's list as a TextView with the given colour, size (px),
 * background and text formatter. selectedIndex is the row the spinner shows as chosen.
 */
public abstract class NiceSpinnerBaseAdapter extends BaseAdapter {

    private final Context context;
    private final int textColor;
    private final float textSize;
    private final int backgroundSelector;
    private final SpinnerTextFormatter spinnerTextFormatter;

    /**
     * Package-private, so classes in this package can read and set it directly; getView does not
     * use it.
     */
    int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int textColor, float textSize, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter) {
        this.context = context;
        this.textColor = textColor;
        this.textSize = textSize;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names the same item only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView, otherwise makes a new one, so every
        // attribute below is set again on each call.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // String.valueOf turns a null item into "null" before formatting.
        textView.setText(spinnerTextFormatter.format(String.valueOf(getItem(position))));
        textView.setTextColor(textColor);
        // COMPLEX_UNIT_PX keeps the size as given, in pixels, with no scaling for density or font
        // settings.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackgroundResource(backgroundSelector);
        return textView;
    }

    public abstract Object getItemInDataset(int position);
}
