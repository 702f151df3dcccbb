/*
 * Models a whole appointment response. After Gson fills data, info and route, populateRawJson must
 * receive the same response text to give each entry its original JSON.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.Info;

import app.analytics3.ZennonixTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POJO Class for the entire Appointment cluster response.
 */
public class AppointmentResponse {

    @SerializedName("data")
    @Expose
    public List<AppointmentList> saList = new ArrayList<>();

    @Expose
    @SerializedName("info")
    public Info info = new Info();

    @Expose
    @SerializedName("route")
    public WorkSequenceRoute route;

    /**
     * This method is used to populate raw json directly to JSON objects.
     */
    public void populateRawJson(String jsonObjects) {
        try {
            JSONArray data = new JSONObject(jsonObjects).optJSONArray("data");
            // Entries are paired with array elements by index. With three entries but two
            // elements, index 2 throws in getJSONObject, the error is logged, and only that entry
            // keeps its empty raw JSON.
            if (saList != null && data != null) {
                for (int i = 0; i < saList.size(); i++) {
                    // The this. prefix is required because the local saList shadows the field from
                    // its own initializer onward.
                    AppointmentList saList = this.saList.get(i);
                    try {
                        saList.setRawJson(data.getJSONObject(i));
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
