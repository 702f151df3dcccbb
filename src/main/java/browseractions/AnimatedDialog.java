/*
 * Wraps a content view in a dialog that grows it from nothing on show and shrinks it away on
 * dismiss. show makes the window background transparent, starts the scale-up on contentView and
 * then shows the window; dismiss only starts the scale-down, and the real dismissal runs when that
 * animation ends. A touch-down delivered to the dialog itself also triggers this animated
 * dismissal.
 */
package browseractions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dialog subclass that plays an animation when opening/closing.
 */
@Deprecated
public class AnimatedDialog extends Dialog {
    /**
     * Duration of the open/close animation in milliseconds.
     */
    public static final long SHOW_DURATION_MS = 250;
    public static final long HIDE_DURATION_MS = 150;

    public final View contentView;

    public AnimatedDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    /**
     * Animate the dialog scaling on show/hide.
     */
    public final void animateScale(final boolean show) {
        // Show runs scale 0 to 1 over 250 ms; hide runs 1 to 0 over 150 ms. Setting the start
        // scale first makes each call restart from its endpoint even if an earlier animation was
        // midway.
        final float startScale  = show? 0.0f : 1.0f;
        final float targetScale = show? 1.0f : 0.0f;
        final long duration = show? SHOW_DURATION_MS : HIDE_DURATION_MS;

        contentView.setScaleX(startScale);
        contentView.setScaleY(startScale);
        contentView.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setDuration(duration)
                .setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only the hide animation closes the window, so the dialog stays
                            // visible until the view has shrunk to zero.
                            if (!show) superDismiss();
                        }
                })
                .start();
    }

    @Override
    public void dismiss() {
        animateScale(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        animateScale(true);
        super.show();
    }

    // Dismisses the dialog directly, without the closing animation.
    private void superDismiss() {
        super.dismiss();
    }
}
