/*
 * Holds one work order as Gson maps it from an element of a response's data array, with each field
 * bound to its JSON key by @SerializedName. Most values are nullable strings or nested records,
 * read and written through plain getters and setters, while asset, company, contact and createdBy
 * are also public fields. rawJson carries the org.json form of the same element.
 * WorkOrderResponse.applyResponseData sets it after Gson has filled the other fields, and
 * getRawJson never hands back null.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class WorkOrderList {

    /**
     * Has no getter or setter, so callers read and assign the public field directly, as with
     * company and contact.
     */
    @SerializedName("Asset")
    @Nullable
    public WorkOrderSf asset;

    @SerializedName("Billing_Status")
    @Nullable
    private String billingStatus;

    @SerializedName("Cancellation_Message")
    @Nullable
    private String cancellationMessage;

    @SerializedName("Cancellation_Reason")
    @Nullable
    private String cancellationReason;

    @SerializedName("Cancelled_Or_Terminated_Time")
    @Nullable
    private String cancelledOrTerminatedTime;

    @SerializedName("Closed_Time")
    @Nullable
    private String closedTime;

    @SerializedName("Company")
    @Nullable
    public WorkOrderSf company;

    @SerializedName("Config")
    @Nullable
    private String config;

    @SerializedName("Contact")
    @Nullable
    public WorkOrderSf contact;

    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

    @SerializedName("Currency")
    @Nullable
    private String currency;

    /**
     * The leading dollar sign is part of the key, and Gson matches it literally, as it does for
     * $inactive and $permissions.
     */
    @SerializedName("$currency_symbol")
    @Nullable
    private String currencySymbol;

    /**
     * Primitive, so when Exchange_Rate is absent the field keeps 0.0 instead of becoming null, and
     * a missing rate reads the same as a zero rate.
     */
    @SerializedName("Exchange_Rate")
    private double exchangeRate;

    /**
     * Also primitive: a response without Grand_Total leaves 0.0 here.
     */
    @SerializedName("Grand_Total")
    private double grandTotal;

    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Boxed, giving three states: null when $inactive is absent, otherwise true or false.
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

    /**
     * Gson treats the whole dotted string as one flat key and does not descend into the Owner
     * object. This is set only when the JSON carries a literal Owner.first_name entry,
     * independently of owner.
     */
    @SerializedName("Owner.first_name")
    @Nullable
    private String ownerFirstName;

    /**
     * Filled by the same flat dotted-key match as ownerFirstName.
     */
    @SerializedName("Owner.last_name")
    @Nullable
    private String ownerLastName;

    @SerializedName("$permissions")
    @Nullable
    private Permissions permissions;

    @SerializedName("Priority")
    @Nullable
    private String priority;

    /**
     * Starts as an empty object, so an instance Gson builds through the implicit no-arg
     * constructor has a usable value until applyResponseData stores the matching data element.
     */
    @SerializedName("raw_json")
    @NotNull
    private JSONObject rawJson = new JSONObject();

    @SerializedName("Status")
    @Nullable
    private String status;

    @SerializedName("Summary")
    @Nullable
    private String summary;

    @SerializedName("Type")
    @Nullable
    private String type;

    public void setBillingStatus(@Nullable String billingStatus) {
        this.billingStatus = billingStatus;
    }

    public void setCancellationMessage(@Nullable String cancellationMessage) {
        this.cancellationMessage = cancellationMessage;
    }

    public void setCancellationReason(@Nullable String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    public void setCancelledOrTerminatedTime(@Nullable String cancelledOrTerminatedTime) {
        this.cancelledOrTerminatedTime = cancelledOrTerminatedTime;
    }

    public void setClosedTime(@Nullable String closedTime) {
        this.closedTime = closedTime;
    }

    public void setConfig(@Nullable String config) {
        this.config = config;
    }

    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(@Nullable String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setIsInactive(@Nullable Boolean isInactive) {
        this.isInactive = isInactive;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

    public void setOwnerFirstName(@Nullable String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    public void setOwnerLastName(@Nullable String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    public void setPermissions(@Nullable Permissions permissions) {
        this.permissions = permissions;
    }

    public void setPriority(@Nullable String priority) {
        this.priority = priority;
    }

    public void setRawJson(@Nullable JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public void setStatus(@Nullable String status) {
        this.status = status;
    }

    public void setSummary(@Nullable String summary) {
        this.summary = summary;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public String getBillingStatus() {
        return billingStatus;
    }

    @Nullable
    public String getCancellationMessage() {
        return cancellationMessage;
    }

    @Nullable
    public String getCancellationReason() {
        return cancellationReason;
    }

    @Nullable
    public String getCancelledOrTerminatedTime() {
        return cancelledOrTerminatedTime;
    }

    @Nullable
    public String getClosedTime() {
        return closedTime;
    }

    @Nullable
    public String getConfig() {
        return config;
    }

    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    @Nullable
    public String getId() {
        return id;
    }

    /**
     * Returns the boxed value, so unboxing it straight into a boolean throws NullPointerException
     * when $inactive was missing.
     */
    @Nullable
    public Boolean getIsInactive() {
        return isInactive;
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

    @Nullable
    public String getPriority() {
        return priority;
    }

    @NotNull
    public JSONObject getRawJson() {
        // Replaces a null left by setRawJson with a fresh empty object and keeps it, so the getter
        // never returns null. The stored instance itself is returned, so edits to it are seen by
        // later reads.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    @Nullable
    public String getType() {
        return type;
    }
}
