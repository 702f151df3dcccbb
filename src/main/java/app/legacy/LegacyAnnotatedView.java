package app.legacy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import sj.b_2;

@Deprecated
public class LegacyAnnotatedView extends b_2 {
    public LegacyAnnotatedView(@NonNull Context context) {
        // Creation from code: delegates to the two-argument constructor with null attributes.
        this(context, null);
    }

    public LegacyAnnotatedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
