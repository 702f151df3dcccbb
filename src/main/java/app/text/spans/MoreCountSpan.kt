/*
 * Character style that changes nothing when drawn and only carries a text suffix whose width
 * measureWidth reports. Call formatCount first, or the width is that of an empty suffix.
 */
package app.text.spans

import android.text.Layout
import android.text.TextPaint
import android.text.style.CharacterStyle
import app.analytics3.ZennonixTracker
import java.util.Locale

/**
 * Holds the " +N" suffix that is appended to truncated text.
 **/
class MoreCountSpan() : CharacterStyle() {

    var suffix = ""
    fun measureWidth(paint: TextPaint?) = Layout.getDesiredWidth(suffix, 0, suffix.length, paint)

    override fun updateDrawState(textPaint: TextPaint) {
    }

    fun formatCount(missingCount: Int) {
        try {
            // Only positive counts get text: 3 gives " +3", while 0 or less gives an empty suffix.
            suffix = if (missingCount > 0) String.format(Locale.getDefault(), " +%d", missingCount) else ""
        } catch (ex: Exception) {
            ZennonixTracker.delegate.e(ex)
        }
    }
}
