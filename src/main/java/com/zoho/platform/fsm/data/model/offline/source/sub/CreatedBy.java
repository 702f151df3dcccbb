/*
 * The creator of a record, holding id, name and email read from the matching lowercase keys; Trip
 * and WorkOrder embed it under the "CreatedBy_" prefix.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CreatedBy {
    @SerializedName("id")
    @Nullable
    private String id;

    @SerializedName("name")
    @Nullable
    private String name;

    @SerializedName("email")
    @Nullable
    private String email;

    /**
     * Takes its arguments in the order email, id, name, which is not the order the fields are
     * declared in, so callers must pass email first.
     */
    public CreatedBy(@Nullable String email, @Nullable String  id, @Nullable String name) {
        this.email = email;
        this.id = id;
        this.name = name;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }
}
