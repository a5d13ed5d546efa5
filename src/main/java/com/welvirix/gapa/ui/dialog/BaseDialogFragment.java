/*
 * Base dialog fragment that takes its host activity as an INavigator on attach and can put that
 * activity back into sticky immersive mode with the navigation bar hidden.
 */
package com.welvirix.gapa.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.welvirix.gapa.ui.INavigator;

public class BaseDialogFragment extends DialogFragment {

    protected INavigator mNavigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement INavigator.
        mNavigator = (INavigator) context;
    }

    protected void hideNavigationBar() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
