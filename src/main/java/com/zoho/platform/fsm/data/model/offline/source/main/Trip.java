package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.Pref;

import com.google.gson.Gson;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.LocationLog;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import nullness.MaybeNull;
import nullness.NeverNull;

import serialization.JsonName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room table "Trips". Each embedded object is flattened into its own prefixed columns, so fields
 * of the same name in different sub-objects do not collide.
 */
@Entity(tableName = "Trips")
public class Trip {
    @JsonName("id")
    @NeverNull
    @PrimaryKey
    public String id;
    @JsonName("Name")
    @MaybeNull
    public String name;
    @JsonName("Start_Time")
    @MaybeNull
    public String startTime;
    @JsonName("End_Time")
    @MaybeNull
    public String endTime;
    @JsonName("Start_Location")
    @MaybeNull
    public String startLocation;
    @JsonName("End_Location")
    @MaybeNull
    public String endLocation;
    @JsonName("Description")
    @MaybeNull
    public String description;
    @JsonName("Tag")
    @MaybeNull
    public String tag;
    @JsonName("Exchange_Rate")
    @MaybeNull
    public Double exchangeRate;
    @JsonName("Currency")
    @MaybeNull
    public String currency;
    @JsonName("Location_Log")
    @MaybeNull
    public List<LocationLog> locationLog;
    @JsonName("Appointment")
    @Embedded(prefix = "RalriLor_")
    @MaybeNull
    public RalriLorSf appointment;
    @JsonName("Service_Resource")
    @Embedded(prefix = "ServiceResource_")
    @MaybeNull
    public ServiceResourceSf serviceResource;
    @JsonName("Owner")
    @Embedded(prefix = "Owner_")
    @MaybeNull
    public Owner owner;
    @JsonName("Modified_By")
    @Embedded(prefix = "ModifiedBy_")
    @MaybeNull
    public ModifiedBy modifiedBy;
    @JsonName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    @MaybeNull
    public CreatedBy createdBy;
    @JsonName("Modified_Time")
    @MaybeNull
    public String modifiedTime;
    @JsonName("Created_Time")
    @MaybeNull
    public String createdTime;
    @MaybeNull
    @JsonName("$currency_symbol")
    public String currencySymbol;
    @MaybeNull
    @JsonName("$editable")
    public Boolean editable;
    /**
     * These three fields carry no JsonName. parseTrips fills rawJson itself, and the other two are
     * not set anywhere in this class.
     */
    @MaybeNull public String rawJson;
    @MaybeNull public String updatedDateTime;
    @MaybeNull public String updatedSource;

    /**
     * Parses a JSON array of trips and returns a list of Trip objects.
     * The trip whose id matches the stored trip location id comes first.
     *
     * @param tripsJsonArray the JSON array containing trip data
     * @return a list of parsed Trip objects
     */
    public static ArrayList<Trip> parseTrips(JSONArray tripsJsonArray) {
        ArrayList<Trip> topList = new ArrayList<>();
        ArrayList<Trip> remaining = new ArrayList<>();
        // Read once per call and defaults to an empty string. When set, it holds a JSON object
        // whose "tripId" key names the trip to move to the front.
        String tripStr = Pref.getString("TRIP_LOCATION_ID", "");
        Trip topTrip = null;

        for (int i = 0; i < tripsJsonArray.length(); i++) {
            try {
                JSONObject tripJsonObject = tripsJsonArray.getJSONObject(i);
                String tripJson = tripJsonObject.toString();
                Gson gson = new Gson();
                Trip trip = gson.fromJson(tripJson, Trip.class);
                // Keeps the element's JSON text exactly as it came in, alongside the parsed
                // fields.
                trip.rawJson = tripJson;

                // With no stored preference, every trip keeps its input order.
                if (tripStr != null && !tripStr.isEmpty()) {
                    String tripId;
                    // The stored value is parsed again for every trip. A malformed value falls
                    // back to an empty id and is logged once per trip.
                    try {
                        JSONObject tripSearchObject = new JSONObject(tripStr);
                        tripId = tripSearchObject.getString("tripId");
                    } catch (JSONException e) {
                        tripId = "";
                        ZennonixTracker.logThrowable(e);
                    }

                    // If several trips share the stored id, only the last one is returned. Earlier
                    // matches are replaced and go into neither list.
                    if (tripId.equals(trip.id)) {
                        topTrip = trip;
                    } else {
                        remaining.add(trip);
                    }
                } else {
                    remaining.add(trip);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        if (topTrip != null) {
            topList.add(topTrip);
        }

        // Result order is the matched trip first, then the rest in input order. An empty array
        // gives an empty list.
        topList.addAll(remaining);
        return topList;
    }
}
