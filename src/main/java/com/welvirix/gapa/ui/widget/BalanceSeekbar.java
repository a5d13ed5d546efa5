/*
 * Two-way seek bar that paints its own track, a fill running from the horizontal center to the
 * thumb, and an enabled or disabled thumb. Every size is scaled by GapaApplication.widthRate and
 * heightRate. The constructors load the four drawables once. onDraw reuses them on each frame and
 * never calls the superclass onDraw, so the stock track is not painted. While drawing, progress
 * within 5 of 100 is snapped to exactly 100.
 */
package com.welvirix.gapa.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;

public class BalanceSeekbar extends AppCompatSeekBar {

    private Drawable progressBg;
    private Drawable background;
    private Drawable thumbEnable;
    private Drawable thumbDisable;

    /**
     * This constructor and the three-argument one load the drawables that onDraw uses.
     */
    public BalanceSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        progressBg = res.getDrawable(R.drawable.seekbar_progress_style_twowaysbar_process);
        background = res.getDrawable(R.drawable.seekbar_view_bg);
        thumbEnable = res.getDrawable(R.drawable.shape_seekbar_thumb_pressed);
        thumbDisable = res.getDrawable(R.drawable.shape_seekbar_thumb_disable);
    }


    /**
     * Passes null attributes, so the two-argument constructor loads the drawables.
     */
    public BalanceSeekbar(Context context) {
        this(context, null);
    }

    public BalanceSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        progressBg = res.getDrawable(R.drawable.seekbar_progress_style_twowaysbar_process);
        background = res.getDrawable(R.drawable.seekbar_view_bg);
        thumbEnable = res.getDrawable(R.drawable.shape_seekbar_thumb_pressed);
        thumbDisable = res.getDrawable(R.drawable.shape_seekbar_thumb_disable);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // 自定义画进度条的轨迹
        int width = getWidth();

        // The track is inset 32 scaled units on each side and spans 22 to 42 scaled units down;
        // with both rates 1 and width 400 it covers 32,22 to 368,42.
        background.setBounds((int) (32 * GapaApplication.widthRate), (int) (22 * GapaApplication.heightRate), (int) (width - 32 * GapaApplication.widthRate), (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
        background.draw(canvas);

        int progress = getProgress();
        // Values 95 through 105 snap to 100, and no fill is drawn in that frame; for example, 97
        // becomes 100.
        if (progress >= 95 && progress <= 105) {
            setProgress(100);
        } else {
            // The fill lies between the center and the thumb center: with width 400 and the thumb
            // at 300 it spans 200 to 300, and with the thumb at 120 it spans 120 to 200.
            int mThumbRealPosition = getThumb().getBounds().centerX();
            if (mThumbRealPosition > width / 2){
                progressBg.setBounds(width / 2, (int) (22 * GapaApplication.heightRate), mThumbRealPosition, (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
            }
            else if (mThumbRealPosition < width / 2){
                progressBg.setBounds(mThumbRealPosition, (int) (22 * GapaApplication.heightRate), width / 2, (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
            }
            else{
                progressBg.setBounds(mThumbRealPosition, (int) (22 * GapaApplication.heightRate), width / 2, (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
            }
            progressBg.draw(canvas);
        }




        // The thumb position is read again because the earlier variable exists only inside the
        // else branch.
        int mThumbRealPosition = getThumb().getBounds().centerX();

        // The thumb box reaches 16 scaled units left and 48 right of the thumb center, and is 64
        // scaled units tall.
        if (isEnabled()) {
            thumbEnable.setBounds((int) (mThumbRealPosition - 16 * GapaApplication.widthRate), 0, (int) (mThumbRealPosition + 48 * GapaApplication.widthRate), (int) (64 * GapaApplication.heightRate));
            thumbEnable.draw(canvas);
        } else {
            thumbDisable.setBounds((int) (mThumbRealPosition - 16 * GapaApplication.widthRate), 0, (int) (mThumbRealPosition + 48 * GapaApplication.widthRate), (int) (64 * GapaApplication.heightRate));
            thumbDisable.draw(canvas);
        }


    }
}
