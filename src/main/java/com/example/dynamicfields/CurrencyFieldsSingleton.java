package com.example.dynamicfields;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/** The frames drawn around a currency field's edit box. */
public final class CurrencyFieldsSingleton {
    /** Frame colour of a field whose amount was converted at the exchange rate. */
    public static final int green = R.color.green;

    private CurrencyFieldsSingleton() {
    }

    /** A plain rounded frame: a transparent box with a 1 dp stroke in the colour resource. */
    public static Drawable getDrawablePlainFrame(Context context, int colorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setShape(GradientDrawable.RECTANGLE);
        frame.setCornerRadius(4 * density);
        frame.setStroke(Math.max(1, Math.round(density)), ContextCompat.getColor(context, colorRes));
        return frame;
    }

    /** The plain frame in the converted-amount green. */
    public static Drawable getDrawablePlainFramegreen(Context context) {
        return getDrawablePlainFrame(context, green);
    }
}
