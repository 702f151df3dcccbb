/*
 * Represents one appointment entry of a list response. Gson fills the typed fields from the keys
 * named in each @SerializedName, and AppointmentResponse.populateRawJson later attaches the same
 * entry's original JSON through setRawJson, so keys without a typed field stay readable. Fields
 * are nullable boxed types or strings left null when a key is absent, and date-times stay as the
 * strings received. Only the raw JSON is kept non-null, by its initializer and by the repair in
 * getRawJson.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceAddress;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * POJO Referenced where {@link AppointmentResponse} class is used.
 */
public class AppointmentList {

    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Read from the "$inactive" key; null means the response did not send the flag, which is
     * distinct from false.
     */
    @SerializedName("$inactive")
    @Nullable
    private Boolean isInactive;

    @SerializedName("Actual_End_Date_Time")
    @Nullable
    private String actualEndTime;

    @SerializedName("Actual_Start_Date_Time")
    @Nullable
    private String actualStartTime;

    @SerializedName("Billing_Status")
    @Nullable
    private String billingStatus;

    /**
     * Unlike the other fields this one is public, so it can be read or replaced directly as well
     * as through getCreatedBy and setCreatedBy.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    @SerializedName("$currency_symbol")
    @Nullable
    private String currencySymbol;

    /**
     * Parsed as a number here, while ServiceAddress keeps its coordinates as strings under the
     * same key names; null when the response has no longitude.
     */
    @SerializedName("Service_Longitude")
    @Nullable
    private Double longitude;

    @SerializedName("Service_Latitude")
    @Nullable
    private Double latitude;

    @SerializedName("Name")
    @Nullable
    private String name;

    @SerializedName("Owner")
    @Nullable
    private Owner owner;

    /**
     * Gson treats the dotted name as one flat key, so this matches a top-level "Owner.first_name"
     * entry, not the first_name inside the Owner object.
     */
    @SerializedName("Owner.first_name")
    @Nullable
    private String ownerFirstName;

    @SerializedName("Owner.last_name")
    @Nullable
    private String ownerLastName;

    @SerializedName("$permissions")
    @Nullable
    private Permissions permissions;

    @SerializedName("Scheduled_End_Date_Time")
    @Nullable
    private String scheduledEndTime;

    @SerializedName("Scheduled_Start_Date_Time")
    @Nullable
    private String scheduledStartTime;

    /**
     * Nested object mapped to ServiceAddress; its own string coordinates are held separately from
     * the Double latitude and longitude of this class.
     */
    @SerializedName("Service_Address")
    @Nullable
    private ServiceAddress serviceAddress;

    @SerializedName("Status")
    @Nullable
    private String status;

    @SerializedName("Summary")
    @Nullable
    private String summary;

    /**
     * Starts as an empty object, so getRawJson has something to return before
     * AppointmentResponse.populateRawJson attaches the entry's original JSON.
     */
    @SerializedName("raw_json")
    @NonNull
    private JSONObject rawJson = new JSONObject();

    /**
     * Sets the inactive flag for the appointment.
     */
    public void setIsInactive(@Nullable Boolean isInactive) {
        this.isInactive = isInactive;
    }

    /**
     * Sets the latitude for the appointment.
     */
    public void setLatitude(@Nullable Double service_Latitude) {
        this.latitude = service_Latitude;
    }

    /**
     * Sets the longitude for the appointment.
     */
    public void setLongitude(@Nullable Double service_Longitude) {
        this.longitude = service_Longitude;
    }

    /**
     * Sets the name for the appointment.
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Sets the owner for the appointment owner.
     */
    public void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

    /**
     * Sets the owner / assigned to First Name for the appointment.
     */
    public void setOwnerFirstName(@Nullable String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    /**
     * Sets the owner / assigned to Last Name for the appointment.
     */
    public void setOwnerLastName(@Nullable String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    /**
     * Sets the permission for the appointment.
     */
    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }

    /**
     * Used to populates the raw json.
     */
    public void setRawJson(@Nullable JSONObject rawJson) {
        // Stores the argument as given, including null; on its next call, getRawJson swaps a null
        // for a fresh empty object.
        this.rawJson = rawJson;
    }

    /**
     * Sets the schedule end time for the appointment.
     */
    public void setScheduledEndTime(@Nullable String scheduledEndTime) {
        this.scheduledEndTime = scheduledEndTime;
    }

    /**
     * Sets the schedule start time for the appointment.
     */
    public void setScheduledStartTime(@Nullable String scheduledStartTime) {
        // Stored as text, so the caller must parse start and end times before ordering or
        // comparing them.
        this.scheduledStartTime = scheduledStartTime;
    }

    /**
     * Sets the service address for the appointment.
     */
    public void setServiceAddress(@Nullable ServiceAddress serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    /**
     * Sets the status for the appointment.
     */
    public void setStatus(@Nullable String status) {
        // Status is free text as received; no set of allowed values is enforced here.
        this.status = status;
    }

    /**
     * Sets the summary for the appointment.
     */
    public void setSummary(@Nullable String summary) {
        this.summary = summary;
    }

    /**
     * Date-time values are returned exactly as the response sent them, with no parsing or
     * time-zone conversion.
     */
    @Nullable
    public String getActualEndTime() {
        return actualEndTime;
    }

    @Nullable
    public String getActualStartTime() {
        return actualStartTime;
    }

    @Nullable
    public String getBillingStatus() {
        return billingStatus;
    }

    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Boolean getIsInactive() {
        return isInactive;
    }

    @Nullable
    public Double getLatitude() {
        return latitude;
    }

    @Nullable
    public Double getLongitude() {
        return longitude;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Owner getOwner() {
        return owner;
    }

    @Nullable
    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    @Nullable
    public String getOwnerLastName() {
        return ownerLastName;
    }

    @Nullable
    public Permissions getPermissions() {
        return permissions;
    }

    /**
     * Used to get the raw json.
     *
     * @return JSONObject
     */
    @NonNull
    public JSONObject getRawJson() {
        // Replaces a null left by setRawJson(null) with a new empty object and keeps it, so
        // repeated calls return the same instance and callers may add keys to it.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @Nullable
    public String getScheduledEndTime() {
        return scheduledEndTime;
    }

    @Nullable
    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    @Nullable
    public ServiceAddress getServiceAddress() {
        return serviceAddress;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    /**
     * Setters.
     */
    public void setActualEndTime(@Nullable String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public void setActualStartTime(@Nullable String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public void setBillingStatus(@Nullable String billingStatus) {
        this.billingStatus = billingStatus;
    }

    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrencySymbol(@Nullable String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * The id is not checked for null or format; the setter simply replaces the value parsed from
     * "id".
     */
    public void setId(@Nullable String id) {
        this.id = id;
    }
}
