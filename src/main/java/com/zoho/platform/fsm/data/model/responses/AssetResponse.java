/*
 * Holds a whole asset list response. After Gson fills data and info, populateRawJson parses the
 * same text again to attach each asset's original JSON object by position.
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
 * POJO Class for the entire Asset cluster response.
 */
public class AssetResponse {

    @Expose
    @SerializedName("data")
    public List<AssetList> assetLists = new ArrayList<>();

    @Expose
    @SerializedName("info")
    public Info info = new Info();

    /**
     * This method is used to populate raw json directly to JSON objects.
     */
    public void populateRawJson(String jsonObjects) {
        try {
            // optJSONArray yields null when "data" is missing or not an array, and then no entry
            // is touched; malformed text instead throws here and reaches the outer catch.
            JSONArray data = new JSONObject(jsonObjects).optJSONArray("data");
            if (assetLists != null && data != null) {
                for (int i = 0; i < assetLists.size(); i++) {
                    AssetList assetList = assetLists.get(i);
                    try {
                        // A failure at one index is logged, and the loop moves on to the next
                        // asset.
                        assetList.setRawJson(data.getJSONObject(i));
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
