/*
 * Room entity for the SaXSr table, filled by Gson from JSON. It links a service appointment
 * reference, an owner and a service resource, each flattened into columns under its own prefix,
 * alongside currency details and a tag. It has only public fields and no methods, so callers read
 * and write the columns directly.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "SaXSr")
public class SaXSr {

    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    /**
     * When every RalriLor_ column is null, Room reads this back as a null object.
     */
    @Embedded(prefix = "RalriLor_")
    @Nullable
    @SerializedName(value = "Service_Appointment")
    public RalriLorSf ralriLor;

    @Nullable
    @SerializedName(value = "Name", alternate = "name")
    public String name;

    @Nullable
    @SerializedName(value = "Currency")
    public String currency;

    /**
     * Boxed, so a missing $editable key stays null rather than becoming false.
     */
    @Nullable
    @SerializedName(value = "$editable")
    public Boolean editable;

    @Embedded(prefix = "Owner_")
    @Nullable
    @SerializedName(value = "Owner")
    public Owner owner;

    @Embedded(prefix = "ServiceResource_")
    @Nullable
    @SerializedName(value = "Service_Resource")
    public ServiceResourceSf serviceResource;

    @Nullable
    @SerializedName(value = "$currency_symbol")
    public String currencySymbol;

    /**
     * A Float keeps a missing Exchange_Rate as null, while a non-numeric value makes the Gson
     * parse of the whole record fail.
     */
    @Nullable
    @SerializedName(value = "Exchange_Rate")
    public Float exchangeRate;

    @Nullable
    @SerializedName(value = "Tag")
    public String tag;

    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;
}
