/*
 * Declares the Room data-access contract for the RalriLor table. It covers clearing the table,
 * bulk and single inserts that replace on conflict, updates and deletes, lookups by id and by
 * scheduled date, ordered and paged listing, a LiveData row count and caller-built raw SQL
 * queries.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteQuery;

@Dao
public interface RalriLorDao {
    @Query("DELETE FROM RalriLor")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RalriLor> list);

    /**
     * LIKE is not an exact match: `%` and `_` in the id act as wildcards, and ASCII case is
     * ignored. LIMIT 1 returns the first matching row, or null when none match.
     */
    @Query("SELECT * FROM RalriLor WHERE id LIKE :id LIMIT 1")
    RalriLor getById(String id);

    /**
     * Because of LIKE, an id containing `%` or `_` can delete more than one row.
     */
    @Query("DELETE FROM RalriLor WHERE id LIKE :id")
    void deleteById(String id);

    @RawQuery
    List<RalriLor> findByRawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * Prefix match: the date string D is followed by `%`, so every row whose
     * scheduledStartDateTime text begins with D is returned, sorted as text in ascending order.
     */
    @Query("SELECT * FROM RalriLor where scheduledStartDateTime LIKE :date||'%' ORDER BY scheduledStartDateTime ASC")
    List<RalriLor> getByScheduledDate(String date);

    @Delete
    void delete(RalriLor ralriLor);

    @Query("SELECT * FROM RalriLor ORDER BY scheduledStartDateTime ASC")
    List<RalriLor> getAll();

    @Query("SELECT COUNT(*) FROM RalriLor")
    LiveData<Integer> getCount();

    /**
     * pageIndex is zero-based. With pageSize 20 and pageIndex 2, the query skips 40 rows and
     * returns the 41st to 60th newest rows.
     */
    @Query("SELECT * FROM RalriLor ORDER BY scheduledStartDateTime DESC LIMIT :pageSize OFFSET :pageIndex * :pageSize")
    List<RalriLor> getPage(int pageSize, int pageIndex);

    @Update
    void update(RalriLor ralriLor);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RalriLor ralriLor);

    @RawQuery
    List<RalriLor> findByQuerySpec(@NonNull SupportSQLiteQuery sqlQuery);

    @Query("SELECT * FROM RalriLor WHERE id IN (:ids)")
    List<RalriLor> getByIds(List<String> ids);

    @RawQuery
    List<RalriLor> findByRawQueryCursor(@NonNull SupportSQLiteQuery query);

    @RawQuery
    List<RalriLor> findByRawQueryList(@NonNull SupportSQLiteQuery query);

    @Query("SELECT * FROM RalriLor ORDER BY scheduledStartDateTime DESC")
    List<RalriLor> getAllDescending();
}
