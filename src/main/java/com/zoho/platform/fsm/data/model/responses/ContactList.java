/*
 * Holds one contact from a list response: Gson fills each annotated field from the JSON key named
 * in its annotation, and the owning response's bindData later attaches that contact's untouched
 * JSON object through setRawJson, so callers can read keys that have no field here. Any mapped
 * field stays null when its key is absent.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.Product;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ContactList implements BaseModuleList {

    @SerializedName("Name")
    @Nullable
    private String name;

    @SerializedName("Company")
    @Nullable
    private Product company;

    @SerializedName("Email")
    @Nullable
    private String email;

    @SerializedName("Full_Name")
    @Nullable
    private String fullName;

    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Boxed, so a missing "$inactive" key reads as null, which callers must tell apart from false.
     */
    @SerializedName("$inactive")
    @Nullable
    private Boolean isInactive;

    @SerializedName("Mobile")
    @Nullable
    private String mobile;

    @SerializedName("$permissions")
    @Nullable
    private Permissions permissions;

    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * its accessors.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    @SerializedName("Phone")
    @Nullable
    private String phone;

    /**
     * Has no key annotation; it starts null and is filled by the response's bindData, or lazily by
     * getRawJson.
     */
    private JSONObject rawJson = null;

    @Override
    public JSONObject getRawJson() {
        // Never returns null: a call with nothing attached creates an empty object and keeps it,
        // so later calls share that instance until a non-null setRawJson replaces it.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @Override
    public void setRawJson(JSONObject rJson) {
        // A null argument is ignored, so an attached object can be swapped for another but never
        // cleared.
        if (rJson != null){
            this.rawJson = rJson;
        }
    }

    public Product getCompany() {
        return company;
    }

    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Boolean getInactive() {
        return isInactive;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Permissions getPermissions() {
        return permissions;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setCompany(@Nullable Product company) {
        this.company = company;
    }

    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setFullName(@Nullable String fullName) {
        this.fullName = fullName;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setInactive(@Nullable Boolean inactive) {
        isInactive = inactive;
    }

    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }
}
