/*
 * Holds one estimate from a list response: Gson fills the annotated fields from the JSON keys in
 * their annotations, and the owning response's bindData afterwards stores the estimate's whole
 * JSON object via setRawJson for keys with no field here. Mapped object fields stay null when
 * their keys are absent.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class EstimateList implements BaseModuleList {

    @SerializedName("$currency_symbol")
    @Nullable
    private String currencySymbol;

    /**
     * Filled from the "Summary" key; the Java name differs, so trace this value by its JSON key.
     */
    @SerializedName("Summary")
    @Nullable
    private String description;

    /**
     * A primitive, so a missing or null "Grand_Total" leaves 0.0, and a real zero total looks the
     * same.
     */
    @SerializedName("Grand_Total")
    @Nullable
    private double grandTotal;

    /**
     * Public with no accessor in this class, so callers read or set the field directly.
     */
    @SerializedName("Created_By")
    @Nullable
    public CreatedBy createdBy;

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

    /**
     * Gson matches this as one literal key containing a dot; it does not look inside the "Owner"
     * object, so it is filled only when the response carries a flat "Owner.first_name" key.
     */
    @SerializedName("Owner.first_name")
    @Nullable
    private String ownerFirstName;

    /**
     * Filled the same way as ownerFirstName, from a flat key, independent of the owner object.
     */
    @SerializedName("Owner.last_name")
    @Nullable
    private String ownerLastName;

    @SerializedName("$permissions")
    @Nullable
    private Permissions permissions;

    @SerializedName("Status")
    @Nullable
    private String status;

    private JSONObject rawJson = null;

    @Override
    public JSONObject getRawJson() {
        // Lazily creates and keeps an empty object, so this never returns null and repeated calls
        // return the same instance.
        if (rawJson == null) {
            rawJson = new JSONObject();
        }
        return rawJson;
    }

    @Override
    public void setRawJson(JSONObject rJson) {
        // Null is ignored, keeping whatever object was already attached.
        if (rJson != null){
            this.rawJson = rJson;
        }
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public double getGrandTotal() {
        return grandTotal;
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
    public String getStatus() {
        return status;
    }

    public void setCurrencySymbol(@Nullable String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setGrandTotal(@Nullable double grandTotal) {
        this.grandTotal = grandTotal;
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

    public void setStatus(@Nullable String status) {
        this.status = status;
    }
}
