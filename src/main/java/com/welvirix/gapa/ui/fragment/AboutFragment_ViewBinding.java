/*
 * Connects AboutFragment's six TextView fields to their views in the inflated layout, and can
 * release them again. The constructor fills every field from the source view, and unbind sets them
 * back to null.
 */
package com.welvirix.gapa.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is absent from
   * source or the view is not a TextView, so a layout change fails here rather than later.
   */
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.hint_app_version, "field 'appVersionText'", TextView.class);
    target.firmwareVersionText = Utils.findRequiredViewAsType(source, R.id.hint_firmware_version, "field 'firmwareVersionText'", TextView.class);
    target.b1CurrentCapacityText = Utils.findRequiredViewAsType(source, R.id.tv_current_capacity_percent_a, "field 'b1CurrentCapacityText'", TextView.class);
    target.b1MaxCapacityText = Utils.findRequiredViewAsType(source, R.id.tv_max_capacity_percent_a, "field 'b1MaxCapacityText'", TextView.class);
    target.b2CurrentCapacityText = Utils.findRequiredViewAsType(source, R.id.tv_current_capacity_percent_b, "field 'b2CurrentCapacityText'", TextView.class);
    target.b2MaxCapacityText = Utils.findRequiredViewAsType(source, R.id.tv_max_capacity_percent_b, "field 'b2MaxCapacityText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even this call leaves the binding marked as
    // released.
    this.target = null;

    target.appVersionText = null;
    target.firmwareVersionText = null;
    target.b1CurrentCapacityText = null;
    target.b1MaxCapacityText = null;
    target.b2CurrentCapacityText = null;
    target.b2MaxCapacityText = null;
  }
}
