/*
 * Room table "Crew" and Gson model for a crew record. Description, size, name, active flag and tag
 * are stored as columns, and the lead, territory and user lead are stored as prefixed embedded
 * column groups, alongside the raw JSON and update fields.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Lead;
import com.zoho.platform.fsm.data.model.offline.source.sub.Territory;
import com.zoho.platform.fsm.data.model.offline.source.sub.UserLead;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "Crew")
public class Crew {
    @NonNull
    @SerializedName("id")
    @PrimaryKey
    public String id;
    @Nullable
    @SerializedName("Description")
    public String description;
    /**
     * Boxed types for size and isActive let a missing JSON value stay null rather than becoming 0
     * or false.
     */
    @Nullable
    @SerializedName("Crew_Size")
    public Integer crewSize;
    @Nullable
    @SerializedName("Name")
    public String name;
    @Nullable
    @SerializedName("isActive")
    public Boolean isActive;
    @Nullable
    @SerializedName("Tag")
    public String tag;
    @Nullable
    @SerializedName("Lead")
    @Embedded(prefix = "Lead_")
    public Lead lead;
    @Nullable
    @SerializedName("Territory")
    @Embedded(prefix = "Territory_")
    public Territory territory;
    @Nullable
    @SerializedName("User_Lead")
    @Embedded(prefix = "UserLead_")
    public UserLead userLead;
    @Nullable
    public String rawJson;
    @Nullable
    public String updatedSource;
    @Nullable
    public String updatedDateTime;
}
