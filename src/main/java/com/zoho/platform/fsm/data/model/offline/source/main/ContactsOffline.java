/*
 * Room table and Gson model for a contact stored offline, holding name parts, email, phones,
 * creation time, the embedded company and creator, and the raw JSON with its update fields. The
 * getters return stored fields unchanged. createdTime, company and createdBy have no getters and
 * are read through the public fields.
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

@Entity(tableName = "ContactsOffline")
public class ContactsOffline {
    @NonNull
    @SerializedName("id")
    @PrimaryKey
    public String id;
    /**
     * Full_Name and the lower-case "name" are separate keys mapped to separate columns, and
     * neither is filled from the other here.
     */
    @Nullable
    @SerializedName("Full_Name")
    public String fullName;
    @Nullable
    @SerializedName("name")
    public String name;
    @Nullable
    @SerializedName("Email")
    public String email;
    @Nullable
    @SerializedName("Phone")
    public String phone;
    @Nullable
    @SerializedName("Mobile")
    public String mobile;
    @Nullable
    @SerializedName("Created_Time")
    public String createdTime;
    @Nullable
    @SerializedName("First_Name")
    public String firstName;
    @Nullable
    @SerializedName("Last_Name")
    public String lastName;
    /**
     * The company's columns get the Company_ prefix and the creator's get CreatedBy_, so fields of
     * the same name inside them do not clash with top-level columns such as name.
     */
    @Nullable
    @SerializedName("Company")
    @Embedded(prefix = "Company_")
    public Appointment company;
    @Nullable
    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    public CreatedBy createdBy;
    /**
     * These three fields have no SerializedName, so Gson maps them only by their field names.
     */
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

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }
}
