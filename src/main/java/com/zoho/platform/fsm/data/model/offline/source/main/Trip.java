/*
 * Room entity for the Trips table whose fields Gson also fills from the server's JSON keys named
 * in each SerializedName. The appointment, service resource, owner, modifier and creator are
 * stored inline in the same row through Room embedding, each under its own column prefix.
 * parseTrips turns a JSONArray into Trip objects and keeps each element's JSON text in rawJson. It
 * then moves the trip whose id matches the id saved under the TRIP_LOCATION_ID preference to the
 * front of the returned list.
 */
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

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "Trips")
public class Trip {
    @SerializedName("id")
    @NonNull
    @PrimaryKey
    public String id;
    @SerializedName("Name")
    @Nullable
    public String name;
    @SerializedName("Start_Time")
    @Nullable
    public String startTime;
    @SerializedName("End_Time")
    @Nullable
    public String endTime;
    @SerializedName("Start_Location")
    @Nullable
    public String startLocation;
    @SerializedName("End_Location")
    @Nullable
    public String endLocation;
    @SerializedName("Description")
    @Nullable
    public String description;
    @SerializedName("Tag")
    @Nullable
    public String tag;
    @SerializedName("Exchange_Rate")
    @Nullable
    public Double exchangeRate;
    @SerializedName("Currency")
    @Nullable
    public String currency;
    @SerializedName("Location_Log")
    @Nullable
    public List<LocationLog> locationLog;
    /**
     * Room writes the embedded object's fields as extra columns of this row, each named with the
     * prefix in front of the field name; a null appointment leaves all of those columns null.
     */
    @SerializedName("Appointment")
    @Embedded(prefix = "RalriLor_")
    @Nullable
    public RalriLorSf appointment;
    @SerializedName("Service_Resource")
    @Embedded(prefix = "ServiceResource_")
    @Nullable
    public ServiceResourceSf serviceResource;
    @SerializedName("Owner")
    @Embedded(prefix = "Owner_")
    @Nullable
    public Owner owner;
    @SerializedName("Modified_By")
    @Embedded(prefix = "ModifiedBy_")
    @Nullable
    public ModifiedBy modifiedBy;
    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    @Nullable
    public CreatedBy createdBy;
    @SerializedName("Modified_Time")
    @Nullable
    public String modifiedTime;
    @SerializedName("Created_Time")
    @Nullable
    public String createdTime;
    @Nullable
    @SerializedName("$currency_symbol")
    public String currencySymbol;
    @Nullable
    @SerializedName("$editable")
    public Boolean editable;
    /**
     * These three fields carry no SerializedName. parseTrips fills rawJson itself, and the other two are
     * not set anywhere in this class.
     */
    @Nullable public String rawJson;
    @Nullable public String updatedDateTime;
    @Nullable public String updatedSource;

    /**
     * Parses a JSON array of trips and returns a list of Trip objects.
     * The trip whose id matches the stored trip location id comes first.
     *
     * @param tripsJsonArray the JSON array containing trip data
     * @return a list of parsed Trip objects
     */
    public static ArrayList<Trip> parseTrips(JSONArray tripsJsonArray) {
        // Two lists are kept so the matched trip can be put first while the other trips keep the
        // order they had in the array.
        ArrayList<Trip> topList = new ArrayList<>();
        ArrayList<Trip> remaining = new ArrayList<>();
        // The preference is read once per call and holds a JSON object whose "tripId" key names
        // the trip to put first; a null or empty value turns the reordering off.
        String tripStr = Pref.getString("TRIP_LOCATION_ID", "");
        Trip topTrip = null;

        for (int i = 0; i < tripsJsonArray.length(); i++) {
            try {
                JSONObject tripJsonObject = tripsJsonArray.getJSONObject(i);
                String tripJson = tripJsonObject.toString();
                // A new Gson is built for each element, and fromJson maps keys to fields by their
                // SerializedName; keys with no matching field are ignored.
                Gson gson = new Gson();
                Trip trip = gson.fromJson(tripJson, Trip.class);
                // The element's own JSON text is kept so later code can read keys that have no
                // field here.
                trip.rawJson = tripJson;

                if (tripStr != null && !tripStr.isEmpty()) {
                    String tripId;
                    try {
                        // The preference string is parsed again for every element. When it is not
                        // valid JSON or has no "tripId" key, the error is logged and the compare
                        // below runs against a blank id.
                        JSONObject tripSearchObject = new JSONObject(tripStr);
                        tripId = tripSearchObject.getString("tripId");
                    } catch (JSONException e) {
                        tripId = "";
                        ZennonixTracker.logThrowable(e);
                    }

                    // Example: array ids A, B, C and a stored tripId of B gives topTrip B and
                    // remaining [A, C].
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

        // With no match, topList ends up holding only the remaining trips in array order; for the
        // example above the result is [B, A, C].
        if (topTrip != null) {
            topList.add(topTrip);
        }

        topList.addAll(remaining);
        return topList;
    }
}
