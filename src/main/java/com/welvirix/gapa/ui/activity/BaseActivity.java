/*
 * Gives Mosby activities a shared way to hide the system bars and leaves presenter creation to
 * each subclass.
 */
package com.welvirix.gapa.ui.activity;

import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {
    /**
     * Combines the fullscreen, hidden navigation and immersive sticky flags, so the bars stay
     * hidden and come back only briefly after a swipe from the screen edge.
     */
    protected void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public abstract P createPresenter();
}
