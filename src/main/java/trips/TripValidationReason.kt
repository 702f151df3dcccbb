package trips

/** Why [TripLocationValidator] did not accept a location fix; written to the rejected-location log by name. */
enum class TripValidationReason {
    MISSING_ACCURACY,
    WARMUP_UNSTABLE,
    ACCURACY_TOO_LOW,
    STALE_LOCATION,
    LOCATION_JUMP,
    UNREALISTIC_SPEED,
    OUT_AND_BACK
}
