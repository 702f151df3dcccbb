/*
 * An id-and-name pair for a crew, with plain getters and setters.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CrewSf {
    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * "name" is the main key and "Name" is also accepted, so either casing fills this field.
     */
    @SerializedName(value = "name",alternate = "Name")
    @Nullable
    private String name;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }
}
