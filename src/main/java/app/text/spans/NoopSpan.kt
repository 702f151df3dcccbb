/*
 * Metric-affecting span that alters neither drawing nor measuring, with one shared instance.
 */
package app.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class NoopSpan() : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
    }

    override fun updateMeasureState(textPaint: TextPaint) {
    }

    companion object {
        val instance = NoopSpan()
    }

}
