package app.compat.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import s.z0_2;

import x7.d_2;

/**
 * Static helpers that load a color state list or a drawable by resource id. getDrawable may return
 * null.
 */
public final class ResourceCompat {

    public static ColorStateList getColorStateList(@NonNull Context context,
                                                   @ColorRes int id) {
        return d_2.h(context, id);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return z0_2.h().j(context, id);
    }
}
