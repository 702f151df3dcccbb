package trips

/** A location fix that [TripLocationValidator] holds back until the next fix decides whether it was a real move. */
data class HeldLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val fixTime: Long,
    val heartbeat: Boolean
)
