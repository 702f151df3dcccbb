/*
 * Maps one JSON record into a row of the RalriLor table. Gson fills each field from its serialized
 * key, and Room stores the fields as columns, flattening the nested Owner and CreatedBy objects
 * into columns with their own prefixes. Date and time values stay as the raw strings that were
 * read, with no parsing. Most fields are public; only owner is private and is reached through
 * getOwner and setOwner.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "RalriLor")
public class RalriLor {
    /**
     * The id is the primary key and a non-null column, so a record cannot be stored without one.
     */
    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    @Nullable
    @SerializedName(value = "Actual_End_Date_Time")
    public String actualEndDateTime;

    @Nullable
    @SerializedName(value = "Actual_Start_Date_Time")
    public String actualStartDateTime;

    @Nullable
    @SerializedName(value = "Appointment_Date")
    public String appointmentDate;

    @Nullable
    @SerializedName(value = "Scheduled_End_Date_Time")
    public String scheduledEndDateTime;

    @Nullable
    @SerializedName(value = "Scheduled_Start_Date_Time")
    public String scheduledStartDateTime;

    /**
     * Gson reads either Name or name into this field and writes it back as Name.
     */
    @Nullable
    @SerializedName(value = "Name", alternate = "name")
    public String name;

    /**
     * Each column of Owner is stored with the Owner_ prefix, so a column x becomes Owner_x.
     * Because the field is private, Room reaches it through getOwner and setOwner, so both methods
     * must stay.
     */
    @Embedded(prefix = "Owner_")
    @SerializedName(value = "Owner")
    private Owner owner;

    @Nullable
    @SerializedName(value = "Status")
    public String status;

    @Nullable
    @SerializedName(value = "Summary")
    public String summary;

    @Nullable
    @SerializedName(value = "Schedule_Type")
    public String scheduleType;

    @Nullable
    @SerializedName("Created_Time")
    public String createdTime;

    @Nullable
    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    public CreatedBy createdBy;

    /**
     * This field and the two after it have no serialized key, so Gson fills them only from keys
     * named exactly rawJson, updatedDateTime or updatedSource.
     */
    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @Nullable
    public String getActualEndDateTime() {
        return this.actualEndDateTime;
    }

    @Nullable
    public String getActualStartDateTime() {
        return this.actualStartDateTime;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public Owner getOwner() {
        return this.owner;
    }

    @Nullable
    public String getRawJson() {
        return this.rawJson;
    }

    @Nullable
    public String getScheduledEndDateTime() {
        return this.scheduledEndDateTime;
    }

    @Nullable
    public String getScheduledStartDateTime() {
        return this.scheduledStartDateTime;
    }

    @Nullable
    public String getStatus() {
        return this.status;
    }

    @Nullable
    public String getSummary() {
        return this.summary;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return this.updatedSource;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

}
