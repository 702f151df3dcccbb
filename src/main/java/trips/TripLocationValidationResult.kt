package trips

/**
 * held is true only alongside accepted = false.
 */
data class TripLocationValidationResult(
    val accepted: Boolean,
    val held: Boolean = false,
    val reason: TripValidationReason? = null,
    /** A held location that was released or resolved during this call, if any. */
    val pendingResolution: PendingResolution? = null
)
