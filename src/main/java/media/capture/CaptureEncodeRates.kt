/*
 * Scales an integer value by a capture-to-encode ratio, either multiplying or dividing, and rounds
 * to the nearest int. A null ratio, or one that is NaN, zero or infinite, returns the value
 * unchanged. Invalid ratios also log a warning.
 */
package media.capture

import android.util.Rational
import androidx.camera.core.Logger
import kotlin.math.roundToInt

internal object CaptureEncodeRates {

    private const val TAG = "CaptureEncodeRates"

    /**
     * Excluding ZERO keeps divideByCaptureRatio from dividing by zero.
     */
    private fun Rational.isInvalidRatio(): Boolean = this == Rational.NaN ||
      this == Rational.ZERO ||
      this == Rational.NEGATIVE_INFINITY ||
      this == Rational.POSITIVE_INFINITY

    fun multiplyByCaptureRatio(value: Int, captureFormatRatio: Rational?): Int {
        if (captureFormatRatio == null) {
            return value
        }
        if (captureFormatRatio.isInvalidRatio()) {
            Logger.w(TAG, "Invalid capture-to-encode ratio: $captureFormatRatio")
            return value
        }
        // With value 25 and ratio 1/2, 25 × 0.5 = 12.5, which roundToInt rounds to 13.
        return (value * captureFormatRatio.toFloat()).roundToInt()
    }

    fun divideByCaptureRatio(value: Int, captureFormatRatio: Rational?): Int {
        if (captureFormatRatio == null) {
            return value
        }
        if (captureFormatRatio.isInvalidRatio()) {
            Logger.w(TAG, "Invalid capture-to-encode ratio: $captureFormatRatio")
            return value
        }
        // With value 30 and ratio 1/2, 30 ÷ 0.5 gives 60.
        return value.div(captureFormatRatio.toFloat()).roundToInt()
    }
}
