package app.legacy;

import android.content.Context;
import android.util.AttributeSet;

import tj.a_2;

/**
 * Deprecated view that only forwards both constructors to a_2, adding no behaviour.
 */
@Deprecated
public class LegacyView extends a_2 {
    public LegacyView(Context context) {
        // Used from code: delegates with null attributes.
        this(context, null);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
