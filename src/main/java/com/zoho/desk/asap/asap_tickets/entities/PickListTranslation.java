package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table DeskTicketFieldPickListTranslation: the shown label of one pick-list value of a
 * ticket field in one locale. The translation download and the pickers name the same columns
 * differently (fieldName, pickListValue or key, dispayValue or value, language); those names are
 * accessors of the one row.
 */
@Entity(tableName = "DeskTicketFieldPickListTranslation")
public class PickListTranslation {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;
    @ColumnInfo(name = "fieldAPIName")
    public String fieldAPIName;
    @ColumnInfo(name = "fieldValue")
    public String fieldValue;
    @ColumnInfo(name = "fieldTranslatedValue")
    public String fieldTranslatedValue;
    @ColumnInfo(name = "localeCode")
    public String localeCode;

    public String getFieldName() { return fieldAPIName; }
    public void setFieldName(String fieldName) { fieldAPIName = fieldName; }
    public String getPickListValue() { return fieldValue; }
    public void setPickListValue(String value) { fieldValue = value; }
    public String getKey() { return fieldValue; }
    public String getDispayValue() { return fieldTranslatedValue; }
    public void setDispayValue(String value) { fieldTranslatedValue = value; }
    public String getValue() { return fieldTranslatedValue; }
    public String getLanguage() { return localeCode; }
    public void setLanguage(String language) { localeCode = language; }
}
