package anr.stats

/** One device, user and first-attempt time that stored stats are grouped by. */
data class StatGroup(val deviceRowId: Int, val userRowId: Int, val firstAttemptTimestamp: Long)
