/*
 * One-way seek bar that paints its own track, a fill from the track's left inset to the thumb
 * center, and an enabled or disabled thumb, with sizes scaled by GapaApplication.widthRate and
 * heightRate. The constructors load the drawables once, and onDraw reuses them on each frame
 * without calling the superclass onDraw, so only these custom layers appear.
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

public class HorizonSeekBar extends AppCompatSeekBar {

	private Drawable progressBg;
    private Drawable background;
	private Drawable thumbEnable;
	private Drawable thumbDisable;

    /**
     * This constructor and the three-argument one load the drawables that onDraw uses.
     */
    public HorizonSeekBar(Context context, AttributeSet attrs) {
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
    public HorizonSeekBar(Context context) {
        this(context, null);
    }

    public HorizonSeekBar(Context context, AttributeSet attrs, int defStyle) {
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

        int width = getWidth();
        // The track is inset 32 scaled units on each side and runs vertically from 22 to 42 scaled
        // units.
        background.setBounds((int) (32 * GapaApplication.widthRate), (int) (22 * GapaApplication.heightRate), (int) (width - 32 * GapaApplication.widthRate), (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
        background.draw(canvas);

        int mThumbRealPosition = getThumb().getBounds().centerX();


        // The fill shares the track's left inset and vertical span, so it lines up with the track;
        // with widthRate 1 and the thumb centered at 150, it spans 32 to 150.
        progressBg.setBounds((int) (32 * GapaApplication.widthRate), (int) (22 * GapaApplication.heightRate), mThumbRealPosition, (int) (22 * GapaApplication.heightRate + 20 * GapaApplication.heightRate));
        progressBg.draw(canvas);


        // The thumb box spans 16 scaled units left to 48 right of the thumb center and is 64 tall;
        // isEnabled() picks which drawable is used.
        if (isEnabled()) {
            thumbEnable.setBounds((int) (mThumbRealPosition - 16 * GapaApplication.widthRate), 0, (int) (mThumbRealPosition + 48 * GapaApplication.widthRate), (int) (64 * GapaApplication.heightRate));
            thumbEnable.draw(canvas);
        } else {
            thumbDisable.setBounds((int) (mThumbRealPosition - 16 * GapaApplication.widthRate), 0, (int) (mThumbRealPosition + 48 * GapaApplication.widthRate), (int) (64 * GapaApplication.heightRate));
            thumbDisable.draw(canvas);
        }


    }
}
