/*
 * Binds the splash background and its two buttons to SplashActivity fields and routes debounced
 * taps to the demo and connect handlers; unbind, allowed once, nulls the fields and detaches both
 * listeners.
 */
package com.welvirix.gapa.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * These remember the two clicked views so unbind can remove listeners that capture the
     * activity.
     */
    private View view2131230779;
    private View view2131230778;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is absent from the decor view's hierarchy or has the
        // wrong type.
        target.splashBack = Utils.findRequiredViewAsType(source, R.id.splashBack, "field 'splashBack'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_initial_demo, "field 'demoBtn' and method 'onDemoBtnClick'");
        target.demoBtn = Utils.castView(view, R.id.btn_initial_demo, "field 'demoBtn'", Button.class);
        view2131230779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDemoBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_initial_connect, "field 'connectBtn' and method 'onConnectBtnClick'");
        target.connectBtn = Utils.castView(view, R.id.btn_initial_connect, "field 'connectBtn'", Button.class);
        view2131230778 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.splashBack = null;
        target.demoBtn = null;
        target.connectBtn = null;
        // Detaching the listeners drops their reference to the activity before the view fields are
        // cleared.
        view2131230779.setOnClickListener(null);
        view2131230779 = null;
        view2131230778.setOnClickListener(null);
        view2131230778 = null;
    }
}
