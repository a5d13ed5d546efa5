/*
 * Battery indicator built from an inflated layout: one image shows the charge band or a no-battery
 * icon, and a second image marks charging. setElectricity picks one of four level drawables.
 * setIsCharging shows the mark and makes it blink. setChargingCompleted keeps the mark shown but
 * still. setHasBattery(false) swaps in the no-battery icon and hides the mark. The isFlicking flag
 * stops startFlicking and stopFlicking from repeating their work.
 */
package com.welvirix.gapa.ui.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvirix.gapa.R;

public class MyBattery extends FrameLayout {

    @BindView(R.id.fl_battery)
    FrameLayout batteryLayout;

    @BindView(R.id.image_battery_status)
    ImageView batteryStatusImage;

    @BindView(R.id.image_charging)
    ImageView chargingImage;

    private Drawable noBatteryDrawable;
    private Drawable noElectricityDrawable;
    private Drawable lowElectricityDrawable;
    private Drawable midElectricityDrawable;

    private Drawable highElectricityDrawable;

    /**
     * Upper bounds of the bands in setElectricity: below 10, below 30, below 60, then up to 100
     * inclusive.
     */
    private final int NO_ELECTRICITY_LEVEL = 10;
    private final int LOW_ELECTRICITY_LEVEL = 30;
    private final int MID_ELECTRICITY_LEVEL = 60;
    private final int HIGH_ELECTRICITY_LEVEL = 100;

    public MyBattery(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_wedgit_mybattery,this,true);
        ButterKnife.bind(this, view);

        noBatteryDrawable = getResources().getDrawable(R.mipmap.battery_null, null);
        noElectricityDrawable = getResources().getDrawable(R.mipmap.battery_no, null);
        lowElectricityDrawable = getResources().getDrawable(R.mipmap.battery_low, null);
        midElectricityDrawable = getResources().getDrawable(R.mipmap.battery_mid, null);
        highElectricityDrawable = getResources().getDrawable(R.mipmap.battery_high, null);
    }

    /**
     * For example, 25 shows the low drawable and 60 the high one; negative values get the empty
     * drawable, while values above 100 leave the image unchanged.
     */
    public void setElectricity(int electricity) {
        if (electricity < NO_ELECTRICITY_LEVEL){
            batteryStatusImage.setImageDrawable(noElectricityDrawable);
        }
        else if (electricity < LOW_ELECTRICITY_LEVEL){
            batteryStatusImage.setImageDrawable(lowElectricityDrawable);
        }
        else if (electricity < MID_ELECTRICITY_LEVEL){
            batteryStatusImage.setImageDrawable(midElectricityDrawable);
        }
        else if (electricity <= HIGH_ELECTRICITY_LEVEL){
            batteryStatusImage.setImageDrawable(highElectricityDrawable);
        }
    }

    public void setIsCharging(boolean isCharging) {
        if (isCharging){
            chargingImage.setVisibility(VISIBLE);
            startFlicking();
        }
        else{
            chargingImage.setVisibility(GONE);
            stopFlicking();
        }

    }

    /**
     * Stops the blink but keeps the mark visible; the level image is left as it was.
     */
    public void setChargingCompleted() {
        stopFlicking();
        chargingImage.setVisibility(VISIBLE);
    }

    /**
     * A true argument does nothing, so the level image comes back only through a later
     * setElectricity call.
     */
    public void setHasBattery(boolean hasBattery) {
        if (!hasBattery){
            batteryStatusImage.setImageDrawable(noBatteryDrawable);
            chargingImage.setVisibility(GONE);
            stopFlicking();
        }
    }

    private boolean isFlicking = false;
    private void startFlicking() {
        if (isFlicking){
            return;
        }
        isFlicking = true;
        // Goes from full to 20% opacity over 500 ms, reversing forever; MyInterpolator turns this
        // into jumps between the two levels.
        AlphaAnimation mAlphaAnimation=new AlphaAnimation(1.0f, 0.2f);
        //setDuration方法：设置动画的执行时间
        mAlphaAnimation.setDuration(500);
        mAlphaAnimation.setInterpolator(new MyInterpolator());
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);
        chargingImage.startAnimation(mAlphaAnimation);
    }


    class MyInterpolator extends LinearInterpolator implements TimeInterpolator{
        @Override
        public float getInterpolation(float v) {
            // Maps the first half of each pass to 0 and the rest to 1, giving an on-off blink
            // instead of a fade.
            return v<=0.5?0:1;
        }
    }

    private void stopFlicking() {
        if (!isFlicking){
            return;
        }
        isFlicking = false;
        chargingImage.clearAnimation();
    }
}
