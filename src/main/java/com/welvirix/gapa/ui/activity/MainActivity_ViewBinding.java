/*
 * Connects the main activity's fields to views in its layout and forwards taps on seven views to
 * the activity's click handlers, then undoes all of it on unbind. The two-argument constructor
 * looks up every view once. It stores each clickable one both in the activity field and in a
 * private view field of this class, so that its listener can be removed later. unbind may be
 * called at most once, after which the activity's view fields are null and the click handlers no
 * longer fire.
 */
package com.welvirix.gapa.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;
import com.welvirix.gapa.ui.widget.MyBattery;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while bound; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private MainActivity target;

    /**
     * Each of these keeps the view that received a click listener, so unbind can detach it even
     * after the activity's own field is cleared.
     */
    private View view2131230843;
    private View view2131230782;
    private View view2131230780;
    private View view2131230784;
    private View view2131230787;
    private View view2131230845;
    private View view2131231021;

    /**
     * Uses the window's decor view as the search root, so every id below must be found somewhere
     * in the activity's whole window hierarchy.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error naming the field, using the quoted text, when the id
        // is missing or the view is of another type.
        target.mainBack = Utils.findRequiredViewAsType(source, R.id.fl_mainactivity_root, "field 'mainBack'", FrameLayout.class);
        target.flItemAux = Utils.findRequiredViewAsType(source, R.id.fl_mainactivity_item_aux, "field 'flItemAux'", FrameLayout.class);
        target.flItemBluetooth = Utils.findRequiredViewAsType(source, R.id.fl_mainactivity_item_bluetooth, "field 'flItemBluetooth'", FrameLayout.class);
        target.pageTitleText = Utils.findRequiredViewAsType(source, R.id.text_page_title, "field 'pageTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'backBtn' and method 'onBackBtnClick'");
        target.backBtn = Utils.castView(view, R.id.ibtn_back, "field 'backBtn'", ImageButton.class);
        view2131230843 = view;
        // The debouncing listener ignores repeat taps that arrive before the current one has been
        // handled, so a quick double tap does not call onBackBtnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick();
            }
        });
        // The four feature buttons follow the same pattern: look up the view, cast it, remember
        // it, and attach a debounced listener that calls the matching handler.
        view = Utils.findRequiredView(source, R.id.btn_modeling, "field 'modelingBtn' and method 'onModelingBtnClick'");
        target.modelingBtn = Utils.castView(view, R.id.btn_modeling, "field 'modelingBtn'", Button.class);
        view2131230782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModelingBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_karaoke, "field 'karaokeBtn' and method 'onKaraokeBtnClick'");
        target.karaokeBtn = Utils.castView(view, R.id.btn_karaoke, "field 'karaokeBtn'", Button.class);
        view2131230780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKaraokeBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recording, "field 'recordingBtn' and method 'onRecordingBtnClick'");
        target.recordingBtn = Utils.castView(view, R.id.btn_recording, "field 'recordingBtn'", Button.class);
        view2131230784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordingBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'settingBtn' and method 'onSettingBtnClick'");
        target.settingBtn = Utils.castView(view, R.id.btn_setting, "field 'settingBtn'", Button.class);
        view2131230787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingBtnClick();
            }
        });
        target.homeBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_home_btn, "field 'homeBtnLayout'", LinearLayout.class);
        // The home control is cast to Button, so the layout element behind ibtn_home must be a
        // Button or a subclass of it.
        view = Utils.findRequiredView(source, R.id.ibtn_home, "field 'homeIbtn' and method 'onHomeIbtnClick'");
        target.homeIbtn = Utils.castView(view, R.id.ibtn_home, "field 'homeIbtn'", Button.class);
        view2131230845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeIbtnClick();
            }
        });
        // Tapping the connection status text runs the same onHomeIbtnClick handler as the home
        // button, giving two ways to reach that action.
        view = Utils.findRequiredView(source, R.id.tv_connect_status, "field 'connectStatusText' and method 'onHomeIbtnClick'");
        target.connectStatusText = Utils.castView(view, R.id.tv_connect_status, "field 'connectStatusText'", TextView.class);
        view2131231021 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeIbtnClick();
            }
        });
        // The remaining fields are only looked up and get no listener, so unbind just nulls them.
        target.mainActivityAll = Utils.findRequiredViewAsType(source, R.id.ll_mainactivity_all, "field 'mainActivityAll'", LinearLayout.class);
        target.rlSingleTitle = Utils.findRequiredViewAsType(source, R.id.rl_single_title, "field 'rlSingleTitle'", RelativeLayout.class);
        target.titleIconImage = Utils.findRequiredViewAsType(source, R.id.image_title_icon, "field 'titleIconImage'", ImageView.class);
        target.mainBatterySlot1 = Utils.findRequiredViewAsType(source, R.id.mybattery_slot1, "field 'mainBatterySlot1'", MyBattery.class);
        target.mainBatterySlot2 = Utils.findRequiredViewAsType(source, R.id.mybattery_slot2, "field 'mainBatterySlot2'", MyBattery.class);
        target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", FrameLayout.class);
        target.mainTune = Utils.findRequiredViewAsType(source, R.id.main_tune, "field 'mainTune'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran; calling it again throws rather than clearing the
        // fields twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the view fields stops the activity from holding on to views of a layout that is
        // being torn down.
        target.mainBack = null;
        target.flItemAux = null;
        target.flItemBluetooth = null;
        target.pageTitleText = null;
        target.backBtn = null;
        target.modelingBtn = null;
        target.karaokeBtn = null;
        target.recordingBtn = null;
        target.settingBtn = null;
        target.homeBtnLayout = null;
        target.homeIbtn = null;
        target.connectStatusText = null;
        target.mainActivityAll = null;
        target.rlSingleTitle = null;
        target.titleIconImage = null;
        target.mainBatterySlot1 = null;
        target.mainBatterySlot2 = null;
        target.mainBottom = null;
        target.mainTune = null;
        // Each listener captured the activity, so removing it from its view drops that reference;
        // the view field is then cleared as well.
        view2131230843.setOnClickListener(null);
        view2131230843 = null;
        view2131230782.setOnClickListener(null);
        view2131230782 = null;
        view2131230780.setOnClickListener(null);
        view2131230780 = null;
        view2131230784.setOnClickListener(null);
        view2131230784 = null;
        view2131230787.setOnClickListener(null);
        view2131230787 = null;
        view2131230845.setOnClickListener(null);
        view2131230845 = null;
        view2131231021.setOnClickListener(null);
        view2131231021 = null;
    }
}
