/*
 * Declares Room queries over the ModuleCustomViews table of CustomView rows. Every filter uses
 * LIKE, so SQLite matches ASCII letters without regard to case, and a % or _ in an argument acts
 * as a wildcard. The single-result getters return the first matching row, or null when none match.
 * insertAll replaces rows whose keys conflict.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;

import com.zoho.platform.fsm.data.model.entity.CustomView;

import java.util.List;

@Dao
public interface CustomViewsDao {
    @Insert(onConflict = 1)
    void insertAll(List<CustomView> customViewList);

    @Delete
    void delete(CustomView customView);

    @Update
    void update(CustomView customView);

    @Query("SELECT * FROM ModuleCustomViews WHERE module LIKE :name")
    List<CustomView> getByModule(String name);

    @Query("SELECT * FROM ModuleCustomViews WHERE module LIKE :module AND systemName LIKE :systemName")
    CustomView getByModuleAndSystemName(String module, String systemName);

    @Query("SELECT * FROM ModuleCustomViews WHERE systemName LIKE :name")
    CustomView getBySystemName(String name);

    @Query("SELECT * FROM ModuleCustomViews WHERE module LIKE :module AND apiName LIKE :apiName")
    CustomView getByModuleAndApiName(String module, String apiName);

    @Query("SELECT * FROM ModuleCustomViews")
    List<CustomView> getAll();

    /**
     * Because this uses LIKE, a name containing % or _ can delete views of more than one module.
     */
    @Query("DELETE FROM ModuleCustomViews WHERE module LIKE :name")
    void deleteByModule(String name);

    @Query("DELETE FROM ModuleCustomViews")
    void deleteAll();
}
