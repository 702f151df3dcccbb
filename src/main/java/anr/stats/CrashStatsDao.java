package anr.stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import d80.t2_2;

import java.util.List;

import kotlin.coroutines.Continuation;

import de0.l_2;
import de0.m_2;

/**
 * Room DAO over the CrashStats table; every method suspends and must run inside a coroutine.
 */
@Dao
public interface CrashStatsDao {

    @Insert
    @m_2
    Object insertCrashStat(@l_2 CrashStats crashStats, @l_2 Continuation<? super Long> continuation);

    @Update
    @m_2
    Object updateCrashStats(@l_2 List<CrashStats> list, @l_2 Continuation<? super t2_2> continuation);

    /**
     * Returns at most one row after fromRowId for this device, user and first-attempt time, or
     * null when none match. With no ORDER BY, the query does not fix which matching row comes
     * back.
     */
    @Query("SELECT * FROM CrashStats WHERE deviceRowId = :deviceRowId AND firstAttemptTimestamp =:firstAttemptTimestamp AND userRowId = :userRowId AND rowId > :fromRowId AND firstAttemptTimestamp =:firstAttemptTimestamp LIMIT 1")
    @m_2
    Object findCrashStat(int deviceRowId, int userRowId, int fromRowId, long firstAttemptTimestamp, @l_2 Continuation<? super CrashStats> continuation);

    @Query("SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM CrashStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp")
    @m_2
    Object findDeviceGroups(@l_2 Continuation<? super List<StatGroup>> continuation);

    @Query("SELECT * FROM CrashStats WHERE rowId IN (:rowIds)")
    @m_2
    Object findByRowIds(@l_2 List<Integer> list, @l_2 Continuation<? super List<CrashStats>> continuation);

    @Query("DELETE FROM CrashStats WHERE rowId IN (:ids)")
    @m_2
    Object deleteByRowIds(@l_2 List<Integer> list, @l_2 Continuation<? super t2_2> continuation);

    /**
     * Floors retryCount at zero, so 3 becomes 2 and 0 stays 0. The same statement also stamps
     * lastAttemptTimestamp on every listed row.
     */
    @Query("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =:lastAttemptTime  WHERE rowId IN (:rowIds)")
    @m_2
    Object decrementRetryCount(@l_2 List<Integer> list, long lastAttemptTime, @l_2 Continuation<? super t2_2> continuation);

    @Query("DELETE FROM CrashStats WHERE syncFailedCounter >= :threshold")
    @m_2
    Object deleteSyncFailedAtLeast(int threshold, @l_2 Continuation<? super t2_2> continuation);

    @Query("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (:ids)")
    @m_2
    Object incrementSyncFailedCounter(@l_2 List<Integer> list, @l_2 Continuation<? super t2_2> continuation);

    @Query("UPDATE CrashStats SET lastAttemptTimestamp = :lastAttemptTime WHERE rowId IN (:rowIds)")
    @m_2
    Object updateLastAttemptTimestamp(@l_2 List<Integer> list, long lastAttemptTime, @l_2 Continuation<? super t2_2> continuation);

    /**
     * Rows whose sessionStartTime is 0 are never removed by this delete.
     */
    @Query("DELETE FROM CrashStats WHERE sessionStartTime < :timeInMillisBefore AND sessionStartTime != 0")
    @m_2
    Object deleteSessionsBefore(long timeInMillisBefore, @l_2 Continuation<? super t2_2> continuation);

    /**
     * The limit of 5 is fixed in the SQL, unlike deleteSyncFailedAtLeast, which takes its
     * threshold as a parameter.
     */
    @Query("DELETE FROM CrashStats WHERE retryCount >= 5")
    @m_2
    Object deleteRetryExhausted(@l_2 Continuation<? super t2_2> continuation);

    @Query("SELECT COUNT(*) FROM CrashStats")
    @m_2
    Object count(@l_2 Continuation<? super Integer> continuation);
}
