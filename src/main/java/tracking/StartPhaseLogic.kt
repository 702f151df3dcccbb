/*
 * Pure checks on a start phase, its start timestamp and the current time that decide whether a
 * LOADING start is fresh, stale or may be restarted. They read no stored state; every value
 * arrives as an argument.
 */
package tracking

internal object StartPhaseLogic {
    const val staleThresholdMs = 90_000L
    const val startWindowMs = 5_000L

    @JvmStatic
    fun isNotLoading(startPhase: FetchState?): Boolean {
        return startPhase != FetchState.LOADING
    }

    @JvmStatic
    @JvmOverloads
    fun isWithinWindow(startedAt: Long, now: Long, windowMs: Long = startWindowMs): Boolean {
        // A startedAt of 0 means no timestamp and is never inside the window. With startedAt 1000,
        // now 6000 is inside (5000 ≤ 5000) but 6001 is not.
        return startedAt > 0L && now - startedAt <= windowMs
    }

    @JvmStatic
    @JvmOverloads
    fun isLoadingStaleAfter(
        startPhase: FetchState?,
        startedAt: Long,
        now: Long,
        thresholdMs: Long = staleThresholdMs
    ): Boolean {
        // The comparison is strict: with startedAt 10000, now 100000 is not stale but 100001 is. A
        // zero startedAt is never stale.
        return startPhase == FetchState.LOADING &&
            startedAt > 0L &&
            now - startedAt > thresholdMs
    }

    @JvmStatic
    fun isInProgress(startPhase: FetchState?): Boolean {
        return isLoading(startPhase)
    }

    @JvmStatic
    fun isLoading(startPhase: FetchState?): Boolean {
        return startPhase == FetchState.LOADING
    }

    @JvmStatic
    fun isLoadingOutsideWindow(startPhase: FetchState?, startedAt: Long, now: Long): Boolean {
        return startPhase == FetchState.LOADING && !isWithinWindow(startedAt, now)
    }

    @JvmStatic
    fun canRestartStart(startPhase: FetchState?, startedAt: Long, now: Long, retried: Boolean): Boolean {
        // Unlike shouldRestartStart, this ignores staleness and the last status.
        return startPhase == FetchState.LOADING && !retried && !isWithinWindow(startedAt, now)
    }

    @JvmStatic
    fun shouldRestartStart(
        startPhase: FetchState?,
        startedAt: Long,
        now: Long,
        retried: Boolean,
        lastStartStatus: String?
    ): Boolean {
        // The checks run in order. A phase that is not loading, or one already retried, never
        // restarts. A load still inside the 5 s window never restarts. One older than 90 s always
        // restarts. Between those times, or with no timestamp, the last status decides.
        if (startPhase != FetchState.LOADING || retried) return false
        if (isWithinWindow(startedAt, now)) return false
        if (isLoadingStaleAfter(startPhase, startedAt, now)) return true
        // A status made only of spaces or control characters counts as empty
        return lastStartStatus == null || lastStartStatus.all { it <= ' ' }
    }
}
