/*
 * Reads "Lat"/"Lng" pairs out of loosely formed JSON text and measures the path they form in
 * kilometres or miles. pathLength can pass the points through cleanPath, which uses
 * TripLocationFilterMath, and then sums haversine distances between neighbouring points.
 */
package trips

import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object TripDistance {

    const val EARTH_RADIUS_M = 6_371_000.0
    const val METERS_PER_MILE = 1609.344

    fun parseLatLngList(json: String?): List<LatLng> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            // Inserts commas between objects written back to back. Only brace pairs with no nested
            // braces match, and an object missing either number is dropped.
            val cleaned = json.replace("}{", "},{")
            Regex("\\{[^{}]*\\}").findAll(cleaned).mapNotNull { parseLatLng(it) }.toList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun parseLatLng(match: MatchResult): LatLng? {
        val text = match.value
        // The value may be quoted or bare, as in "Lat":"12.5" or "Lat":-3. Exponent notation does
        // not match, so such a point is skipped.
        val lat = Regex("\"Lat\"\\s*:\\s*\"?(-?\\d+(?:\\.\\d+)?)\"?").find(text)?.groupValues?.get(1)?.toDoubleOrNull()
        val lng = Regex("\"Lng\"\\s*:\\s*\"?(-?\\d+(?:\\.\\d+)?)\"?").find(text)?.groupValues?.get(1)?.toDoubleOrNull()
        return if (lat != null && lng != null) LatLng(lat, lng) else null
    }

    fun pathLength(points: List<LatLng>, clean: Boolean, distanceUnit: String): Double {
        if (points.size <= 1) return 0.0
        val path = cleanPath(points, clean)
        if (path.size <= 1) return 0.0
        var totalMeters = 0.0
        for (i in 0 until path.size - 1) {
            val segment = haversine(path[i].latitude, path[i].longitude, path[i + 1].latitude, path[i + 1].longitude)
            // With cleaning on, hops shorter than 5 m are left out of the total.
            if (!clean || segment >= 5.0) totalMeters += segment
        }
        return convertDistance(totalMeters, distanceUnit)
    }

    fun haversine(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val rLat1 = Math.toRadians(lat1)
        val rLat2 = Math.toRadians(lat2)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(rLat1) * cos(rLat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * asin(sqrt(a))
    }

    fun convertDistance(meters: Double, distanceUnit: String): Double =
        when {
            // Any unit other than "KM" is treated as miles, so 1000 m gives 1.0 km or about 0.621
            // mi.
            distanceUnit.equals("KM", true) -> meters / 1000.0
            else -> meters / METERS_PER_MILE
        }

    fun cleanPath(points: List<LatLng>, clean: Boolean): List<LatLng> {
        if (!clean || points.size <= 1) return points
        val filtered = TripLocationFilterMath.removeOutliers(points)
        // If outlier removal leaves fewer than two points, the original points are smoothed
        // instead.
        return TripLocationFilterMath.smooth(if (filtered.size > 1) filtered else points)
    }

    fun cleanedPoints(points: List<LatLng>, clean: Boolean): List<LatLng> {
        return cleanPath(points, clean)
    }
}
