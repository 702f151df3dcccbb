/*
 * Gson maps the JSON keys "id" and "name" onto the two nullable strings below. A key that is
 * absent or null leaves its field null, and the setters replace values without any check.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for profile data.
 */
public class Profile {
    @Nullable
    @SerializedName("id")
    private String id;
    @Nullable
    @SerializedName("name")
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
