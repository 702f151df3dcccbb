/*
 * Records an offline execution error as a Room row keyed by group id, with the error text wrapped
 * in a JSON object and a time supplied by the caller.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity
public class OfflineExecutionLog {

    /**
     * groupId is the primary key, so a group has at most one log row.
     */
    @PrimaryKey
    @NonNull
    private Long groupId;
    private String data;
    private String time;
    private static final String DATA = "DATA";


    // Getters
    public String getData() {
        return this.data;
    }

    @NonNull
    public Long getGroupId() {
        return this.groupId;
    }

    public String getTime() {
        return this.time;
    }

    // Setters
    public void setData(String value) {
        this.data = value;
    }

    public void setGroupId(@NonNull Long value) {
        this.groupId = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    // Static factory method to create a new instance
    public static OfflineExecutionLog create(Long groupId, String error, String updatedDateTime) {
        JSONObject data;
        OfflineExecutionLog offlineExecutionLog = null;
        // Returns null only if an exception occurs before the new object is assigned.
        try {
            data = new JSONObject();
            // For error "timeout", data becomes {"DATA":"timeout"}.
            data.put(DATA, error);
            offlineExecutionLog = new OfflineExecutionLog();
            offlineExecutionLog.setGroupId(groupId);
            offlineExecutionLog.setData(data.toString());
            offlineExecutionLog.setTime(updatedDateTime);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return offlineExecutionLog;
    }
}
