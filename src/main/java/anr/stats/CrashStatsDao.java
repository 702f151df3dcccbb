/*
 * Declares the Room queries over the CrashStats table that a store uses for crash rows keyed by
 * deviceRowId, userRowId and rowId. Rows can be inserted, read by group or id, have their attempt
 * timestamps, retry counts and sync-failure counters changed in bulk, and be pruned by age, by
 * retry count or by failure count. Every method is a Kotlin suspend function, so Room runs the SQL
 * and resumes the Continuation with the result.
 */
package anr.stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CrashStatsDao {

    @Insert
    @Nullable
    Object insertCrashStat(@NotNull CrashStats crashStats, @NotNull Continuation<? super Long> continuation);

    @Update
    @Nullable
    Object updateCrashStats(@NotNull List<CrashStats> list, @NotNull Continuation<? super Unit> continuation);

    /**
     * Only rows with rowId strictly above fromRowId qualify, so fromRowId 7 skips row 7 itself;
     * with no match the result is null.
     */
    @Query("SELECT * FROM CrashStats WHERE deviceRowId = :deviceRowId AND firstAttemptTimestamp =:firstAttemptTimestamp AND userRowId = :userRowId AND rowId > :fromRowId AND firstAttemptTimestamp =:firstAttemptTimestamp LIMIT 1")
    @Nullable
    Object findCrashStat(int deviceRowId, int userRowId, int fromRowId, long firstAttemptTimestamp, @NotNull Continuation<? super CrashStats> continuation);

    /**
     * Yields one StatGroup per distinct triple of device, user and firstAttemptTimestamp, however
     * many rows share it.
     */
    @Query("SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM CrashStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp")
    @Nullable
    Object findDeviceGroups(@NotNull Continuation<? super List<StatGroup>> continuation);

    @Query("SELECT * FROM CrashStats WHERE rowId IN (:list)")
    @Nullable
    Object findByRowIds(@NotNull List<Integer> list, @NotNull Continuation<? super List<CrashStats>> continuation);

    @Query("DELETE FROM CrashStats WHERE rowId IN (:list)")
    @Nullable
    Object deleteByRowIds(@NotNull List<Integer> list, @NotNull Continuation<? super Unit> continuation);

    /**
     * The CASE keeps retryCount from going below zero: 3 becomes 2, and 0 stays 0, while every
     * listed row gets the new lastAttemptTimestamp.
     */
    @Query("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =:lastAttemptTime  WHERE rowId IN (:list)")
    @Nullable
    Object decrementRetryCount(@NotNull List<Integer> list, long lastAttemptTime, @NotNull Continuation<? super Unit> continuation);

    /**
     * Deletes at and above the threshold, so a threshold of 3 removes rows whose counter is 3, 4
     * or more.
     */
    @Query("DELETE FROM CrashStats WHERE syncFailedCounter >= :threshold")
    @Nullable
    Object deleteSyncFailedAtLeast(int threshold, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (:ids)")
    @Nullable
    Object incrementSyncFailedCounter(@NotNull List<Integer> list, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE CrashStats SET lastAttemptTimestamp = :lastAttemptTime WHERE rowId IN (:rowIds)")
    @Nullable
    Object updateLastAttemptTimestamp(@NotNull List<Integer> list, long lastAttemptTime, @NotNull Continuation<? super Unit> continuation);

    /**
     * Rows with sessionStartTime 0 are never removed here, and the comparison is strict, so a row
     * starting exactly at the cutoff stays.
     */
    @Query("DELETE FROM CrashStats WHERE sessionStartTime < :timeInMillisBefore AND sessionStartTime != 0")
    @Nullable
    Object deleteSessionsBefore(long timeInMillisBefore, @NotNull Continuation<? super Unit> continuation);

    /**
     * The limit of 5 is fixed in the SQL, and decrementRetryCount lowers the same column, so only
     * rows still at 5 or more when this runs are removed.
     */
    @Query("DELETE FROM CrashStats WHERE retryCount >= 5")
    @Nullable
    Object deleteRetryExhausted(@NotNull Continuation<? super Unit> continuation);

    @Query("SELECT COUNT(*) FROM CrashStats")
    @Nullable
    Object count(@NotNull Continuation<? super Integer> continuation);
}
