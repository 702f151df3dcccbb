/*
 * Declares the Room operations on WidgetArticles, which are implemented by ZDPWidgetArticleDAOImpl
 * as handed out by DeskKBDatabase_Impl.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.kb.entities.KBWidgetsArticleEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class ZDPWidgetArticleDAO {

    /**
     * With REPLACE, a row with the same solutionId, localeId and widgetType is overwritten instead
     * of failing the insert.
     */
    @Insert(entity = KBWidgetsArticleEntity.class, onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertWidgetArticles(@NotNull ArrayList<KBWidgetsArticleEntity> widgetArticles);

    /**
     * @return saved articles of the given widget type
     */
    @Nullable
    @Query("SELECT * from WidgetArticles WHERE widgetType =:widgetType")
    public abstract List<KBWidgetsArticleEntity> getWidgetArticles(@Nullable String widgetType);

    /**
     * Clears all saved widget articles
     */
    @Query("DELETE FROM WidgetArticles")
    public abstract void deleteWidgetArticles();

    /**
     * Removes only the rows of the given type. A null type compares as widgetType = NULL, which
     * matches nothing, so no rows are deleted. A null type passed to getWidgetArticles likewise
     * returns no rows.
     */
    @Query("DELETE FROM WidgetArticles WHERE widgetType=:widgetType")
    public abstract void deleteWidgetArticles(@Nullable String widgetType);
}
