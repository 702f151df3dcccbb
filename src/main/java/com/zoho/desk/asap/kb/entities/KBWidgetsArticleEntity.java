/*
 * Stores articles for each widget in WidgetArticles, adding a widgetType column to the base
 * article columns.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import org.jetbrains.annotations.Nullable;

/**
 * The same article and locale can appear once for each widgetType. Rows whose widgetType is null
 * never collide with each other.
 */
@Entity(indices = {@Index(value = {"solutionId", "localeId", "widgetType"}, unique = true)}, tableName = "WidgetArticles")
public final class KBWidgetsArticleEntity extends KBArticleBaseEntity {

    @Nullable
    @ColumnInfo(name = "widgetType")
    private String widgetType;

    @Nullable
    public final String getWidgetType() {
        return this.widgetType;
    }

    public final void setWidgetType(@Nullable String widgetType) {
        this.widgetType = widgetType;
    }

}
