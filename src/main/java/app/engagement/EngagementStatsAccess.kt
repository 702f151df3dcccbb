package app.engagement

/** The queries on the stored engagement batches (EngagementStatsDao implements them on Room). */
interface EngagementStatsAccess {
    suspend fun insert(stats: EngagementStats)

    suspend fun update(stats: EngagementStats)

    suspend fun deleteByRowId(rowId: Int)

    /** Drops the batches that failed to upload syncFailedCounter times or more. */
    suspend fun deleteFailed(syncFailedCounter: Int)

    /** Drops the batches older than timestamp. */
    suspend fun deleteExpired(timestamp: Long)

    suspend fun deleteRetryExceeded()

    suspend fun incrementSyncFailed(rowId: Int)

    suspend fun updateLastAttemptTimestamp(rowId: Int, timestamp: Long)

    suspend fun decrementRetry(rowId: Int, timestamp: Long)

    suspend fun getById(rowId: Int): EngagementStats?

    suspend fun getLatest(): EngagementStats?

    /** The batch with the nearest lower rowId. */
    suspend fun getPreviousStats(currentRowId: Int): EngagementStats?

    suspend fun countStats(): Int
}
