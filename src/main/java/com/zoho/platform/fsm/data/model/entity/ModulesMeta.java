/*
 * Keeps per-module metadata as Room rows in the ModulesMeta table: labels, permission flags and
 * the raw JSON. parse turns one server object into a row stamped with the parse time, and
 * parseList does the same for an array. toJsonObject rebuilds the stored JSON. mapByApiName
 * indexes singular and plural labels by API name.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity (tableName = "ModulesMeta")
public class ModulesMeta {
    @SerializedName("can_modify_owner")
    private boolean canModifyOwner;

    @SerializedName("singular_label")
    private String singularLabel;

    @SerializedName("plural_label")
    private String pluralLabel;

    @PrimaryKey
    @SerializedName("id")
    @NonNull
    private String id;

    // Starts as "" so the non-null column has a value before parse fills it.
    @SerializedName("api_name")
    @NonNull
    private String apiName = "";

    @SerializedName("creatable")
    private boolean creatable;

    @SerializedName("viewable")
    private boolean viewable;

    @SerializedName("editable")
    private boolean editable;
    // Source JSON text saved by parse and read back by toJsonObject.
    @Nullable
    private String rawJson;
    @NonNull
    public String updatedDateTime;


    // Getters
    @NonNull
    public String getApiName() {
        return this.apiName;
    }

    // Parses rawJson again on each call; a null or unreadable rawJson yields an empty object,
    // never null.
    public JSONObject toJsonObject() {
        JSONObject data = new JSONObject();

        if (rawJson != null) {
            try {
                data = new JSONObject(this.rawJson);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return data;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    public String getPluralLabel() {
        return this.pluralLabel;
    }

    @Nullable
    public String getRawJson() {
        return this.rawJson;
    }

    public String getSingularLabel() {
        return this.singularLabel;
    }

    public boolean isCanModifyOwner() {
        return this.canModifyOwner;
    }

    public boolean isCreatable() {
        return this.creatable;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public boolean isViewable() {
        return this.viewable;
    }

    // Setters
    public void setApiName(@NonNull String value) {
        this.apiName = value;
    }

    public void setCanModifyOwner(boolean value) {
        this.canModifyOwner = value;
    }

    public void setCreatable(boolean value) {
        this.creatable = value;
    }

    public void setEditable(boolean value) {
        this.editable = value;
    }

    public void setId(@NonNull String value) {
        this.id = value;
    }

    public void setPluralLabel(String value) {
        this.pluralLabel = value;
    }

    public void setRawJson(@Nullable String  value) {
        this.rawJson = value;
    }

    public void setSingularLabel(String value) {
        this.singularLabel = value;
    }

    public void setViewable(boolean value) {
        this.viewable = value;
    }

    // Parsing methods
    public static ArrayList<ModulesMeta> parseList(JSONArray array) {
        // Reset to null in the catch so a failed element adds null rather than repeating the
        // previous module; parse also returns null on failure, so the list length always equals
        // the array length.
        ModulesMeta meta = null;
        ArrayList<ModulesMeta> metaList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            try {
                meta = parse(array.getJSONObject(i));
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
                meta = null;
            }

            metaList.add(meta);
        }

        return metaList;
    }

    public static ModulesMeta parse(JSONObject metaObj) {
        ModulesMeta meta = new ModulesMeta();

        try {
            // api_name, singular_label and plural_label use getString, so a missing one makes
            // parse return null; id and the booleans use opt calls and fall back to "" and false.
            meta.setApiName(metaObj.getString("api_name"));
            // All objects without an id get "", so they share a single primary key.
            meta.setId(metaObj.optString("id"));
            meta.setSingularLabel(metaObj.getString("singular_label"));
            meta.setPluralLabel(metaObj.getString("plural_label"));
            meta.setCanModifyOwner(metaObj.optBoolean("can_modify_owner"));
            meta.setCreatable(metaObj.optBoolean("creatable"));
            meta.setViewable(metaObj.optBoolean("viewable"));
            meta.setEditable(metaObj.optBoolean("editable"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            // Formatted as yyyy-MM-dd HH:mm:ss.SSS in the device's default locale and time zone.
            String currentDate = dateFormat.format(new Date());
            meta.updatedDateTime=currentDate;
            meta.setRawJson(metaObj.toString());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

            return null;
        }

        return meta;
    }

    // Builds a map from apiName to [singular, plural]; for example, api name Contacts with labels
    // Contact and Contacts maps to ["Contact", "Contacts"]. A repeated api name keeps the later
    // entry, and a null element throws because nothing here catches it.
    public static HashMap<String, ArrayList<String>> mapByApiName(List<ModulesMeta> metaList) {
        HashMap<String, ArrayList<String>> metaMap = new HashMap<>();

        for (int i = 0; i < metaList.size(); i++) {
            ModulesMeta val = metaList.get(i);
            ArrayList<String> module = new ArrayList<>();
            module.add(val.getSingularLabel());
            module.add(val.getPluralLabel());
            metaMap.put(val.getApiName(), module);
        }

        return metaMap;
    }
}
