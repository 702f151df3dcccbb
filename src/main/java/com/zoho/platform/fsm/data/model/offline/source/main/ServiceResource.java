/*
 * Room entity for the ServiceResources table, filled by Gson. It describes a resource by name,
 * type, description and active flag, with its crew and user references flattened into Crew_ and
 * User_ prefixed columns. Every field is public, and each has a getter that returns it unchanged.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.CrewSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "ServiceResources")
public class ServiceResource {

    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    @Nullable
    @SerializedName(value = "Name")
    public String name;

    /**
     * When every Crew_ column is null, Room reads crew back as null, so callers of getCrew must
     * check for it.
     */
    @Embedded(prefix = "Crew_")
    @Nullable
    @SerializedName(value = "Crew")
    public CrewSf crew;

    @Nullable
    @SerializedName(value = "Description")
    public String description;

    /**
     * A boxed Boolean with three states: true, false, or null when the isActive key is missing.
     * Unboxing the result of getIsActive into a boolean throws on null.
     */
    @Nullable
    @SerializedName(value = "isActive")
    public Boolean isActive;

    @Nullable
    @SerializedName(value = "Type")
    public String type;

    @Embedded(prefix = "User_")
    @Nullable
    @SerializedName(value = "User")
    public com.zoho.platform.fsm.data.model.offline.source.sub.User user;

    @Nullable
    @SerializedName(value = "Tag")
    public String tag;

    /**
     * rawJson, updatedDateTime and updatedSource have no serialized key, unlike the fields above.
     */
    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @Nullable
    public Boolean getIsActive() {
        return this.isActive;
    }

    @Nullable
    public CrewSf getCrew() {
        return this.crew;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getRawJson() {
        return this.rawJson;
    }

    @Nullable
    public String getTag() {
        return this.tag;
    }

    @Nullable
    public String getType() {
        return this.type;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return this.updatedSource;
    }

    @Nullable
    public com.zoho.platform.fsm.data.model.offline.source.sub.User getUser() {
        return this.user;
    }
}
