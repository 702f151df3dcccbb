/*
 * Declares the reads, writes and deletes on the ModulesMeta table that ModuleMetaDao_Impl carries
 * out.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.platform.fsm.data.model.entity.ModulesMeta;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ModuleMetaDao {
    /**
     * Strategy 1 is OnConflictStrategy.REPLACE, so a clashing row is overwritten rather than
     * rejected.
     */
    @Insert(onConflict = 1)
    void insert(List<ModulesMeta> modules);

    @Query("SELECT * FROM ModulesMeta")
    List<ModulesMeta> getAll();
    /**
     * LIKE ignores ASCII case and treats % and _ as wildcards.
     */
    @Query("SELECT * FROM ModulesMeta WHERE apiName LIKE :name")
    ModulesMeta findByName(String name);

    @Query("SELECT * FROM ModulesMeta WHERE apiName IN (:names)")
    List<ModulesMeta> findByNames(ArrayList<String> names);

    @Query("DELETE FROM ModulesMeta")
    void deleteAll();

    @Update
    void update(ModulesMeta modulesMeta);

    @Delete
    void delete(ModulesMeta modulesMeta);
}
