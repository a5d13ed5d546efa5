/*
 * Adapts any ListAdapter to the spinner's base adapter. Styling values go to the superclass, while
 * the count and items are read from the wrapped adapter on every call.
 */
package com.welvirix.gapa.ui.widget.nicespinner;

import android.content.Context;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    /**
     * Held by reference, so changes to the wrapped adapter's data show through on the next call.
     */
    private final ListAdapter baseAdapter;

    NiceSpinnerAdapterWrapper(Context context, ListAdapter toWrap, int textColor, float textSize, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter) {
        super(context, textColor, textSize, backgroundSelector, spinnerTextFormatter);
        baseAdapter = toWrap;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return baseAdapter.getItem(position);
    }

    @Override
    public Object getItemInDataset(int position) {
        // Same lookup as getItem, so positions map one to one onto the wrapped adapter.
        return baseAdapter.getItem(position);
    }
}
