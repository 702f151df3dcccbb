/*
 * Cleans a coordinate list with two stateless passes: removeOutliers drops points whose latitude
 * or longitude lies too many standard deviations from the mean, and smooth replaces each point
 * with a centred moving average. Latitude and longitude are always handled as separate series.
 */
package trips

import com.google.android.gms.maps.model.LatLng
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object TripLocationFilterMath {

    fun removeOutliers(
        points: List<LatLng>,
        thresholdStdDev: Double = 3.0
    ): List<LatLng> {

        // With zero or one point there is nothing to compare against, so the same list is
        // returned.
        if (points.size <= 1) return points

        val lats = points.map { it.latitude }
        val lngs = points.map { it.longitude }

        val meanLat = mean(lats)
        val meanLng = mean(lngs)

        val stdLat = stdDev(lats, meanLat)
        val stdLng = stdDev(lngs, meanLng)

        // Defensive check (prevents division by zero)
        if (stdLat == 0.0 || stdLng == 0.0 ||
            stdLat.isNaN() || stdLng.isNaN() ||
            stdLat.isInfinite() || stdLng.isInfinite()) {
            return points
        }

        return points.filter {
            val zLat = (it.latitude - meanLat) / stdLat
            val zLng = (it.longitude - meanLng) / stdLng

            // A point survives only if both z-scores are strictly below the threshold; with two
            // points each lies exactly one deviation from the mean, so both stay at the default of
            // 3.
            zLat.absoluteValue < thresholdStdDev &&
                    zLng.absoluteValue < thresholdStdDev
        }
    }

    private fun mean(list: List<Double>): Double {
        return list.sum() / list.size
    }

    private fun stdDev(list: List<Double>, mean: Double): Double {
        // Population deviation: the sum is divided by n, not n - 1.
        val sumSq = list.sumOf { (it - mean).pow(2) }
        return sqrt(sumSq / list.size)
    }

    fun smooth(points: List<LatLng>, windowSize: Int = 3): List<LatLng> {

        if (points.isEmpty()) return points

        val lats = points.map { it.latitude }
        val lngs = points.map { it.longitude }

        val smoothLats = movingAverage(lats, windowSize)
        val smoothLngs = movingAverage(lngs, windowSize)

        return smoothLats.indices.map { i ->
            LatLng(smoothLats[i], smoothLngs[i])
        }
    }

    private fun movingAverage(list: List<Double>, windowSize: Int): List<Double> {
        val result = ArrayList<Double>(list.size)

        for (i in list.indices) {
            // The half-width is windowSize / 2 and is clipped at the ends: with windowSize 3,
            // index 0 averages only indices 0 and 1.
            val start = max(0, i - windowSize / 2)
            val end = min(list.lastIndex, i + windowSize / 2)

            val slice = list.subList(start, end + 1)
            result.add(slice.average())
        }

        return result
    }
}
