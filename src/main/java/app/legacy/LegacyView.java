package app.legacy;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Deprecated view that only forwards both constructors to CircularRevealCardView, adding no behaviour.
 */
@Deprecated
public class LegacyView extends CircularRevealCardView {
    public LegacyView(Context context) {
        // Used from code: delegates with null attributes.
        this(context, null);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
