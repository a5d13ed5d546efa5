/*
 * Butter Knife binding for MyBattery: the constructor finds three views by id in the source and
 * stores them in the target's fields; unbind clears those fields.
 */
package com.welvirix.gapa.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class MyBattery_ViewBinding implements Unbinder {
  private MyBattery target;

  @UiThread
  public MyBattery_ViewBinding(MyBattery target) {
    // Searches the widget itself, which holds the layout that init inflated into it.
    this(target, target);
  }

  @UiThread
  public MyBattery_ViewBinding(MyBattery target, View source) {
    this.target = target;

    // The lookup fails with an exception if the id is missing or has the wrong type, naming the
    // quoted field.
    target.batteryLayout = Utils.findRequiredViewAsType(source, R.id.fl_battery, "field 'batteryLayout'", FrameLayout.class);
    target.batteryStatusImage = Utils.findRequiredViewAsType(source, R.id.image_battery_status, "field 'batteryStatusImage'", ImageView.class);
    target.chargingImage = Utils.findRequiredViewAsType(source, R.id.image_charging, "field 'chargingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBattery target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryLayout = null;
    target.batteryStatusImage = null;
    target.chargingImage = null;
  }
}
