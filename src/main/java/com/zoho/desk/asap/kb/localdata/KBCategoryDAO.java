/*
 * Declares the queries on the category table; KBCategoryDAOImpl in this folder implements each one
 * with the same SQL. Every list query returns rows ordered by position. Deletes can target a given
 * list of rows, one rootCategId value, one parent or the whole table.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.List;

/**
 * The stored knowledge-base categories. Rows of one locale share rootCategId (the sync stores the
 * locale there); a root category has no parent.
 */
@Dao
public abstract class KBCategoryDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategories(List<KBCategoryEntitiy> categories);

    /**
     * Without a conflict strategy, an update of a row whose new values break a constraint fails
     * instead of replacing.
     */
    @Update
    public abstract void updateCategories(List<KBCategoryEntitiy> categories);

    @Delete
    public abstract void deleteCategories(List<KBCategoryEntitiy> categories);

    /**
     * Deletes every category that shares the given rootCategId value.
     */
    @Query("DELETE FROM KBCategoryDetails WHERE rootCategId = :rootCategoryId")
    public abstract void deleteByRootCategoryId(String rootCategoryId);

    @Query("DELETE FROM KBCategoryDetails")
    public abstract void _deleteAllKBCategories();

    @Query("DELETE FROM KBCategoryDetails WHERE parentCategoryId = :parentCategoryId")
    public abstract void _deleteKBCategoriesByParent(String parentCategoryId);

    @Query("SELECT * FROM KBCategoryDetails WHERE rootCategId = :locale ORDER BY position")
    public abstract List<KBCategoryEntitiy> getCategoryEntities(String locale);

    @Query("SELECT * FROM KBCategoryDetails WHERE locale = :locale AND departmentId = :portalId ORDER BY position")
    public abstract List<KBCategoryEntitiy> getCategories(String locale, String portalId);

    /** The sub-categories of a category (the root categories for a null parent) in one locale. */
    @Query("SELECT * FROM KBCategoryDetails WHERE parentCategoryId IS :parentCategoryId AND locale = :locale ORDER BY position")
    public abstract List<KBCategoryEntitiy> getKBCategories(String parentCategoryId, String locale);

    /**
     * Returns null when no category has this id or when its parent is NULL.
     */
    @Query("SELECT parentCategoryId FROM KBCategoryDetails WHERE categoryId = :categoryId")
    public abstract String getParentCategoryId(String categoryId);

    @Query("SELECT rootCategId FROM KBCategoryDetails WHERE categoryId = :categoryId")
    public abstract String getRootCategoryId(String categoryId);
}
