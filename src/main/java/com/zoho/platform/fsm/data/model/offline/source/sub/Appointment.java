/*
 * An id-and-name pair read from the JSON keys "id" and "name"; WorkOrder embeds it for each of its
 * six related records.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import com.google.gson.annotations.SerializedName;

public class Appointment {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
