package com.zoho.desk.asap.common.utils;

/** A field of a portal form: its id, the label it is shown with and its type (Text, Textarea, LookUp...). */
public class ZDPContentData {

    private final String id;
    private final String displayLabel;
    private final String fieldType;

    public ZDPContentData(String id, String displayLabel, String fieldType) {
        this.id = id;
        this.displayLabel = displayLabel;
        this.fieldType = fieldType;
    }

    public String getId() {
        return id;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public String getFieldType() {
        return fieldType;
    }
}
