package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A section of the ticket form: its name and its fields. */
public class TicketSection {
    @SerializedName("sectionName")
    private String sectionName;

    @SerializedName("fields")
    private ArrayList<TicketField> fields = new ArrayList<>();

    public String getSectionName() {
        return sectionName;
    }

    public ArrayList<TicketField> getFields() {
        return fields;
    }
}
