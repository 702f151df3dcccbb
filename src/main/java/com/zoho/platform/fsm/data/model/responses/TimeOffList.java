/*
 * Holds one time-off entry from a list response: Gson fills the annotated fields from the JSON
 * keys in their annotations, and the owning response's bindData then stores the entry's whole JSON
 * object through setRawJson. Dates stay as text, and mapped fields are null when their keys are
 * absent.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.Product;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class TimeOffList implements BaseModuleList {

    @SerializedName("Description")
    @Nullable
    private String description;

    /**
     * Public with no accessor in this class, so callers read or set it directly.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    /**
     * Kept as the raw "End_Date_Time" string; nothing here parses it, so any date format handling
     * falls to callers.
     */
    @SerializedName("End_Date_Time")
    @Nullable
    private String endDate;

    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Boxed, so a missing "$inactive" key gives null rather than false.
     */
    @SerializedName("$inactive")
    @Nullable
    private Boolean isInactive;

    @SerializedName("Name")
    @Nullable
    private String name;

    @SerializedName("Owner")
    @Nullable
    private Owner owner;

    @SerializedName("$permissions")
    @Nullable
    private Permissions permissions;

    @SerializedName("Reason")
    @Nullable
    private String reason;

    /**
     * Typed as Product, so "Service_Resource" is read as a nested JSON object; a plain string
     * there makes Gson reject the response.
     */
    @SerializedName("Service_Resource")
    @Nullable
    private Product resource;

    /**
     * Raw "Start_Date_Time" text, with no parsing and no check against endDate.
     */
    @SerializedName("Start_Date_Time")
    @Nullable
    private String startDate;

    /**
     * Filled from "Time_Off_Type", so look it up by that key rather than by the Java name.
     */
    @SerializedName("Time_Off_Type")
    @Nullable
    private String type;

    private JSONObject rawJson = null;

    @Override
    public JSONObject getRawJson() {
        // Never returns null: with nothing attached, an empty object is created and kept for later
        // calls.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @Override
    public void setRawJson(JSONObject rawJSON) {
        // A null argument is stored as is and clears any attached object; the next getRawJson call
        // then creates and keeps a fresh empty one.
        this.rawJson = rawJSON;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getEndDate() {
        return endDate;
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
    public String getName() {
        return name;
    }

    @Nullable
    public Permissions getPermissions() {
        return permissions;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    @Nullable
    public Product getResource() {
        return resource;
    }

    @Nullable
    public String getStartDate() {
        return startDate;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setEndDate(@Nullable String endDate) {
        this.endDate = endDate;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setInactive(@Nullable Boolean inactive) {
        isInactive = inactive;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }

    public void setReason(@Nullable String reason) {
        this.reason = reason;
    }

    public void setResource(@Nullable Product resource) {
        this.resource = resource;
    }

    public void setStartDate(@Nullable String startDate) {
        this.startDate = startDate;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }
}
