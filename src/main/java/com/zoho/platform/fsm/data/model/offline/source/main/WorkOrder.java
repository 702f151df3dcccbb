/*
 * Room entity for the WorkOrders table, filled by Gson from the keys named in its SerializedName
 * annotations. Six related records (asset, contact, estimate, request, company and parent work
 * order) reuse the id-and-name Appointment type. Each is embedded under its own column prefix so
 * the six sets of columns don't clash in one row. Owner is private and is reached through getOwner
 * and setOwner.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "WorkOrders")
public class WorkOrder {
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id;



    /**
     * Gson accepts either "Name" or "name" as the key for this field.
     */
    @SerializedName(value = "Name", alternate = "name")
    @Nullable
    public String name;

    @SerializedName("Summary")
    @Nullable
    public String summary;


    @SerializedName("Status")
    @Nullable
    public String status;

    @SerializedName("Billing_Status")
    @Nullable
    public String billingStatus;

    /**
     * With the "Asset_" prefix, the embedded id and name are stored in columns named Asset_id and
     * Asset_name; the other five prefixes work the same way.
     */
    @Embedded(prefix = "Asset_")
    @Nullable
    @SerializedName("Asset")
    public Appointment asset;

    @Embedded(prefix = "Contact_")
    @Nullable
    @SerializedName("Contact")
    public Appointment contact;

    @Embedded(prefix = "Estimate_")
    @Nullable
    @SerializedName("Estimate")
    public Appointment estimate;

    @Embedded(prefix = "Request_")
    @Nullable
    @SerializedName("Request")
    public Appointment request;

    @Embedded(prefix = "Company_")
    @Nullable
    @SerializedName("Company")
    public Appointment company;


    @Embedded(prefix = "ParentWO_")
    @Nullable
    @SerializedName("Parent_Work_Order")
    public Appointment parentWorkOrder;

    /**
     * Carries no SerializedName, so it is filled outside the key mapping.
     */
    @Nullable
    public String rawJson;

    /**
     * Private, unlike the other columns, so Room and callers reach it through getOwner and
     * setOwner below.
     */
    @Embedded(prefix = "Owner_")
    @SerializedName("Owner")
    @Nullable
    private Owner owner;

    @Embedded(prefix = "CreatedBy_")
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    @SerializedName("Created_Time")
    @Nullable
    public String createdTime;

    /**
     * Has no SerializedName, so Gson only fills it if the JSON has a key spelled exactly
     * "updatedDateTime"; updatedSource below works the same way.
     */
    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @NonNull
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }


    @Nullable
    public Owner getOwner() {
        return this.owner;
    }


    @Nullable
    public String getRawJson() {
        return this.rawJson;
    }


    @Nullable
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }


    @Nullable
    public String getUpdatedSource() {
        return this.updatedSource;
    }


    public void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

}
