package trips

/** A held location fix that [TripLocationValidator] released or resolved: accepted when [valid], else dropped for [reason]. */
data class PendingResolution(
    val valid: Boolean,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val fixTime: Long,
    val heartbeat: Boolean,
    val reason: TripValidationReason? = null
)
