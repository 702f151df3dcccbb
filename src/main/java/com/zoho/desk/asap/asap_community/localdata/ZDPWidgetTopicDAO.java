/*
 * Declares Room queries on DeskCommunityWidgetTopics, grouped by widget type: read, bulk insert,
 * and delete for one type or for all.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.asap_community.entities.WidgetTopicEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class ZDPWidgetTopicDAO {



    /**
     * An empty result means no stored topics for that type. A null widgetType compares with = NULL
     * in SQL, which matches no row.
     */
    @Nullable
    @Query("SELECT * from DeskCommunityWidgetTopics WHERE widgetType =:widgetType" )
    public abstract List<WidgetTopicEntity> getWidgetTopics(@Nullable String widgetType);

    /**
     * Rows that clash on a unique key are replaced rather than failing the whole insert.
     */
    @Insert(entity = WidgetTopicEntity.class,onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertWidgetTopics(@NotNull ArrayList<WidgetTopicEntity> widgetTopicEntities);

    @Query("DELETE FROM DeskCommunityWidgetTopics WHERE widgetType=:widgetType")
    public abstract void deleteWidgetTopics(@Nullable String widgetType);


    /**
     * Removes every row, whatever its widget type.
     */
    @Query("DELETE FROM DeskCommunityWidgetTopics")
    public abstract void deleteWidgetTopics();
}
