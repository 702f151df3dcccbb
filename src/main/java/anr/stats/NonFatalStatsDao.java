/*
 * Declares the Room access contract for the NonFatalStats table: inserting rows, stepping through
 * rows grouped by device, user and first-attempt time, tracking retries and sync failures, and
 * pruning rows by several rules. Methods with a Continuation parameter are suspending calls that
 * return Object and hand their result to the continuation. updateRetryCountsAndTimestamp and
 * getByRowIds take no continuation and run on the calling thread.
 */
package anr.stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface NonFatalStatsDao {
    @Insert
    Object insertStat(NonFatalEntity stat, Continuation<? super Unit> continuation);

    /**
     * Each listed row loses one retry, floored at zero (3 becomes 2, 0 stays 0), and all listed
     * rows get the same lastAttemptTimestamp.
     */
    @Query("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =:lastAttemptTime  WHERE rowId IN (:rowIds)")
    void updateRetryCountsAndTimestamp(List<Integer> rowIds, long lastAttemptTime);

    /**
     * Yields at most one row of a group with rowId above fromRowId, or null; passing the returned
     * rowId back as fromRowId steps past it. With no ORDER BY, SQLite decides which qualifying row
     * comes back.
     */
    @Query("SELECT * FROM NonFatalStats WHERE deviceRowId = :deviceRowId AND userRowId = :userRowId AND firstAttemptTimestamp =:firstAttemptTimestamp AND rowId > :fromRowId LIMIT 1")
    Object getNextStat(int deviceRowId, int userRowId, int fromRowId, long firstAttemptTimestamp, Continuation<? super NonFatalEntity> continuation);

    @Query("SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM NonFatalStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp")
    Object getDeviceUserAttemptGroups(Continuation<? super List<StatGroup>> continuation);

    @Query("DELETE FROM NonFatalStats WHERE rowId in (:rowIds)")
    Object deleteByRowIds(List<Integer> rowIds, Continuation<? super Unit> continuation);

    @Query("DELETE FROM NonFatalStats WHERE syncFailedCounter > :threshold")
    Object deleteAboveFailureThreshold(int threshold, Continuation<? super Unit> continuation);

    @Query("DELETE FROM NonFatalStats WHERE retryCount >= 5")
    Object deleteExhaustedStats(Continuation<? super Unit> continuation);

    /**
     * Rows whose sessionStartTime is 0 survive any cutoff.
     */
    @Query("DELETE FROM NonFatalStats WHERE sessionStartTime < :timeInMillisBefore AND sessionStartTime != 0")
    Object deleteStatsBefore(long timeInMillisBefore, Continuation<? super Unit> continuation);

    /**
     * A duplicated id still adds only one to its row, since an UPDATE visits each matching row
     * once.
     */
    @Query("UPDATE NonFatalStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (:ids)")
    Object incrementSyncFailedCounters(List<Integer> ids, Continuation<? super Unit> continuation);

    @Query("UPDATE NonFatalStats SET lastAttemptTimestamp = :lastAttemptTime WHERE rowId IN (:rowIds)")
    Object updateLastAttemptTimestamps(List<Integer> rowIds, long lastAttemptTime, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM NonFatalStats WHERE rowId IN (:rowIds)")
    List<NonFatalEntity> getByRowIds(ArrayList<Integer> rowIds);

    @Query("SELECT rowId FROM NonFatalStats WHERE sessionId = :sessionId ORDER BY rowId ASC")
    Object getRowIdsForSession(long sessionId, Continuation<? super List<Integer>> continuation);

    @Update
    Object updateStats(List<NonFatalEntity> stats, Continuation<? super Unit> continuation);

    @Query("DELETE FROM NonFatalStats WHERE rowId IN (:ids)")
    Object deleteByIds(List<Integer> ids, Continuation<? super Unit> continuation);
}
