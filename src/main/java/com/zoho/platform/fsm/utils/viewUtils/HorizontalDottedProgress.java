package com.zoho.platform.fsm.utils.viewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.zoho.platform.fsm.R;

/**
 * Six dots in a row. The active one is drawn larger in the primary colour, and the active index
 * advances on each animation repeat.
 */
public class HorizontalDottedProgress extends View {

    public final int dotCount = 6; // Number of dots
    public int activeDot = 0; // Currently active dot
    public final int smallDotRadius = 5;

    public final int dotRadius = 8;


    public HorizontalDottedProgress(Context context) {
        super(context);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalDottedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec is ignored and the size is fixed in pixels. The height of 16 equals twice
        // dotRadius.
        setMeasuredDimension(dotCount * 20, 16);
    }


    public final void drawDots(Canvas canvas, Paint paint) {
        for (int i = 0; i < dotCount; i++) {
            if (i == activeDot) {
                paint.setColor(getResources().getColor(R.color.primaryColor));
                // Centres are 20 px apart, starting at 10. For example, dot 3 sits at x = 70, and
                // y = dotRadius so the large dot touches the top.
                canvas.drawCircle((i * 20) + dotRadius + 2, dotRadius, dotRadius, paint);
            } else {
                paint.setColor(getResources().getColor(R.color.sync_dot));
                canvas.drawCircle((i * 20) + dotRadius + 2, dotRadius, smallDotRadius, paint);
            }
        }
    }


    /**
     * The animation changes nothing itself. Each frame invalidates the view, and each 200 ms
     * repeat moves the active dot.
     */
    public final void startDotAnimation() {
        Animation animation = new DotAnimation();
        animation.setDuration(200); // Set the duration of the animation.
        animation.setRepeatCount(Animation.INFINITE); // Infinite loop
        animation.setInterpolator(new LinearInterpolator()); // Linear timing function
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing to do when the animation starts
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nothing to do when the animation ends
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                // Update the active dot in a circular manner
                activeDot++;
                // Wraps from 5 back to 0, keeping activeDot in the range 0..dotCount-1.
                if (activeDot == dotCount) {
                    activeDot = 0;
                }
            }
        });
        startAnimation(animation); /* Start the animation on this View. */
    }

    @Override
    public void onAttachedToWindow() {
        // Every attach starts a new animation, so the view animates whenever it is on screen.
        super.onAttachedToWindow();
        //  Start the dot animation as soon as the view is attached to the window.
        startDotAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawDots sets the colour for every dot, so this colour is always overwritten.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.primaryColor));
        drawDots(canvas, paint); // Use the dedicated drawDots method
    }

    /**
     * Used only to trigger redraws, and holds no state of its own.
     */
    public class DotAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            invalidate();
        }
    }
}
