/*
 * Room entity for the TimeSheet table, holding one time entry. It carries start and end times,
 * currency details, an owner, a creator, a modifier, a service appointment and a service resource,
 * with the nested objects flattened into prefixed columns. parseList turns a JSON array from a
 * response into these entities one element at a time and keeps the text of each element in
 * rawJson.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;

import app.analytics3.ZennonixTracker;

@Entity(tableName = "TimeSheet")
public class TimeSheet {

    @PrimaryKey
    @NonNull
    @SerializedName(value = "id")
    public String id;

    @Nullable
    @SerializedName(value = "Description")
    public String description;

    /**
     * The keys are reversed compared with the other entities: Gson writes this field as lowercase
     * name and also accepts Name when reading.
     */
    @Nullable
    @SerializedName(value = "name", alternate = "Name")
    public String name;

    @Nullable
    @SerializedName(value = "$currency_symbol")
    public String currencySymbol;

    @Nullable
    @SerializedName(value = "Exchange_Rate")
    public Float exchangeRate;

    @Nullable
    @SerializedName(value = "Currency")
    public String currency;

    @Nullable
    @SerializedName(value = "Start_Date_Time")
    public String startDateTime;

    @Nullable
    @SerializedName(value = "$editable")
    public Boolean editable;

    @Nullable
    @SerializedName(value = "End_Date_Time")
    public String endDateTime;

    @Embedded(prefix = "Owner_")
    @Nullable
    @SerializedName(value = "Owner")
    public Owner owner;

    @Nullable
    @SerializedName(value = "Unsubscribed_Time")
    public String unsubscribedTime;

    @Nullable
    @SerializedName(value = "Modified_Time")
    public String modifiedTime;

    @Nullable
    @SerializedName(value = "Tag")
    public String tag;

    @Nullable
    @SerializedName(value = "Created_Time")
    public String createdTime;

    @Nullable
    @SerializedName(value = "Created_By")
    @Embedded(prefix = "CreatedBy_")
    public CreatedBy createdBy;

    @Nullable
    @SerializedName(value = "Modified_By")
    @Embedded(prefix = "ModifiedBy_")
    public ModifiedBy modifiedBy;

    @Embedded(prefix = "RalriLor_")
    @Nullable
    @SerializedName(value = "Service_Appointment")
    public RalriLorSf ralriLor;

    @Embedded(prefix = "ServiceResource_")
    @Nullable
    @SerializedName(value = "Service_Resource")
    public ServiceResourceSf serviceResource;

    @Nullable
    public String rawJson;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    /**
     * Returns entries in array order and skips any element that fails. A non-object element, or a
     * value Gson cannot convert such as a non-numeric Exchange_Rate, is logged and dropped.
     * Example: three elements where the second is a plain string give a list of two. An empty
     * array gives an empty list, while a null array throws at length() before the try.
     */
    public static ArrayList<TimeSheet> parseList(JSONArray response) {
        ArrayList<TimeSheet> timeSheetList = new ArrayList<>();
        for (int index = 0; index < response.length(); index++) {
            try {
                String timeSheetJson = response.getJSONObject(index).toString();
                TimeSheet timeSheet = new Gson().fromJson(timeSheetJson, TimeSheet.class);
                // rawJson holds the org.json serialization of the element, not the original text
                // of the response.
                timeSheet.rawJson = timeSheetJson;
                timeSheetList.add(timeSheet);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }

        return timeSheetList;
    }
}
