/*
 * Binds a ModelingFragment to the views and resources of its inflated layout, in the form used by
 * the ButterKnife library. The constructor looks up each checkbox, seek bar, text view and row
 * container by id in the root view and stores it on the fragment, then loads a preset name array
 * and two colours. unbind() releases only the view references and can run once per binding.
 */
package com.welvirix.gapa.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class ModelingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); setting it to null is what marks the binding as
   * cleared.
   */
  private ModelingFragment target;

  public ModelingFragment_ViewBinding(ModelingFragment target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts to the given class; ButterKnife
    // fails with the quoted field description when the id is absent or the view has another type,
    // so every id here must exist in the layout.
    target.irSw = Utils.findRequiredViewAsType(source, R.id.impuse_onoff, "field 'irSw'", CheckBox.class);
    target.presetSw = Utils.findRequiredViewAsType(source, R.id.preset_onoff, "field 'presetSw'", CheckBox.class);
    target.vintageBtn = Utils.findRequiredViewAsType(source, R.id.vintage, "field 'vintageBtn'", CheckBox.class);
    target.blueBtn = Utils.findRequiredViewAsType(source, R.id.blue, "field 'blueBtn'", CheckBox.class);
    target.greenBtn = Utils.findRequiredViewAsType(source, R.id.greenback, "field 'greenBtn'", CheckBox.class);
    target.tremoloBtn = Utils.findRequiredViewAsType(source, R.id.tremolo, "field 'tremoloBtn'", CheckBox.class);
    target.chorusBtn = Utils.findRequiredViewAsType(source, R.id.chorus, "field 'chorusBtn'", CheckBox.class);
    target.flangerBtn = Utils.findRequiredViewAsType(source, R.id.flanger, "field 'flangerBtn'", CheckBox.class);
    target.rateSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_rate, "field 'rateSeekbar'", SeekBar.class);
    target.depthSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_depth, "field 'depthSeekbar'", SeekBar.class);
    target.rateValue = Utils.findRequiredViewAsType(source, R.id.text_rate_value, "field 'rateValue'", TextView.class);
    target.depthValue = Utils.findRequiredViewAsType(source, R.id.text_depth_value, "field 'depthValue'", TextView.class);
    target.guitarSpeakerText = Utils.findRequiredViewAsType(source, R.id.tv_gm_ir, "field 'guitarSpeakerText'", TextView.class);
    target.presetText = Utils.findRequiredViewAsType(source, R.id.tv_preset, "field 'presetText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'rateText'", TextView.class);
    target.depthText = Utils.findRequiredViewAsType(source, R.id.tv_depth, "field 'depthText'", TextView.class);
    target.impulseAll = Utils.findRequiredViewAsType(source, R.id.impuse_all, "field 'impulseAll'", LinearLayout.class);
    target.presetAll = Utils.findRequiredViewAsType(source, R.id.preset_all, "field 'presetAll'", LinearLayout.class);
    target.rateAll = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'rateAll'", LinearLayout.class);
    target.depthAll = Utils.findRequiredViewAsType(source, R.id.ll_depth, "field 'depthAll'", LinearLayout.class);
    // Resources come from the root view's context, which is available as soon as the layout is
    // inflated.
    Context context = source.getContext();
    target.presetSpDataSet = context.getResources().getStringArray(R.array.gm_preset_type);
    // Colours are resolved once here; ContextCompat reads them in a way that works across API
    // levels.
    target.enableColor = ContextCompat.getColor(context, R.color.White);
    target.disableColor = ContextCompat.getColor(context, R.color.colorWidgetDisable);
  }

  @Override
  public void unbind() {
    ModelingFragment target = this.target;
    // A second unbind() on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so the fragment is no longer held even though its
    // fields are cleared next.
    this.target = null;

    // Only view fields are nulled; presetSpDataSet, enableColor and disableColor keep their values
    // on the fragment because they hold no view.
    target.irSw = null;
    target.presetSw = null;
    target.vintageBtn = null;
    target.blueBtn = null;
    target.greenBtn = null;
    target.tremoloBtn = null;
    target.chorusBtn = null;
    target.flangerBtn = null;
    target.rateSeekbar = null;
    target.depthSeekbar = null;
    target.rateValue = null;
    target.depthValue = null;
    target.guitarSpeakerText = null;
    target.presetText = null;
    target.rateText = null;
    target.depthText = null;
    target.impulseAll = null;
    target.presetAll = null;
    target.rateAll = null;
    target.depthAll = null;
  }
}
