/*
 * Holds one article attachment, parsed from JSON and stored as a row of ArticleAttachments, linked
 * to its article by articleId and locale.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Because attachmentId is unique, the INSERT OR REPLACE in ArticleAttachmentInsertAdapter replaces
 * an existing row with the same attachment id rather than adding a duplicate.
 */
@Entity(tableName = "ArticleAttachments",indices = {@Index(value = "attachmentId", unique = true)})
public class KBArticleAttachmentEntity {

    // The insert adapter binds this value through nullif, so a rowId of 0 makes SQLite pick a
    // fresh _id.
    @PrimaryKey(autoGenerate = true)
    @SerializedName("rowId")
    @ColumnInfo(name = "_id")
    private int rowId;

    @SerializedName("size")
    @ColumnInfo(name = "size")
    private long size;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("id")
    @ColumnInfo(name = "attachmentId")
    private String id;

    @SerializedName("articleId")
    @ColumnInfo(name = "articleId")
    private String articleId;

    // The JSON key locale is stored in the localeId column.
    @SerializedName("locale")
    @ColumnInfo(name = "localeId")
    private String locale;

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getLocale() {
        return locale;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
