/*
 * Room entity "Assets" and Gson model for an asset. It holds the id, name and creation time,
 * embedded lookups for the contact, company, product, creator and parent asset, and the raw JSON
 * and update fields. Getters expose the id, the name and the three text fields.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "Assets")
public class Asset {
    /**
     * Starts as an empty string, so the non-null primary key has a value before Gson or Room
     * assigns one.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";
    @Nullable
    @SerializedName("Created_Time")
    public String createdTime;
    /**
     * Contact, company, product and parent asset all use the same embedded type, each under its
     * own column prefix so that their columns stay apart.
     */
    @Nullable
    @SerializedName("Contact")
    @Embedded(prefix = "Contact_")
    public Appointment contact;
    @Nullable
    @SerializedName("Company")
    @Embedded(prefix = "Company_")
    public Appointment company;
    @Nullable
    @SerializedName("Product")
    @Embedded(prefix = "Product_")
    public Appointment product;
    @Nullable
    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    public CreatedBy createdBy;
    @Nullable
    @SerializedName("Name")
    public String name;
    @Nullable
    @SerializedName("Parent_Asset")
    @Embedded(prefix = "ParentAsset_")
    public Appointment parentAsset;
    @Nullable
    public String rawJson;
    @Nullable
    public String updatedSource;
    @Nullable
    public String updatedDateTime;

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getRawJson() {
        return rawJson;
    }

    @Nullable
    public String getUpdatedSource() {
        return updatedSource;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return updatedDateTime;
    }
}
