/*
 * An id-and-name pair for a contact, with setters so it can be changed after it is built.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ContactSf {
    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Gson takes the value from either "Name" or "name", so both key spellings map to this one
     * field.
     */
    @SerializedName(value = "Name", alternate = "name")
    @Nullable
    private String name;

    public ContactSf(@Nullable String id, @Nullable String name) {
        this.id = id;
        this.name = name;
    }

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
