package com.zoho.desk.asap.asap_tickets.utils;

/**
 * A value the submit-ticket form starts with for the field of the given API name, and whether the
 * user may change it.
 */
public class PreFillTicketField {
    private final String fieldApiName;
    private final Object fieldValue;
    private final boolean editable;

    public PreFillTicketField(String fieldApiName, Object fieldValue, boolean editable) {
        this.fieldApiName = fieldApiName;
        this.fieldValue = fieldValue;
        this.editable = editable;
    }

    public String getFieldApiName() {
        return fieldApiName;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public boolean isEditable() {
        return editable;
    }
}
