package app.text.spans

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import app.analytics3.ZennonixTracker

object EllipsizeHelper {
    /**
     * To keep all the existing spans in the truncated content
     * @param prefix replaces the start of the truncated text when it is longer than the ellipsis start
     * @param moreSpan holds the [moreCount] suffix and is set over it
     * @param moreCount the number shown in the suffix
     * @param paint the [MoreCountSpan.measureWidth] is measured with the paint of the [android.widget.TextView]
     * @param originalText the text whose spans are to be kept
     * @param maxWidth of the [android.widget.TextView] for which to be truncated
     * @return the truncated spannable text, or null if nothing was truncated or an error occurred
     */
    @JvmStatic
    fun ellipsize(prefix: CharSequence?,
                  moreSpan: MoreCountSpan?,
                  moreCount: Int,
                  paint: TextPaint,
                  originalText: CharSequence,
                  maxWidth: Float): Spanned? {
        try {
            val moreCountWidth: Float
            if (moreSpan != null) {
                moreSpan.formatCount(moreCount)
                moreCountWidth = moreSpan.measureWidth(paint)
            } else {
                moreCountWidth = 0f
            }
            val callback = EllipsizeRange()
            // The suffix width is reserved first, so the ellipsized text plus " +N" still fits
            // within maxWidth.
            val text = TextUtils.ellipsize(originalText, paint, maxWidth - moreCountWidth,
                    TextUtils.TruncateAt.END, false, callback)
            val truncated = SpannableStringBuilder(text)
            if (text is Spanned) {
                TextUtils.copySpansFrom(text, 0, text.length, Any::class.java, truncated, 0)
            }
            // A prefix longer than the kept start replaces it and shifts the range, e.g. start 5,
            // end 12, prefix length 8 gives start 8, end 15.
            if (prefix != null && prefix.length > callback.start) {
                truncated.replace(0, callback.start, prefix)
                callback.end = callback.end + prefix.length - callback.start
                callback.start = prefix.length
            }
            // Equal bounds mean nothing was cut, so null is returned.
            if (callback.start != callback.end) {
                if (moreSpan != null) {
                    // ItemSpans still present in the truncated text are subtracted, e.g. moreCount
                    // 5 with 2 kept shows " +3".
                    moreSpan.formatCount(moreCount - truncated.getSpans(0, truncated.length,
                            ImageSpan::class.java).size)
                    // Everything from the ellipsis start to the end is replaced by the suffix.
                    truncated.replace(callback.start, truncated.length, moreSpan.suffix)
                    truncated.setSpan(moreSpan, callback.start, truncated.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                return truncated
            }
        } catch (ex: Exception) {
            ZennonixTracker.delegate.e(ex)
        }
        return null
    }

    /**
     * Records the range that ellipsize removed; both bounds stay 0 when nothing was cut.
     */
    class EllipsizeRange : TextUtils.EllipsizeCallback {
        var start = 0
        var end = 0
        override fun ellipsized(start: Int, end: Int) {
            this.start = start
            this.end = end
        }
    }
}
