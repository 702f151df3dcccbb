/*
 * Maps one widget record between JSON, through Gson's SerializedName keys, and a row of the
 * ASAPWidgets table, through Room's annotations. Every field except the row id is a nullable boxed
 * type or a String, so a key missing from the JSON stays null instead of becoming 0 or false.
 */
package com.zoho.desk.asap.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The unique index on widgetId makes SQLite reject a plain insert of a second row with the same
 * widget id. Rows whose widgetId is null never conflict with each other, because SQLite treats
 * nulls as distinct in unique indexes.
 */
@Entity(tableName = "ASAPWidgets", indices = {@Index(value = "widgetId", unique =  true)})
public final class ZDPWidgetEntity {

    // Local row key stored in column _id. Because autoGenerate is set, a value of 0 lets SQLite
    // assign the next id on insert.
    @PrimaryKey(autoGenerate = true)
    @SerializedName("rowId")
    @ColumnInfo(name = "_id")
    private int rowId;

    @Nullable
    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @Nullable
    @SerializedName("type")
    @ColumnInfo(name = "type")
    private String type;

    @Nullable
    @SerializedName("content")
    @ColumnInfo(name = "content")
    private String content;

    @Nullable
    @SerializedName("order")
    @ColumnInfo(name = "order")
    private Integer order;

    // The JSON key is id, but the value is stored in the widgetId column, which is the column the
    // unique index covers.
    @Nullable
    @SerializedName("id")
    @ColumnInfo(name = "widgetId")
    private String widgetId;

    @Nullable
    @SerializedName("showName")
    @ColumnInfo(name = "showName")
    private Boolean showName;

    public final int getRowId() {
        return this.rowId;
    }

    public final void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    public final Integer getOrder() {
        return this.order;
    }

    public final void setOrder(@Nullable Integer order) {
        this.order = order;
    }

    @Nullable
    public final String getWidgetId() {
        return this.widgetId;
    }

    public final void setWidgetId(@Nullable String widgetId) {
        this.widgetId = widgetId;
    }

    @Nullable
    public final Boolean getShowName() {
        return this.showName;
    }

    public final void setShowName(@Nullable Boolean showName) {
        this.showName = showName;
    }

}
