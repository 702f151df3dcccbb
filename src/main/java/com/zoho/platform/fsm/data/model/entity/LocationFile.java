/*
 * Stores a JSON location entry as a Room row. create wraps one object in a single-element array
 * and saves it as text under a file name, and toJsonArray parses that text back.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity

public class LocationFile {

    /**
     * create leaves this null, so the database assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Long id;
    private String data;
    private String fileName;
    public static final String FILE_NAME = "File_name";

    // Getters
    public String getData() {
        return this.data;
    }

    public String getFileName() {
        return this.fileName;
    }

    @NonNull
    public Long getId() {
        return this.id;
    }

    // Setters
    public void setData(String value) {
        this.data = value;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public void setId(@NonNull Long value) {
        this.id = value;
    }

    public static LocationFile create(String fileName, JSONObject info) {
        LocationFile locationFile = new LocationFile();

        try {
            locationFile.setFileName(fileName);

            JSONArray data = new JSONArray();

            data.put(info);

            // For info {"lat":1}, the stored data is [{"lat":1}].
            locationFile.setData(String.valueOf(data));
            return locationFile;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return null;
    }

    /**
     * Returns an empty array, never null, when data is missing or is not a JSON array, or when
     * locationFile is null.
     */
    public static JSONArray toJsonArray(LocationFile locationFile) {
        JSONArray location;

        try {
            String data = locationFile.getData();
            location = new JSONArray(data);

            return location;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return new JSONArray();
    }
}
