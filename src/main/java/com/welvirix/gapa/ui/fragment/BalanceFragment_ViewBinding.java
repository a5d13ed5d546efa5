/*
 * Connects BalanceFragment's text labels, seek bars, toggles, layouts and back container to their
 * views in the inflated layout, and releases them again. The constructor assigns every field from
 * the source view by resource id. unbind throws if called twice and otherwise sets each field back
 * to null, so the fragment no longer holds the views.
 */
package com.welvirix.gapa.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  /**
   * Every lookup goes through findRequiredViewAsType, which throws when an id is missing from
   * source or the view has a different class, so each field is non-null after construction.
   */
  public BalanceFragment_ViewBinding(BalanceFragment target, View source) {
    this.target = target;

    target.trebleText = Utils.findRequiredViewAsType(source, R.id.text_treble, "field 'trebleText'", TextView.class);
    target.balanceMasterText = Utils.findRequiredViewAsType(source, R.id.tv_balance_master, "field 'balanceMasterText'", TextView.class);
    target.balanceSlaveText = Utils.findRequiredViewAsType(source, R.id.tv_balance_slave, "field 'balanceSlaveText'", TextView.class);
    target.bassText = Utils.findRequiredViewAsType(source, R.id.text_bass, "field 'bassText'", TextView.class);
    target.reverbText = Utils.findRequiredViewAsType(source, R.id.text_reverb, "field 'reverbText'", TextView.class);
    target.trebleSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_treble, "field 'trebleSeekbar'", SeekBar.class);
    target.balanceSeekbar = Utils.findRequiredViewAsType(source, R.id.sb_balance_balance, "field 'balanceSeekbar'", SeekBar.class);
    target.bassSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_bass, "field 'bassSeekbar'", SeekBar.class);
    target.reverbSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_reverb, "field 'reverbSeekbar'", SeekBar.class);
    // The view with id switch_feedback_cancellation is cast to CheckBox, not Switch, so the layout
    // must declare a CheckBox there.
    target.feedbackCancelSwitch = Utils.findRequiredViewAsType(source, R.id.switch_feedback_cancellation, "field 'feedbackCancelSwitch'", CheckBox.class);
    target.reverbLayout = Utils.findRequiredViewAsType(source, R.id.reverb_layout, "field 'reverbLayout'", LinearLayout.class);
    target.trebleLayout = Utils.findRequiredViewAsType(source, R.id.trebel_layout, "field 'trebleLayout'", LinearLayout.class);
    target.bassLayout = Utils.findRequiredViewAsType(source, R.id.bass_layout, "field 'bassLayout'", LinearLayout.class);
    // irTypeSwitch, by contrast, is looked up as an android.widget.Switch.
    target.irTypeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_ir, "field 'irTypeSwitch'", Switch.class);
    target.irTypeLayout = Utils.findRequiredViewAsType(source, R.id.ll_ir_type, "field 'irTypeLayout'", LinearLayout.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance_balance, "field 'llBalance'", LinearLayout.class);
    // back is typed as a FrameLayout container, not a Button.
    target.back = Utils.findRequiredViewAsType(source, R.id.balance_back, "field 'back'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BalanceFragment target = this.target;
    // Guards against a double unbind by throwing instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the fragment does not keep references to views of a destroyed
    // layout.
    target.trebleText = null;
    target.balanceMasterText = null;
    target.balanceSlaveText = null;
    target.bassText = null;
    target.reverbText = null;
    target.trebleSeekbar = null;
    target.balanceSeekbar = null;
    target.bassSeekbar = null;
    target.reverbSeekbar = null;
    target.feedbackCancelSwitch = null;
    target.reverbLayout = null;
    target.trebleLayout = null;
    target.bassLayout = null;
    target.irTypeSwitch = null;
    target.irTypeLayout = null;
    target.llBalance = null;
    target.back = null;
  }
}
