/*
 * Declares the Room queries over the stored community categories: a bulk insert that replaces on
 * conflict, a single-row update, a full delete, list reads by parent, one read by id, two counts
 * and two Flowable reads. Roots are the rows whose parentId is NULL. A viewable row has lock = 0.
 * CommunityCategoryDAOImpl supplies the method bodies.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

/**
 * The stored community categories. A viewable category is an unlocked one; root categories have
 * no parent.
 */
@Dao
public abstract class CommunityCategoryDAO {

    @Query("DELETE FROM DeskCommunityCategory")
    public abstract void deleteAll();

    /**
     * REPLACE settles a clash on the unique categoryId index by swapping in the new row, so
     * inserting a category that is already stored overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<CommunityCategoryEntity> categories);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(CommunityCategoryEntity category);

    @Query("SELECT * FROM DeskCommunityCategory")
    public abstract List<CommunityCategoryEntity> getAll();

    /**
     * A null parentId becomes parentId = NULL, which SQL never matches, so root rows come only
     * from the IS NULL queries below.
     */
    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId = :parentId")
    public abstract List<CommunityCategoryEntity> getCommunityCategories(String parentId);

    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL AND lock = 0")
    public abstract List<CommunityCategoryEntity> getAllViewable();

    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId = :parentId AND lock = 0")
    public abstract List<CommunityCategoryEntity> getViewableCommunityCategories(String parentId);

    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL AND lock = 0")
    public abstract Flowable<List<CommunityCategoryEntity>> getFlowableAllViewable();

    @Query("SELECT * FROM DeskCommunityCategory WHERE parentId = :parentId AND lock = 0")
    public abstract Flowable<List<CommunityCategoryEntity>> getViewableCommunityCategoriesFlowable(String parentId);

    @Query("SELECT * FROM DeskCommunityCategory WHERE categoryId = :categoryId")
    public abstract CommunityCategoryEntity getCommunityCategory(String categoryId);

    /**
     * Counts children of any lock state, while getViewableCount counts only those with lock = 0. A
     * parent with two unlocked children and one locked child gives 3 here and 2 there.
     */
    @Query("SELECT COUNT(*) FROM DeskCommunityCategory WHERE parentId = :categoryId")
    public abstract int getChildCount(String categoryId);

    @Query("SELECT COUNT(*) FROM DeskCommunityCategory WHERE parentId = :categoryId AND lock = 0")
    public abstract int getViewableCount(String categoryId);
}
