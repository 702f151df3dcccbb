/*
 * Describes one knowledge base category, both as a Gson JSON model and as a row of
 * KBCategoryDetails. Categories can nest inside this same table: parentCategoryId refers to
 * another row's categoryId. The counts are kept as strings, and position is a primitive int.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * The foreign key ties each child to its parent in this table, and CASCADE deletes the children,
 * and their children in turn, when a parent row is deleted. While foreign keys are enforced, a
 * parent must be stored before any child that names it, or that insert fails. A null
 * parentCategoryId is not checked. The unique index on categoryId is what lets that column act as
 * the parent key.
 */
@Entity(tableName = "KBCategoryDetails",
        foreignKeys = @ForeignKey(entity = KBCategoryEntitiy.class,
                parentColumns = "categoryId",
                childColumns = "parentCategoryId",
                onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = "categoryId", unique = true)})
public class KBCategoryEntitiy {

    // Local autoincrement key in _id. It is separate from the categoryId value that the foreign
    // key uses.
    @PrimaryKey(autoGenerate = true)
    @SerializedName("rowId")
    @ColumnInfo(name = "_id")
    private int rowId;

    @SerializedName("id")
    @ColumnInfo(name = "categoryId")
    private String id;

    // The JSON name is stored in the title column, so SQL on this table must filter on title, not
    // name.
    @SerializedName("name")
    @ColumnInfo(name = "title")
    private String name;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;

    @SerializedName("logoUrl")
    @ColumnInfo(name = "logoUrl")
    private String logoUrl;

    @SerializedName("translatedName")
    @ColumnInfo(name = "translatedName")
    private String translatedName;

    @SerializedName("locale")
    @ColumnInfo(name = "locale")
    private String locale;

    @SerializedName("departmentId")
    @ColumnInfo(name = "departmentId")
    private String departmentId;

    @SerializedName("rootCategId")
    @ColumnInfo(name = "rootCategId")
    private String rootCategId;

    // sectionsCount and articlesCount are strings, so any numeric use needs parsing. SQL ordering
    // on these columns is textual, so '10' sorts before '9'.
    @SerializedName("sectionsCount")
    @ColumnInfo(name = "sectionsCount")
    private String sectionsCount;

    @SerializedName("articlesCount")
    @ColumnInfo(name = "articlesCount")
    private String articlesCount;

    @SerializedName("parentCategoryId")
    @ColumnInfo(name = "parentCategoryId")
    private String parentCategoryId;

    // Because position is a primitive int, a missing JSON value gives 0 rather than null.
    @SerializedName("position")
    @ColumnInfo(name = "position")
    private int position;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public String getLocale() {
        return locale;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getRootCategId() {
        return rootCategId;
    }

    public String getSectionsCount() {
        return sectionsCount;
    }

    public String getArticlesCount() {
        return articlesCount;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTranslatedName(String translatedName) {
        this.translatedName = translatedName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setRootCategId(String rootCategId) {
        this.rootCategId = rootCategId;
    }

    public void setSectionsCount(String sectionsCount) {
        this.sectionsCount = sectionsCount;
    }

    public void setArticlesCount(String articlesCount) {
        this.articlesCount = articlesCount;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
