package trips

/** A point of a recorded location log: latitude and longitude, with the fix accuracy when the log has one. */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?
)
