/*
 * Deprecated frame layout that adds nothing to CircularRevealFrameLayout; the one-argument
 * constructor delegates to the two-argument one with null attributes, which passes both to the
 * superclass.
 */
package app.legacy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

@Deprecated
public class LegacyAnnotatedView extends CircularRevealFrameLayout {
    public LegacyAnnotatedView(@NonNull Context context) {
        this(context, null);
    }

    public LegacyAnnotatedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
