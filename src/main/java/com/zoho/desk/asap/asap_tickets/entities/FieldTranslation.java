package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table DeskTicketFieldTranslation: the label of one ticket field in one locale. The
 * translation download and the form name the same columns differently (fieldName, fieldValue or
 * translatedLabel, language); those names are accessors of the one row.
 */
@Entity(tableName = "DeskTicketFieldTranslation")
public class FieldTranslation {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;
    @ColumnInfo(name = "fieldAPIName")
    public String fieldAPIName;
    @ColumnInfo(name = "fieldDisplayName")
    public String fieldDisplayName;
    @ColumnInfo(name = "localeCode")
    public String localeCode;

    public String getFieldName() { return fieldAPIName; }
    public void setFieldName(String fieldName) { fieldAPIName = fieldName; }
    public String getFieldValue() { return fieldDisplayName; }
    public void setFieldValue(String value) { fieldDisplayName = value; }
    public String getTranslatedLabel() { return fieldDisplayName; }
    public String getLanguage() { return localeCode; }
    public void setLanguage(String language) { localeCode = language; }
}
