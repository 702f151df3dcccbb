/*
 * Rounds Doubles half-up to a given number of decimals and formats the result. The value goes
 * through its string form into BigDecimal, so 1.005 rounds to 1.01.
 */
package app.notes

import java.math.BigDecimal

object RoundingUtils {

    const val ZERO = 0.0

    fun Double.roundHalfUp(maxFractionDigits: Int): Double {
        return roundToScale(maxFractionDigits)
    }

    fun Double.formatToScale(maxFractionDigits: Int): String {
        // A null locale applies no localization.
        return String.format(null, "%.${maxFractionDigits}f", roundHalfUp(maxFractionDigits))
    }

    private fun Double.roundToScale(maxFractionDigits: Int, roundingMode: Int = BigDecimal.ROUND_HALF_UP): Double {
        // A scale of zero or less throws.
        return maxFractionDigits.also { if (it <= 0) throw Exception("scale value must be greater than 0") }
            .let { scale ->
                try {
                    BigDecimal("$this")
                        .setScale(if (scale < 1) 1 else scale, roundingMode)
                        .toDouble()
                } catch (e: NumberFormatException) {
                    // Infinities come back unchanged; NaN stays NaN.
                    return if (isInfinite()) this else Double.NaN
                }
            }
            .let { result -> if (result == 0.0) this * 0.0 else result }
    }

}
