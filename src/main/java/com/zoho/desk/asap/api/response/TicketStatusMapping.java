package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/** A ticket status of the portal and the state it stands for (Open, On Hold, Closed). */
public class TicketStatusMapping {
    @SerializedName("name")
    private String name;

    @SerializedName("mappingValue")
    private String mappingValue;

    public String getName() { return name; }
    public String getMappingValue() { return mappingValue; }
}
