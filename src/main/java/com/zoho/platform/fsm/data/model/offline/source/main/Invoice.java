/*
 * Room table "Invoice" holding only an id key, the raw JSON text and two update fields, so all
 * other invoice details live only inside rawJson.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "Invoice")
public class Invoice {
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id;
    @Nullable
    public String rawJson;
    @Nullable
    public String updatedSource;
    @Nullable
    public String updatedDateTime;

}
