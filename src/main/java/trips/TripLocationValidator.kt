/*
 * Decides whether each incoming GPS fix is recorded for a trip, keeping the last accepted
 * position, a warmup window and at most one held fix as shared state in this singleton.
 * validateFix first rejects fixes with missing or poor accuracy or an old timestamp. It then
 * settles any held fix and compares the new fix with the last accepted one: large jumps are
 * rejected until repeated, mid-range moves are held for the next fix to confirm, and the rest are
 * accepted. The JSON builders only format fixes for logging.
 */
package trips

import android.location.Location
import app.notes.DateUtils
import java.util.Date

object TripLocationValidator {

    /**
     * A move beyond this from the last accepted fix is rejected as a jump, unless it is the second
     * consecutive jump or speed rejection.
     */
    private const val JUMP_METRES = 500.0
    private const val MAX_SPEED_KMH = 42.0
    private const val HOLD_THRESHOLD_METRES = 300.0
    /**
     * After a held fix, a new fix this close to the last accepted position marks the held fix as
     * an out-and-back.
     */
    private const val OUT_AND_BACK_METRES = 80.0

    private const val MAX_ACCURACY_METRES = 50f
    private const val WARMUP_MAX_ACCURACY_METRES = 30f

    /**
     * Oldest fix age allowed relative to clock(): five minutes for heartbeat fixes, thirty seconds
     * for others.
     */
    private const val MAX_FIX_IDLE_HEARTBEAT_MILLIS = 300_000L
    private const val MAX_FIX_IDLE_SMART_MILLIS = 30_000L

    // --- State ---

    private var warmupStartMillis: Long = 0L
    /**
     * Counts accepted fixes, including held fixes accepted later.
     */
    private var warmupSamples: Int = 0

    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    private var lastFixTime: Long = 0L

    /**
     * At most one fix waits here; the next fix that passes the accuracy and age checks, or
     * releaseHeld, settles it.
     */
    private var heldLocation: HeldLocation? = null
    /**
     * Consecutive jump or speed rejections; every accepted fix and every new hold set it back to
     * zero.
     */
    private var jumpCount: Int = 0

    // --- Clock ---

    @Volatile
    var clock: (() -> Long) = { System.currentTimeMillis() }

    // --- Warmup and hold limits ---

    private const val WARMUP_WINDOW_MILLIS = 60_000L
    private const val WARMUP_SAMPLE_COUNT = 3
    /**
     * Largest gap, inclusive, between a held fix and a fix back near the start for the held fix to
     * be dropped.
     */
    private const val ACCEPTED_GAP_MILLIS = 120_000L

    // --- Reset ---

    /**
     * Reset all state, starting a new warmup window at [startMillis].
     */
    fun reset(startMillis: Long = clock()) {
        warmupStartMillis = startMillis
        warmupSamples = 0
        lastLatitude = null
        lastLongitude = null
        lastFixTime = 0L
        heldLocation = null
        jumpCount = 0
    }

    /**
     * Treat the warmup as already finished and drop any held location.
     */
    fun skipWarmup() {
        // Places the warmup start just outside the warmup window
        warmupStartMillis = clock() - (WARMUP_WINDOW_MILLIS + 1)
        // Together with the shifted start, this fails both warmup conditions, so the warmup stays
        // over until reset.
        warmupSamples = WARMUP_SAMPLE_COUNT
        heldLocation = null
        jumpCount = 0
    }

    /**
     * A resumed trip keeps the state this process already holds; in a new process the trip is
     * long past its start, so the warmup is skipped.
     */
    fun restoreState() {
        // isWithinWarmup stores a start on its first call, so this only skips the warmup while
        // neither reset nor a warmup check has stored a non-zero start.
        if (warmupStartMillis == 0L) skipWarmup()
    }

    // --- Accessors ---

    fun isWithinWarmup(): Boolean {
        // Starts the warmup window lazily on the first check when reset was never called.
        if (warmupStartMillis == 0L) warmupStartMillis = clock()
        // The warmup ends after 60 seconds or three accepted fixes, whichever comes first.
        return clock() - warmupStartMillis < WARMUP_WINDOW_MILLIS &&
                warmupSamples < WARMUP_SAMPLE_COUNT
    }

    fun isWarmingUp(): Boolean = isWithinWarmup()

    fun hasHeldLocation(): Boolean = heldLocation != null

    fun warmupSamplesCount(): Int = warmupSamples

    fun releaseHeld(): PendingResolution? {
        // Unlike resolveHeld, this accepts the held fix without an out-and-back check and moves
        // the last position to it.
        val held = heldLocation ?: return null
        heldLocation = null
        recordAccepted(held.latitude, held.longitude, held.fixTime)
        return PendingResolution(
            valid = true,
            latitude = held.latitude,
            longitude = held.longitude,
            accuracy = held.accuracy,
            fixTime = held.fixTime,
            heartbeat = held.heartbeat
        )
    }

