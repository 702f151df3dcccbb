package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import de0.l_2;

import eo.c_2;

import j.q0_2;

import org.json.JSONObject;

/**
 * One work order record. Getters return stored references as they are, except getRawJson, which
 * never returns null.
 */
public class WorkOrderList {

    /**
     * Asset, company and contact have no getters or setters, so callers read and write these
     * public fields directly.
     */
    @c_2("Asset")
    @q0_2
    public WorkOrderSf asset;

    @c_2("Billing_Status")
    @q0_2
    private String billingStatus;

    @c_2("Cancellation_Message")
    @q0_2
    private String cancellationMessage;

    @c_2("Cancellation_Reason")
    @q0_2
    private String cancellationReason;

    @c_2("Cancelled_Or_Terminated_Time")
    @q0_2
    private String cancelledOrTerminatedTime;

    @c_2("Closed_Time")
    @q0_2
    private String closedTime;

    @c_2("Company")
    @q0_2
    public WorkOrderSf company;

    @c_2("Config")
    @q0_2
    private String config;

    @c_2("Contact")
    @q0_2
    public WorkOrderSf contact;

    @c_2("Created_By")
    @q0_2
    public CreatedBy createdBy;

    @c_2("Currency")
    @q0_2
    private String currency;

    @c_2("$currency_symbol")
    @q0_2
    private String currencySymbol;

    /**
     * A primitive double defaults to 0.0 when never set, so a missing exchange rate cannot be told
     * apart from a real zero.
     */
    @c_2("Exchange_Rate")
    private double exchangeRate;

    /**
     * Same as the exchange rate: an unset grand total reads as 0.0, never null.
     */
    @c_2("Grand_Total")
    private double grandTotal;

    @c_2("id")
    @q0_2
    private String id;

    /**
     * This is a boxed Boolean, so it can be null as well as true or false. Check for null before
     * unboxing it into a boolean.
     */
    @c_2("$inactive")
    @q0_2
    private Boolean isInactive;

    @c_2("Name")
    @q0_2
    private String name;

    @c_2("Owner")
    @q0_2
    private Owner owner;

    /**
     * These flat owner name fields are set separately from owner, and nothing here keeps the two
     * in step.
     */
    @c_2("Owner.first_name")
    @q0_2
    private String ownerFirstName;

    @c_2("Owner.last_name")
    @q0_2
    private String ownerLastName;

    @c_2("$permissions")
    @q0_2
    private Permissions permissions;

    @c_2("Priority")
    @q0_2
    private String priority;

    /**
     * Starts as an empty object so that a record which never receives raw data still yields a
     * usable JSONObject.
     */
    @c_2("raw_json")
    @l_2
    private JSONObject rawJson = new JSONObject();

    @c_2("Status")
    @q0_2
    private String status;

    @c_2("Summary")
    @q0_2
    private String summary;

    @c_2("Type")
    @q0_2
    private String type;

    public void setBillingStatus(@q0_2 String billingStatus) {
        this.billingStatus = billingStatus;
    }

    public void setCancellationMessage(@q0_2 String cancellationMessage) {
        this.cancellationMessage = cancellationMessage;
    }

    public void setCancellationReason(@q0_2 String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    public void setCancelledOrTerminatedTime(@q0_2 String cancelledOrTerminatedTime) {
        this.cancelledOrTerminatedTime = cancelledOrTerminatedTime;
    }

    public void setClosedTime(@q0_2 String closedTime) {
        this.closedTime = closedTime;
    }

    public void setConfig(@q0_2 String config) {
        this.config = config;
    }

    public void setCreatedBy(@q0_2 CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrency(@q0_2 String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(@q0_2 String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setId(@q0_2 String id) {
        this.id = id;
    }

    public void setIsInactive(@q0_2 Boolean isInactive) {
        this.isInactive = isInactive;
    }

    public void setName(@q0_2 String name) {
        this.name = name;
    }

    public void setOwner(@q0_2 Owner owner) {
        this.owner = owner;
    }

    public void setOwnerFirstName(@q0_2 String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    public void setOwnerLastName(@q0_2 String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    public void setPermissions(@q0_2 Permissions permissions) {
        this.permissions = permissions;
    }

    public void setPriority(@q0_2 String priority) {
        this.priority = priority;
    }

    /**
     * Null is accepted here. The next call to getRawJson replaces it with a new empty object.
     */
    public void setRawJson(@q0_2 JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public void setStatus(@q0_2 String status) {
        this.status = status;
    }

    public void setSummary(@q0_2 String summary) {
        this.summary = summary;
    }

    public void setType(@q0_2 String type) {
        this.type = type;
    }

    @q0_2
    public String getBillingStatus() {
        return billingStatus;
    }

    @q0_2
    public String getCancellationMessage() {
        return cancellationMessage;
    }

    @q0_2
    public String getCancellationReason() {
        return cancellationReason;
    }

    @q0_2
    public String getCancelledOrTerminatedTime() {
        return cancelledOrTerminatedTime;
    }

    @q0_2
    public String getClosedTime() {
        return closedTime;
    }

    @q0_2
    public String getConfig() {
        return config;
    }

    @q0_2
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @q0_2
    public String getCurrency() {
        return currency;
    }

    @q0_2
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    @q0_2
    public String getId() {
        return id;
    }

    @q0_2
    public Boolean getIsInactive() {
        return isInactive;
    }

    @q0_2
    public String getName() {
        return name;
    }

    @q0_2
    public Owner getOwner() {
        return owner;
    }

    @q0_2
    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    @q0_2
    public String getOwnerLastName() {
        return ownerLastName;
    }

    @q0_2
    public Permissions getPermissions() {
        return permissions;
    }

    @q0_2
    public String getPriority() {
        return priority;
    }

    @l_2
    public JSONObject getRawJson() {
        // Stores the replacement rather than only returning it, so changes the caller makes to the
        // returned object are kept.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @q0_2
    public String getStatus() {
        return status;
    }

    @q0_2
    public String getSummary() {
        return summary;
    }

    @q0_2
    public String getType() {
        return type;
    }
}
