/*
 * Room table and Gson model that pairs a service resource with a crew, with start and end
 * date-time text, an active flag, a name and a tag. The two sides are embedded under the
 * ServiceResource_ and Crew_ column prefixes.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.CrewSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "CrewXServiceResources")
public class CrewXServiceResources {
    @NonNull
    @SerializedName("id")
    @PrimaryKey
    public String id;
    /**
     * Start and end times are kept as raw strings; no parsing or ordering check happens here.
     */
    @Nullable
    @SerializedName("Start_Date_Time")
    public String startDateTime;
    @Nullable
    @SerializedName("Name")
    public String name;
    @Nullable
    @SerializedName("isActive")
    public Boolean isActive;
    @Nullable
    @SerializedName("End_Date_Time")
    public String endDateTime;
    @Nullable
    @SerializedName("Tag")
    public String tag;
    @Nullable
    @SerializedName("Service_Resource")
    @Embedded(prefix = "ServiceResource_")
    public ServiceResourceSf serviceResource;
    @Nullable
    @SerializedName("Crew")
    @Embedded(prefix = "Crew_")
    public CrewSf crew;
    @Nullable
    public String rawJson;
    @Nullable
    public String updatedSource;
    @Nullable
    public String updatedDateTime;
}
