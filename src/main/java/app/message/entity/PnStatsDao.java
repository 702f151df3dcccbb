/*
 * Room data-access interface over the PNStats table: entries are inserted, read back in pages,
 * marked as failed, and pruned by row ids, failure count or age. Every method suspends through a
 * Continuation, and PnStatsDaoImpl carries out each annotated query.
 */
package app.message.entity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface PnStatsDao {

    @Insert
    @Nullable Object insert(@NotNull MessageQueueEntry entry, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM PNStats WHERE rowId IN (:rows)")
    @Nullable Object deleteByIds(@NotNull List<Integer> rows, @NotNull Continuation<? super Unit> continuation);

    /**
     * Returns at most 20 rows with rowId strictly above the argument, highest first; for rows 1 to
     * 30 and rowId 5, the result runs from 30 down to 11.
     */
    @Query("SELECT * FROM PNStats WHERE rowId > :rowId ORDER BY rowId DESC LIMIT 20")
    @Nullable Object loadAfter(int rowId, @NotNull Continuation<? super List<MessageQueueEntry>> continuation);

    @Query("UPDATE PNStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId IN (:rows)")
    @Nullable Object markSyncFailed(@NotNull List<Integer> rows, @NotNull Continuation<? super Unit> continuation);

    /**
     * The threshold is inclusive: with threshold 3, rows whose counter is 3 or more are removed.
     */
    @Query("DELETE FROM PNStats WHERE syncFailedCounter >= :threshold")
    @Nullable Object deleteFailedAtThreshold(int threshold, @NotNull Continuation<? super Unit> continuation);

    @Query("DELETE FROM PNStats WHERE timeStamp < :timeInMillisBefore")
    @Nullable Object deleteOlderThan(long timeInMillisBefore, @NotNull Continuation<? super Unit> continuation);
}
