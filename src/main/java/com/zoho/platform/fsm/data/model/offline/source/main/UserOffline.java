package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Profile;
import com.zoho.platform.fsm.data.model.offline.source.sub.Role;

import nullness.MaybeNull;
import nullness.NeverNull;

import serialization.JsonName;

/**
 * Room table "UsersOffline". Role and profile are flattened into columns prefixed "Role_" and
 * "Profile_".
 */
@Entity(tableName = "UsersOffline")
public class UserOffline {
    /**
     * Starts as an empty string so the non-null primary key has a value even before any data is
     * assigned.
     */
    @NeverNull
    @PrimaryKey
    @JsonName("id")
    public String id = "";

    @JsonName("full_name")
    @MaybeNull
    public String fullName;

    @JsonName("status")
    @MaybeNull
    public String status;

    @JsonName("confirm")
    @MaybeNull
    public Boolean confirm;

    @JsonName("phone")
    @MaybeNull
    public String phone;

    @JsonName("first_name")
    @MaybeNull
    public String firstName;

    @JsonName("last_name")
    @MaybeNull
    public String lastName;

    @JsonName("mobile")
    @MaybeNull
    public String mobile;

    @JsonName("role")
    @Embedded(prefix = "Role_")
    @MaybeNull
    public Role role;

    @JsonName("sr_creation")
    @MaybeNull
    public Boolean srCreation;

    @JsonName("profile")
    @Embedded(prefix = "Profile_")
    @MaybeNull
    public Profile profile;

    @JsonName("email")
    @MaybeNull
    public String email;

    @JsonName("zuid")
    @MaybeNull
    public String zuid;

    /**
     * These three fields carry no JsonName, so nothing in this class fills them from the record's
     * keys.
     */
    @MaybeNull
    public String rawJson;

    @MaybeNull
    public String updatedDateTime;

    @MaybeNull
    public String updatedSource;

    @MaybeNull
    public Boolean getConfirm() {
        return confirm;
    }

    @MaybeNull
    public String getEmail() {
        return email;
    }

    @MaybeNull
    public String getFirstName() {
        return firstName;
    }

    @MaybeNull
    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the field as stored. It stays an empty string unless a value is assigned.
     */
    @NeverNull
    public String getId() {
        return id;
    }

    @MaybeNull
    public String getLastName() {
        return lastName;
    }

    @MaybeNull
    public String getMobile() {
        return mobile;
    }

    @MaybeNull
    public String getPhone() {
        return phone;
    }

    @MaybeNull
    public Profile getProfile() {
        return profile;
    }

    @MaybeNull
    public String getRawJson() {
        return rawJson;
    }

    @MaybeNull
    public Role getRole() {
        return role;
    }

    @MaybeNull
    public Boolean getSrCreation() {
        return srCreation;
    }

    @MaybeNull
    public String getStatus() {
        return status;
    }

    @MaybeNull
    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    @MaybeNull
    public String getUpdatedSource() {
        return updatedSource;
    }

    @MaybeNull
    public String getZuid() {
        return zuid;
    }
}
