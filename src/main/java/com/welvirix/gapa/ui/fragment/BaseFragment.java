package com.welvirix.gapa.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.welvirix.gapa.bluetooth.BleControllerProvider;
import com.welvirix.gapa.ui.INavigator;

/**
 * Base for the pages and channel items. The host activity is both the navigator and the provider
 * of the BleController; the cast throws ClassCastException for any other host, as in
 * BaseDialogFragment.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    protected INavigator navigator;
    protected BleControllerProvider mBleControllerProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts run at attach, so a wrong host fails before any view is made.
        navigator = (INavigator) context;
        mBleControllerProvider = (BleControllerProvider) context;
    }

    /**
     * This is the layout inflated for every subclass; its views must match the subclass's bound
     * fields.
     */
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound fields are set here, before onViewCreated of the subclass runs.
        ButterKnife.bind(this, view);
        return view;
    }
}