    /**
     * Round a double to 6 decimal places.
     */
    private fun roundCoordinate(value: Double): Double =
        Math.round(value * 1_000_000) / 1_000_000.0

    // --- Time label ---

    /**
     * Returns the current time as a formatted datetime string with offset.
     */
    private fun currentTimeLabel(): String = try {
        // The !! turns a null result into an exception, so a null label also falls back to the
        // millisecond clock value.
        DateUtils.formatDateTimeWithOffset(Date())!!
    } catch (e: Exception) {
        // Fall back to the raw clock value
        clock().toString()
    }

    // --- JSON generation ---

    private fun escapeJsonString(value: String): String =
        "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    /**
     * Build a JSON log entry: time label, coordinates rounded to 6 decimal places,
     * and accuracy, heartbeat source and reason when present.
     */
    private fun buildLogJson(
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
        timeLabel: String,
        heartbeat: Boolean = false,
        reason: TripValidationReason? = null
    ): String {
        // Time, Lat and Lng are always present, and every value, numbers included, is written as a
        // quoted string; coordinates are rounded first, so 51.50735149 becomes 51.507351.
        val fields = mutableListOf<String>()
        fields.add("\"Time\":${escapeJsonString(timeLabel)}")
        fields.add("\"Lat\":${escapeJsonString(roundCoordinate(latitude).toString())}")
        fields.add("\"Lng\":${escapeJsonString(roundCoordinate(longitude).toString())}")
        if (accuracy != null) {
            fields.add("\"Acc\":${escapeJsonString(accuracy.toString())}")
        }
        if (heartbeat) {
            fields.add("\"Source\":${escapeJsonString("heartbeat")}")
        }
        if (reason != null) {
            fields.add("\"Reason\":${escapeJsonString(reason.name)}")
        }
        return "{${fields.joinToString(",")}}"
    }

    fun toLogJson(
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
        timeLabel: String,
        heartbeat: Boolean = false
    ): String {
        return buildLogJson(latitude, longitude, accuracy, timeLabel, heartbeat)
    }

    /**
     * Convenience overload taking a [Location], labelled with [currentTimeLabel].
     */
    fun locationToLogJson(location: Location, heartbeat: Boolean = false): String = toLogJson(
        latitude = location.latitude,
        longitude = location.longitude,
        accuracy = if (location.hasAccuracy()) location.accuracy else null,
        timeLabel = currentTimeLabel(),
        heartbeat = heartbeat
    )

    fun toLogJsonWithReason(
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
        timeLabel: String,
        reason: TripValidationReason,
        heartbeat: Boolean = false
    ): String {
        return buildLogJson(latitude, longitude, accuracy, timeLabel, heartbeat, reason)
    }

    fun locationToLogJsonWithReason(
        location: Location,
        reason: TripValidationReason,
        heartbeat: Boolean = false
    ): String = toLogJsonWithReason(
        latitude = location.latitude,
        longitude = location.longitude,
        accuracy = if (location.hasAccuracy()) location.accuracy else null,
        timeLabel = currentTimeLabel(),
        reason = reason,
        heartbeat = heartbeat
    )

    /**
     * Validate a live Location. The Location's time is used for staleness
     * and out-and-back gap calculations.
     */
    fun validate(location: Location, heartbeat: Boolean = false): TripLocationValidationResult {
        // A fix without accuracy is passed on as null and rejected as MISSING_ACCURACY.
        val accuracy = if (location.hasAccuracy()) location.accuracy else null
        return validateFix(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = accuracy,
            fixTime = location.time,
            isHeartbeat = heartbeat
        )
    }

