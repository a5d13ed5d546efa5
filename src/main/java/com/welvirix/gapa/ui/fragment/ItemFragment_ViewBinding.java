/*
 * Binds an ItemFragment's views and click handlers from an inflated view hierarchy, and releases
 * them again. The constructor looks up each required view, stores it in the fragment's fields, and
 * wires three of them to the fragment's click methods through debouncing listeners. unbind
 * reverses all of this and may run only once per binding.
 */
package com.welvirix.gapa.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.welvirix.gapa.R;
import com.welvirix.gapa.ui.widget.VerticalSeekBar;

public class ItemFragment_ViewBinding implements Unbinder {
    private ItemFragment target;

    /**
     * These three fields keep the clickable views so that unbind can remove their listeners after
     * the fragment fields have been cleared.
     */
    private View view2131755369;
    private View view2131755094;
    private View view2131755107;

    public ItemFragment_ViewBinding(final ItemFragment target, View source) {
        this.target = target;

        View view;
        target.itemTitleText = Utils.findRequiredViewAsType(source, R.id.text_item_title, "field 'itemTitleText'", TextView.class);
        target.levelMeterSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_meter_level, "field 'levelMeterSeekbar'", VerticalSeekBar.class);
        target.volumeText = Utils.findRequiredViewAsType(source, R.id.text_volume_value, "field 'volumeText'", TextView.class);
        target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_volume, "field 'volumeSeekbar'", VerticalRangeSeekBar.class);
        // The mute button is looked up as a plain View first, so the same reference can be cast
        // into the field, saved for unbind and given its listener. A missing view, or a view of
        // the wrong type, fails here during binding.
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'muteBtn' and method 'onMuteBtnClick'");
        target.muteBtn = Utils.castView(view, R.id.btn_mute, "field 'muteBtn'", CheckBox.class);
        view2131755369 = view;
        // Each anonymous listener captures the final target, so it keeps the fragment reachable
        // until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMuteBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_revb, "field 'revbBtn' and method 'onRevBtnClick'");
        target.revbBtn = Utils.castView(view, R.id.btn_revb, "field 'revbBtn'", CheckBox.class);
        view2131755107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRevBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_balance, "field 'balanceBtn' and method 'onBalanceBtnClick'");
        target.balanceBtn = Utils.castView(view, R.id.ibtn_balance, "field 'balanceBtn'", ImageButton.class);
        view2131755094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBalanceBtnClick(p0);
            }
        });
        target.volumeLayout = Utils.findRequiredViewAsType(source, R.id.volume_layout, "field 'volumeLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ItemFragment target = this.target;
        // A second unbind, or any call after clearing, throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTitleText = null;
        target.levelMeterSeekbar = null;
        target.volumeText = null;
        target.volumeSeekbar = null;
        target.muteBtn = null;
        target.revbBtn = null;
        target.balanceBtn = null;
        target.volumeLayout = null;

        // Detaching the listeners drops their captured fragment references, so these views no
        // longer hold the fragment.
        view2131755369.setOnClickListener(null);
        view2131755369 = null;
        view2131755107.setOnClickListener(null);
        view2131755107 = null;
        view2131755094.setOnClickListener(null);
        view2131755094 = null;
    }
}
