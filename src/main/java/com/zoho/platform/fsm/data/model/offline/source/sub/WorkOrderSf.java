/*
 * Work order reference holding an id and name that Gson deserializes, each null when absent.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for WORK ORDER field data.
 */
public class WorkOrderSf {
    @Nullable
    @SerializedName("id")
    private String id;
    /**
     * Gson accepts either "Name" or "name" for this field; if both occur, the later one in the
     * JSON wins, and serialization writes "Name".
     */
    @Nullable
    @SerializedName(value = "Name", alternate = "name")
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
