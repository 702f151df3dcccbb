/*
 * Room data-access contract for the ANRStats table in Kotlin continuation-passing form, so each
 * Object return is either the result or the suspended marker. Rows keyed by rowId carry failure
 * and retry counters plus attempt times; callers can group rows, walk a group one row at a time,
 * adjust counters, and purge by count, age or id.
 */
package anr.stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface AnrStatsDao {


    @Insert
    @Nullable
    Object insert(@NotNull AnrStats anrStats, @NotNull Continuation<? super Long> cont);


    @Update
    @Nullable
    Object updateAll(@NotNull List<AnrStats> stats, @NotNull Continuation<? super Unit> cont);


    /**
     * Adds one to the failure counter of each listed row in a single statement; ids that match no
     * row are ignored.
     */
    @Query("UPDATE ANRStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (:ids)")
    @Nullable
    Object incrementSyncFailed(@NotNull List<Integer> ids, @NotNull Continuation<? super Unit> cont);


    /**
     * Lowers retryCount by one but clamps it at zero, and stamps every listed row with the same
     * attempt time.
     */
    @Query(
            "UPDATE ANRStats " +
                    "SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, " +
                    "lastAttemptTimestamp =:lastAttemptTime " +
                    " WHERE rowId IN (:rowIds)"
    )
    @Nullable
    Object decrementRetry(
            @NotNull List<Integer> rowIds,
            long lastAttemptTime,
            @NotNull Continuation<? super Unit> cont
    );


    @Query("DELETE FROM ANRStats WHERE syncFailedCounter >=:threshold")
    @Nullable
    Object deleteFailedAbove(
            int threshold,
            @NotNull Continuation<? super Unit> cont
    );


    /**
     * Yields each distinct device, user and first-attempt triple once; findNext takes the same
     * three keys.
     */
    @Query(
            "SELECT deviceRowId, userRowId,firstAttemptTimestamp " +
                    "FROM ANRStats " +
                    "GROUP BY deviceRowId, userRowId,firstAttemptTimestamp"
    )
    @Nullable
    Object getDeviceUserGroups(@NotNull Continuation<? super List<StatGroup>> cont);


    /**
     * Returns one row of the group whose rowId exceeds fromRowId, or null when none exists.
     */
    @Query(
            "SELECT * FROM ANRStats " +
                    "WHERE  deviceRowId = :deviceRowId AND userRowId = :userRowId AND firstAttemptTimestamp =:firstAttemptTimestamp " +
                    "AND rowId > :fromRowId " +
                    "LIMIT 1"
    )
    @Nullable
    Object findNext(
            int deviceRowId,
            int userRowId,
            int fromRowId,
            long firstAttemptTimestamp,
            @NotNull Continuation<? super AnrStats> cont
    );

    @Query("DELETE FROM ANRStats WHERE rowId in (:ids)")
    @Nullable
    Object deleteByRowIds(
            @NotNull List<Integer> ids,
            @NotNull Continuation<? super Unit> cont
    );


    /**
     * Rows whose sessionStartTime is 0 survive any cutoff.
     */
    @Query("DELETE FROM ANRStats WHERE sessionStartTime < :timeInMillisBefore AND sessionStartTime != 0")
    @Nullable
    Object deleteOlderThan(
            long timeInMillisBefore,
            @NotNull Continuation<? super Unit> cont
    );


    @Query(
            "SELECT * FROM ANRStats WHERE rowId IN (:rowIds)"
    )
    @Nullable
    Object getByRowIds(
            @NotNull List<Integer> rowIds,
            @NotNull Continuation<? super List<AnrStats>> cont
    );

    @Query("UPDATE ANRStats SET lastAttemptTimestamp = :lastAttemptTime WHERE rowId IN (:rowIds)")
    @Nullable
    Object updateLastAttempt(
            @NotNull List<Integer> rowIds,
            long lastAttemptTime,
            @NotNull Continuation<? super Unit> cont
    );


    @Query("SELECT COUNT(*) FROM ANRStats")
    @Nullable
    Object countAll(@NotNull Continuation<? super Integer> cont);


    /**
     * The threshold 5 is fixed in the SQL, unlike deleteFailedAbove, which takes it as an
     * argument.
     */
    @Query("DELETE FROM ANRStats WHERE retryCount >= 5")
    @Nullable
    Object deleteRetryExceeded(@NotNull Continuation<? super Unit> cont);
}
