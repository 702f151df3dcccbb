/*
 * Holds a service address reference as its id, display name and coordinates, which Gson maps from
 * "id", "name", "Service_Latitude" and "Service_Longitude". The coordinates are kept as the text
 * received, so any numeric use must parse them first.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for SERVICE ADDRESS field data.
 */
public class ServiceAddress {
    @Nullable
    @SerializedName("id")
    private String id;
    @Nullable
    @SerializedName("Service_Latitude")
    private String latitude;
    @Nullable
    @SerializedName("Service_Longitude")
    private String longitude;
    @Nullable
    @SerializedName("name")
    private String name;

    /**
     * The name comes first, then id, latitude and longitude, which is not the field order; e.g.
     * new ServiceAddress("Main site", "42", "12.9", "77.6") stores name "Main site", id "42",
     * latitude "12.9" and longitude "77.6".
     */
    public ServiceAddress(@Nullable String addressName, @Nullable String id,
                          @Nullable String latitude, @Nullable String longitude) {
        this.name = addressName;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getLatitude() {
        return latitude;
    }

    @Nullable
    public String getLongitude() {
        return longitude;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setLatitude(@Nullable String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(@Nullable String longitude) {
        this.longitude = longitude;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }
}
