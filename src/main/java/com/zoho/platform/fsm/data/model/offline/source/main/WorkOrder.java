package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;

import nullness.MaybeNull;
import nullness.NeverNull;

import serialization.JsonName;

/**
 * Room table "WorkOrders". Six linked records share the Appointment type, so each needs its own
 * column prefix to keep their id and name columns apart.
 */
@Entity(tableName = "WorkOrders")
public class WorkOrder {
    @NeverNull
    @PrimaryKey
    @JsonName("id")
    public String id;



    /**
     * Accepts either "Name" or "name" as the key.
     */
    @JsonName(value = "Name", alternate = "name")
    @MaybeNull
    public String name;

    @JsonName("Summary")
    @MaybeNull
    public String summary;


    @JsonName("Status")
    @MaybeNull
    public String status;

    @JsonName("Billing_Status")
    @MaybeNull
    public String billingStatus;

    @Embedded(prefix = "Asset_")
    @MaybeNull
    @JsonName("Asset")
    public Appointment asset;

    @Embedded(prefix = "Contact_")
    @MaybeNull
    @JsonName("Contact")
    public Appointment contact;

    @Embedded(prefix = "Estimate_")
    @MaybeNull
    @JsonName("Estimate")
    public Appointment estimate;

    @Embedded(prefix = "Request_")
    @MaybeNull
    @JsonName("Request")
    public Appointment request;

    @Embedded(prefix = "Company_")
    @MaybeNull
    @JsonName("Company")
    public Appointment company;


    @Embedded(prefix = "ParentWO_")
    @MaybeNull
    @JsonName("Parent_Work_Order")
    public Appointment parentWorkOrder;

    /**
     * Carries no JsonName, so it is filled outside the key mapping.
     */
    @MaybeNull
    public String rawJson;

    /**
     * Private, unlike the other fields. Room reaches it through getOwner and setOwner, so both
     * must stay.
     */
    @Embedded(prefix = "Owner_")
    @JsonName("Owner")
    @MaybeNull
    private Owner owner;

    @Embedded(prefix = "CreatedBy_")
    @JsonName("Created_By")
    @MaybeNull
    public CreatedBy createdBy;

    @JsonName("Created_Time")
    @MaybeNull
    public String createdTime;

    @MaybeNull
    public String updatedDateTime;

    @MaybeNull
    public String updatedSource;

    @NeverNull
    public String getId() {
        return this.id;
    }

    @MaybeNull
    public String getName() {
        return this.name;
    }


    @MaybeNull
    public Owner getOwner() {
        return this.owner;
    }


    @MaybeNull
    public String getRawJson() {
        return this.rawJson;
    }


    @MaybeNull
    public String getUpdatedDateTime() {
        return this.updatedDateTime;
    }


    @MaybeNull
    public String getUpdatedSource() {
        return this.updatedSource;
    }


    public void setOwner(@MaybeNull Owner owner) {
        this.owner = owner;
    }

}
