package app.legacy;

import android.content.Context;
import android.util.AttributeSet;

import j.o0_2;
import j.q0_2;
import sj.b_2;

@Deprecated
public class LegacyAnnotatedView extends b_2 {
    public LegacyAnnotatedView(@o0_2 Context context) {
        // Creation from code: delegates to the two-argument constructor with null attributes.
        this(context, null);
    }

    public LegacyAnnotatedView(@o0_2 Context context, @q0_2 AttributeSet attrs) {
        super(context, attrs);
    }
}
