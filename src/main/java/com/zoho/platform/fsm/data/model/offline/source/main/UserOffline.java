/*
 * Room entity for the UsersOffline table, filled by Gson from the lowercase JSON keys in its
 * SerializedName annotations. Role and profile are embedded into the same row under the "Role_"
 * and "Profile_" column prefixes. The getters only return the public fields as they are, with no
 * checks or conversion.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Profile;
import com.zoho.platform.fsm.data.model.offline.source.sub.Role;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "UsersOffline")
public class UserOffline {
    /**
     * Starts as an empty string, so the primary key is not null after construction; a record with
     * no "id" key keeps that empty value.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";

    @SerializedName("full_name")
    @Nullable
    public String fullName;

    @SerializedName("status")
    @Nullable
    public String status;

    @SerializedName("confirm")
    @Nullable
    public Boolean confirm;

    @SerializedName("phone")
    @Nullable
    public String phone;

    @SerializedName("first_name")
    @Nullable
    public String firstName;

    @SerializedName("last_name")
    @Nullable
    public String lastName;

    @SerializedName("mobile")
    @Nullable
    public String mobile;

    /**
     * Embedded with the "Role_" prefix, so each Role field becomes its own column, and a null role
     * leaves all of those columns null.
     */
    @SerializedName("role")
    @Embedded(prefix = "Role_")
    @Nullable
    public Role role;

    @SerializedName("sr_creation")
    @Nullable
    public Boolean srCreation;

    /**
     * Embedded with the "Profile_" prefix, for the same reason as role: the two embedded objects
     * need distinct column names.
     */
    @SerializedName("profile")
    @Embedded(prefix = "Profile_")
    @Nullable
    public Profile profile;

    @SerializedName("email")
    @Nullable
    public String email;

    @SerializedName("zuid")
    @Nullable
    public String zuid;

    /**
     * These three fields carry no SerializedName, so nothing in this class fills them from the record's
     * keys.
     */
    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @Nullable
    public Boolean getConfirm() {
        return confirm;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the primary key, which holds the empty string from its initializer unless something
     * has assigned an id.
     */
    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    @Nullable
    public Profile getProfile() {
        return profile;
    }

    /**
     * Returns whatever the caller stored; nothing in this class sets it, so it stays null until
     * then.
     */
    @Nullable
    public String getRawJson() {
        return rawJson;
    }

    @Nullable
    public Role getRole() {
        return role;
    }

    @Nullable
    public Boolean getSrCreation() {
        return srCreation;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    @Nullable
    public String getUpdatedSource() {
        return updatedSource;
    }

    @Nullable
    public String getZuid() {
        return zuid;
    }
}