    /**
     * Validate raw fix values (no dependency on the framework Location class).
     */
    fun validateFix(
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
        fixTime: Long,
        isHeartbeat: Boolean = false
    ): TripLocationValidationResult {

        // Basic validation
        if (accuracy == null) {
            return notAccepted(TripValidationReason.MISSING_ACCURACY)
        }

        // Warmup-specific stricter accuracy threshold
        val inWarmup = isWithinWarmup()
        // During warmup the limit is 30 instead of 50, and a failure is reported as
        // WARMUP_UNSTABLE rather than ACCURACY_TOO_LOW.
        val maxAccuracyThreshold = if (inWarmup)
            WARMUP_MAX_ACCURACY_METRES else MAX_ACCURACY_METRES

        if (accuracy > maxAccuracyThreshold) {
            return notAccepted(
                if (inWarmup)
                    TripValidationReason.WARMUP_UNSTABLE
                else
                    TripValidationReason.ACCURACY_TOO_LOW
            )
        }

        // Age is clock() minus the fix's own time, so a fix stamped in the future has a negative
        // age and passes this check.
        val now = clock()
        if (now - fixTime > if (isHeartbeat) MAX_FIX_IDLE_HEARTBEAT_MILLIS else MAX_FIX_IDLE_SMART_MILLIS) {
            return notAccepted(TripValidationReason.STALE_LOCATION)
        }

        // Resolve any held location before checking the new fix.
        val resolution = resolveHeld(latitude, longitude, fixTime)

        // Movement validation (use current location)
        val lastLat = lastLatitude
        val lastLng = lastLongitude

        // Fixes rejected above never reach resolveHeld, so a held fix survives them. Resolution
        // may have moved the last position to the held fix, and the new fix is then measured from
        // that point. Every path below returns the resolution.
        if (lastLat != null && lastLng != null) {

            val dist = TripDistance.haversine(lastLat, lastLng, latitude, longitude)

            val elapsed = fixTime - lastFixTime

            // Elapsed time is floored at 1 ms, so a repeated or earlier timestamp gives a large
            // speed instead of a division by zero; for example, 100 m over 2000 ms gives 50, which
            // is above the limit of 42.
            val speed = dist / (elapsed.coerceAtLeast(1) / 1000.0)

            // Jump and speed failures share one counter, so the second consecutive failure of
            // either kind is accepted by rejectJump.
            if (dist > JUMP_METRES) {
                return rejectJump(TripValidationReason.LOCATION_JUMP, latitude, longitude, fixTime, resolution)
            }

            if (speed > MAX_SPEED_KMH) {
                return rejectJump(TripValidationReason.UNREALISTIC_SPEED, latitude, longitude, fixTime, resolution)
            }

            // Between 300 and 500 with a plausible speed, the fix is held and the last position
            // stays unchanged; held = true tells the caller to wait for the pendingResolution on a
            // later call.
            if (dist > HOLD_THRESHOLD_METRES) {
                heldLocation = HeldLocation(
                    latitude = latitude,
                    longitude = longitude,
                    accuracy = accuracy,
                    fixTime = fixTime,
                    heartbeat = isHeartbeat
                )
                jumpCount = 0
                return TripLocationValidationResult(
                    accepted = false,
                    held = true,
                    pendingResolution = resolution
                )
            }
        }

        jumpCount = 0
        recordAccepted(latitude, longitude, fixTime)
        return TripLocationValidationResult(accepted = true, held = false, pendingResolution = resolution)
    }

    // --- Private helpers ---

    private fun recordAccepted(latitude: Double, longitude: Double, fixTime: Long) {
        warmupSamples++
        lastLatitude = latitude
        lastLongitude = longitude
        lastFixTime = fixTime
        jumpCount = 0
    }

    private fun notAccepted(
        reason: TripValidationReason,
        pendingResolution: PendingResolution? = null
    ): TripLocationValidationResult =
        TripLocationValidationResult(accepted = false, held = false, reason = reason, pendingResolution = pendingResolution)

    private fun rejectJump(
        reason: TripValidationReason,
        latitude: Double,
        longitude: Double,
        fixTime: Long,
        resolution: PendingResolution?
    ): TripLocationValidationResult {
        // A first 600 m jump is rejected with jumpCount 1; if the next fix is also a jump from the
        // same last position, the count reaches 2 and that fix becomes the new position.
        jumpCount++
        return if (jumpCount >= 2) {
            jumpCount = 0
            recordAccepted(latitude, longitude, fixTime)
            TripLocationValidationResult(accepted = true, held = false, pendingResolution = resolution)
        } else {
            notAccepted(reason, resolution)
        }
    }

    /**
     * Resolve the held location against the current fix and clear [heldLocation].
     * A fix back near the last accepted location within the gap limit drops the held
     * location (valid = false); otherwise the held location is accepted. Returns null
     * if nothing was held.
     */
    private fun resolveHeld(latitude: Double, longitude: Double, fixTime: Long): PendingResolution? {
        val held = heldLocation ?: return null
        heldLocation = null

        // With no last accepted position there is nothing to return to, so the held fix is
        // accepted.
        val lastLat = lastLatitude
        val lastLng = lastLongitude
        if (lastLat != null && lastLng != null) {
            // The current fix is measured against the last accepted position, not against the held
            // fix. For example, a fix held at 0 s, followed at 90 s by a fix 50 m from the last
            // position, gives OUT_AND_BACK, and the held fix is discarded.
            val distToHeld = TripDistance.haversine(latitude, longitude, lastLat, lastLng)
            val gap = fixTime - held.fixTime
            if (distToHeld <= OUT_AND_BACK_METRES && gap in 0..ACCEPTED_GAP_MILLIS) {
                return PendingResolution(
                    valid = false,
                    latitude = held.latitude,
                    longitude = held.longitude,
                    accuracy = held.accuracy,
                    fixTime = held.fixTime,
                    heartbeat = held.heartbeat,
                    reason = TripValidationReason.OUT_AND_BACK
                )
            }
        }

        // Otherwise the held fix becomes the last accepted position before the current fix is
        // checked against it.
        recordAccepted(held.latitude, held.longitude, held.fixTime)
        return PendingResolution(
            valid = true,
            latitude = held.latitude,
            longitude = held.longitude,
            accuracy = held.accuracy,
            fixTime = held.fixTime,
            heartbeat = held.heartbeat
        )
    }
}
