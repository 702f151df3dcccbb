/*
 * Declares the Room operations on the Crew table: inserts that replace on conflict, deleting all
 * rows, and a lookup by id.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.platform.fsm.data.model.offline.source.main.Crew;

import java.util.List;

@Dao
public interface CrewDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<Crew> crews);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(Crew crew);

    @Query("DELETE FROM Crew")
    public void deleteAll();

    /**
     * Returns every row whose id matches as a list, which is empty when none match, rather than a
     * single Crew.
     */
    @Query("SELECT * FROM Crew WHERE id = :id")
    public List<Crew> findById(@NonNull final String id);
}
