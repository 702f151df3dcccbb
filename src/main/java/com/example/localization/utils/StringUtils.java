/*
 * Looks up string resources through a Context, optionally formats them with arguments, and builds
 * a label that ends in an asterisk coloured with the mandatory colour.
 */
package com.example.localization.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.example.localization.R;

public class StringUtils {
    public static String getStringValue(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

    public static String getStringValue(Context context, @StringRes int id, Object... formatArgs) {
        // If String.format throws, for example on a format specifier that does not match its
        // argument, the raw resource string is returned instead.
        try {
            return String.format(getStringValue(context, id), formatArgs);
        } catch (Exception e) {
            return getStringValue(context, id);
        }
    }

    public static SpannableString addMandatoryAsterisk(Context context, @StringRes int str) {
        String text = StringUtils.getStringValue(context, str) + " *";
        SpannableString ss = new SpannableString(text);
        // The span covers only the final character, the asterisk: for "Name *" (length 6) it spans
        // 5 to 6.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.mandatory)), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
