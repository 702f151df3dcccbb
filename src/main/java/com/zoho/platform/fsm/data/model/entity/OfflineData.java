/*
 * Queues offline requests as Room rows grouped by groupId, with each row numbered within its
 * group. create takes groupId from the request JSON and serializes the runtime configuration with
 * Gson. It then picks the next per-group number from the rows passed in. toGsonObject and
 * toGsonList turn rows into Gson objects.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import request.BaseRequest;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.analytics3.ZennonixTracker;

@Entity
public class OfflineData {

    @NonNull
    private String groupId;
    /**
     * Sequence number within the group, starting at 1; the same number can appear in other groups.
     */
    private int id;
    private String requestValues;
    private String configuration;
    private String className;
    private String createdTime;
    private String modifiedTime;

    /**
     * Database row key, assigned on insert and separate from the per-group id.
     */
    @PrimaryKey(autoGenerate = true)
    private int primaryId;


    // Static method to map database entity to Gson object
    public static JsonObject toGsonObject(OfflineData offlineData) {
        // A null offlineData throws inside and yields null; primaryId is left out of the result.
        try {
            JsonObject offlineDataGson = new JsonObject();

            // Get values from the offlineData object
            String groupId = offlineData.getGroupId();
            int id = offlineData.getId();
            String requestValues = offlineData.getRequestValues();
            String configuration = offlineData.getConfiguration();
            String className = offlineData.getClassName();
            String createdTime = offlineData.getCreatedTime();
            String modifiedTime = offlineData.getModifiedTime();

            // Set values to offlineDataGson
            offlineDataGson.addProperty("groupId", groupId);
            offlineDataGson.addProperty("id", id);
            offlineDataGson.addProperty("requestValues", requestValues);
            offlineDataGson.addProperty("configuration", configuration);
            offlineDataGson.addProperty("className", className);
            offlineDataGson.addProperty("createdTime", createdTime);
            offlineDataGson.addProperty("modifiedTime", modifiedTime);

            // Return the Gson object
            return offlineDataGson;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return null; // If an exception occurs, return null
    }

    /**
     * Each row maps to one element, and a row that fails to convert adds null; a null list returns
     * null.
     */
    public static ArrayList<JsonObject> toGsonList(List<OfflineData> offlineDataList) {
        ArrayList<JsonObject> gsonList = null;
        try {
            gsonList = new ArrayList<>();
            for (int i = 0; i < offlineDataList.size(); i++) {
                gsonList.add(toGsonObject(offlineDataList.get(i)));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
        return gsonList;
    }

    /**
     * Only the rows passed in are searched, so the new id is unique in its group only if the list
     * holds all of that group's rows.
     */
    public static OfflineData create(String requestValues, BaseRequest runtimeConfiguration, String className, List<OfflineData> offlineDatas, String Modifiedtime, String createdTime) {
        OfflineData offlineData=null;
        // Unparsable requestValues, a null list or a row with a null groupId throws, and the
        // method then returns null.
        try {
            // String.valueOf on the Gson element gives its JSON text: a string value keeps its
            // quote marks, so {"groupId":"g1"} yields g1 wrapped in quotes, {"groupId":5} yields
            // 5, and a missing key yields the text null.
            String groupId = String.valueOf(new Gson().fromJson(requestValues, JsonObject.class).get("groupId"));
            // Gson serializes the runtime configuration's fields into the configuration text.
            String gson= new Gson().toJson(runtimeConfiguration);
            boolean isAlreadyGroupAvailable = false;
            int id = 0;
            // Finds the highest id already used in this group among the given rows; for example,
            // ids 1 and 3 in the group give a new id of 4, and a group with no rows starts at 1.
            for (int i = 0; i < offlineDatas.size(); i++) {
                OfflineData each = offlineDatas.get(i);
                if (each.getGroupId().equals(groupId)) {
                    int value = each.getId();
                    if (value > id) {
                        id = value;
                    }
                    isAlreadyGroupAvailable = true;
                }
            }

            if (isAlreadyGroupAvailable) {
                id = id + 1;
            } else {
                id = 1;
            }
            offlineData = new OfflineData();
            offlineData.setGroupId(groupId);
            offlineData.setId(id);
            offlineData.setClassName(className);
            offlineData.setConfiguration(String.valueOf(gson));
            offlineData.setRequestValues(requestValues);
            offlineData.setCreatedTime(createdTime);
            offlineData.setModifiedTime(Modifiedtime);

        }catch (Exception e){
            ZennonixTracker.logThrowable(e);

        }
        return offlineData;
    }

    // Getters and setters
    public String getClassName() {
        return className;
    }

    public String getConfiguration() {
        return configuration;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public String getRequestValues() {
        return requestValues;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setGroupId(@NonNull String groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public void setRequestValues(String requestValues) {
        this.requestValues = requestValues;
    }
}
