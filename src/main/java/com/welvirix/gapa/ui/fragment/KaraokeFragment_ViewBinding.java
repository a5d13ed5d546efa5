/*
 * Binds the karaoke fragment's views from an inflated hierarchy and clears them again. The
 * constructor fills each annotated field of KaraokeFragment with its required view, failing at
 * bind time if any id is missing or has the wrong type. unbind nulls all of them and rejects a
 * second call. No listeners are attached here; the fragment sets up its seek-bar, touch, click and
 * checked listeners itself.
 */
package com.welvirix.gapa.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class KaraokeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as cleared.
   */
  private KaraokeFragment target;

  /**
   * KaraokeFragment's setScreenRatio and init dereference these fields, so they must be bound
   * before those methods run.
   */
  public KaraokeFragment_ViewBinding(KaraokeFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a failing lookup reports which field could
    // not be bound.
    target.auxKeyShiftSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_aux_key_shift, "field 'auxKeyShiftSeekbar'", SeekBar.class);
    target.btKeyShiftSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_bt_key_shift, "field 'btKeyShiftSeekbar'", SeekBar.class);
    target.auxVocalSwitch = Utils.findRequiredViewAsType(source, R.id.switch_aux_vocal_cancellation, "field 'auxVocalSwitch'", CheckBox.class);
    target.btVocalSwitch = Utils.findRequiredViewAsType(source, R.id.switch_bt_vocal_cancellation, "field 'btVocalSwitch'", CheckBox.class);
    target.auxTitle = Utils.findRequiredViewAsType(source, R.id.aux_title, "field 'auxTitle'", TextView.class);
    target.btTitle = Utils.findRequiredViewAsType(source, R.id.bt_title, "field 'btTitle'", TextView.class);
    target.auxVocal = Utils.findRequiredViewAsType(source, R.id.aux_vocal, "field 'auxVocal'", TextView.class);
    target.btVocal = Utils.findRequiredViewAsType(source, R.id.bt_vocal, "field 'btVocal'", TextView.class);
    target.auxTran = Utils.findRequiredViewAsType(source, R.id.aux_tran, "field 'auxTran'", TextView.class);
    target.btTran = Utils.findRequiredViewAsType(source, R.id.bt_tran, "field 'btTran'", TextView.class);
    target.auxKeyText = Utils.findRequiredViewAsType(source, R.id.text_aux_keyshift, "field 'auxKeyText'", TextView.class);
    target.btKeyText = Utils.findRequiredViewAsType(source, R.id.text_bt_keyshift, "field 'btKeyText'", TextView.class);
    // These three fields drive the output-mode branch in init: the aux frame and the bt balance
    // row are shown or hidden according to the stereo and mono status.
    target.flKaraokeAux = Utils.findRequiredViewAsType(source, R.id.fl_karaoke_aux, "field 'flKaraokeAux'", FrameLayout.class);
    target.llBtBalance = Utils.findRequiredViewAsType(source, R.id.ll_karaoke_bt_balance, "field 'llBtBalance'", LinearLayout.class);
    target.sbBtBalance = Utils.findRequiredViewAsType(source, R.id.sb_bt_balance, "field 'sbBtBalance'", SeekBar.class);
    target.btBalanceMasterText = Utils.findRequiredViewAsType(source, R.id.tv_bt_balance_master, "field 'btBalanceMasterText'", TextView.class);
    target.btBalanceSlaveText = Utils.findRequiredViewAsType(source, R.id.tv_bt_balance_slave, "field 'btBalanceSlaveText'", TextView.class);
    target.auxLayout = Utils.findRequiredViewAsType(source, R.id.aux_layout, "field 'auxLayout'", LinearLayout.class);
    target.btLayout = Utils.findRequiredViewAsType(source, R.id.bt_layout, "field 'btLayout'", LinearLayout.class);
    target.auxBack = Utils.findRequiredViewAsType(source, R.id.aux_back, "field 'auxBack'", FrameLayout.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'btBack'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    KaraokeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call hit the check above. After this the fragment's
    // view fields are null, so code touching the views must not run after unbind.
    this.target = null;

    target.auxKeyShiftSeekbar = null;
    target.btKeyShiftSeekbar = null;
    target.auxVocalSwitch = null;
    target.btVocalSwitch = null;
    target.auxTitle = null;
    target.btTitle = null;
    target.auxVocal = null;
    target.btVocal = null;
    target.auxTran = null;
    target.btTran = null;
    target.auxKeyText = null;
    target.btKeyText = null;
    target.flKaraokeAux = null;
    target.llBtBalance = null;
    target.sbBtBalance = null;
    target.btBalanceMasterText = null;
    target.btBalanceSlaveText = null;
    target.auxLayout = null;
    target.btLayout = null;
    target.auxBack = null;
    target.btBack = null;
  }
}
