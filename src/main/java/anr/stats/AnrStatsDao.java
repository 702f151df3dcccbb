package anr.stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface AnrStatsDao {


    @Insert
    @m_2
    Object insert(@l_2 AnrStats anrStats, @l_2 Continuation<? super Long> cont);


    /**
     * Rows are matched by rowId; an entity whose rowId has no row changes nothing.
     */
    @Update
    @m_2
    Object updateAll(@l_2 List<AnrStats> stats, @l_2 Continuation<? super t2_2> cont);


    /**
     * Adds one per call to every listed row. deleteFailedAbove later drops rows whose count has
     * reached its threshold.
     */
    @Query("UPDATE ANRStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (:ids)")
    @m_2
    Object incrementSyncFailed(@l_2 List<Integer> ids, @l_2 Continuation<? super t2_2> cont);


    /**
     * The CASE floors retryCount at 0, so 2 becomes 1, then 0, and stays 0 on further calls. The
     * timestamp is set on every listed row either way.
     */
    @Query(
            "UPDATE ANRStats " +
                    "SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, " +
                    "lastAttemptTimestamp =:lastAttemptTime " +
                    " WHERE rowId IN (:rowIds)"
    )
    @m_2
    Object decrementRetry(
            @l_2 List<Integer> rowIds,
            long lastAttemptTime,
            @l_2 Continuation<? super t2_2> cont
    );


    /**
     * Inclusive: a threshold of 3 removes rows at 3 or more.
     */
    @Query("DELETE FROM ANRStats WHERE syncFailedCounter >=:threshold")
    @m_2
    Object deleteFailedAbove(
            int threshold,
            @l_2 Continuation<? super t2_2> cont
    );


    /**
     * Returns one entry per distinct device, user and first-attempt triple, however many rows
     * share it.
     */
    @Query(
            "SELECT deviceRowId, userRowId,firstAttemptTimestamp " +
                    "FROM ANRStats " +
                    "GROUP BY deviceRowId, userRowId,firstAttemptTimestamp"
    )
    @m_2
    Object getDeviceUserGroups(@l_2 Continuation<? super List<AnrGroupKey>> cont);


    /**
     * Step through one group by passing the last rowId seen as fromRowId. Resolves to null once no
     * row with a higher rowId remains.
     */
    @Query(
            "SELECT * FROM ANRStats " +
                    "WHERE  deviceRowId = :deviceRowId AND userRowId = :userRowId AND firstAttemptTimestamp =:firstAttemptTimestamp " +
                    "AND rowId > :fromRowId " +
                    "LIMIT 1"
    )
    @m_2
    Object findNext(
            int deviceRowId,
            int userRowId,
            int fromRowId,
            long firstAttemptTimestamp,
            @l_2 Continuation<? super AnrStats> cont
    );

    @Query("DELETE FROM ANRStats WHERE rowId in (:ids)")
    @m_2
    Object deleteByRowIds(
            @l_2 List<Integer> ids,
            @l_2 Continuation<? super t2_2> cont
    );


    /**
     * The cutoff is strict, and rows with sessionStartTime 0 are never removed here.
     */
    @Query("DELETE FROM ANRStats WHERE sessionStartTime < :timeInMillisBefore AND sessionStartTime != 0")
    @m_2
    Object deleteOlderThan(
            long timeInMillisBefore,
            @l_2 Continuation<? super t2_2> cont
    );


    @Query(
            "SELECT * FROM ANRStats WHERE rowId IN (:rowIds)"
    )
    @m_2
    Object getByRowIds(
            @l_2 List<Integer> rowIds,
            @l_2 Continuation<? super List<AnrStats>> cont
    );

    @Query("UPDATE ANRStats SET lastAttemptTimestamp = :lastAttemptTime WHERE rowId IN (:rowIds)")
    @m_2
    Object updateLastAttempt(
            @l_2 List<Integer> rowIds,
            long lastAttemptTime,
            @l_2 Continuation<? super t2_2> cont
    );


    @Query("SELECT COUNT(*) FROM ANRStats")
    @m_2
    Object countAll(@l_2 Continuation<? super Integer> cont);


    /**
     * The limit of 5 is fixed in the SQL and repeated in the implementation's shared statement.
     */
    @Query("DELETE FROM ANRStats WHERE retryCount >= 5")
    @m_2
    Object deleteRetryExceeded(@l_2 Continuation<? super t2_2> cont);
}
