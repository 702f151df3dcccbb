/*
 * Stores a module's custom views as Room rows in the ModuleCustomViews table, built from a server
 * response by parseCustomViews. The parser walks the custom_views array and copies each view's
 * fields. It stamps every row with the same local timestamp and keeps the element's JSON text in
 * rawJson. It then fills categoryName from the response's info.translation map. The module and
 * updatedDateTime fields have no Gson name and are set by the parser.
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity(tableName = "ModuleCustomViews")
public class CustomView {

    /**
     * Taken from the caller's module argument, not from the view's JSON.
     */
    @NonNull
    public String module;
    /**
     * The server id is the primary key, so each stored view needs a distinct id.
     */
    @PrimaryKey
    @SerializedName("id")
    @NonNull
    private String id;

    @SerializedName("display_name")
    @Nullable
    private String displayName;

    @SerializedName("system_name")
    @Nullable
    private String systemName;

    @SerializedName("name")
    @Nullable
    private String name;

    @SerializedName("category")
    @Nullable
    private String category;

    @SerializedName("category_name")
    @Nullable
    private String categoryName;

    @SerializedName("api_name")
    @Nullable
    private String apiName;

    @SerializedName("default")
    private boolean isDefault;

    @SerializedName("offline")
    private boolean offline;

    @SerializedName("system_defined")
    private boolean systemDefined;

    @SerializedName("favorite")
    @Nullable
    private String favorite;

    /**
     * Full JSON text of the view element, including keys that have no column of their own.
     */
    @Nullable
    public String rawJson;

    @NonNull
    public String updatedDateTime;

    // Static parser method
    public static List<CustomView> parseCustomViews(JSONObject json, String module) {
        // Any exception inside, including one from a malformed element, is logged, and the whole
        // result becomes null rather than a partial list.
        try {


            // A null object, or one without custom_views, gives null; a present but empty array
            // gives an empty list.
            if (json == null || !json.has("custom_views")) {
                return null;
            }

            // optJSONArray gives null when custom_views is not an array, which skips the loop and
            // returns an empty list.
            JSONArray customViewsArray = json.optJSONArray("custom_views");
            List<CustomView> customViewList = new ArrayList<>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            // The timestamp is taken once before the loop, so all views parsed in one call share
            // the same updatedDateTime.
            String currentDate = dateFormat.format(new Date());
            if (customViewsArray != null) {
                for (int i = 0; i < customViewsArray.length(); i++) {
                    // A non-object element comes back as null, and the next optString call throws,
                    // which sends control to the catch.
                    JSONObject obj = customViewsArray.optJSONObject(i);
                    CustomView customView = new CustomView();
                    customView.setId(obj.optString("id"));
                    customView.setDisplayName(obj.optString("display_value"));
                    customView.setSystemName(obj.optString("system_name"));
                    customView.setName(obj.optString("name"));
                    customView.setCategory(obj.optString("category"));
                    customView.setApiName(obj.optString("api_name"));
                    // Missing booleans read as false and missing strings as "", so none of the
                    // fields set here end up null.
                    customView.setDefault(obj.optBoolean("default"));
                    customView.module = module;
                    customView.setOffline(obj.optBoolean("offline"));
                    customView.setSystemDefined(obj.optBoolean("system_defined"));
                    customView.setFavorite(obj.optString("favorite"));
                    customView.rawJson = obj.toString();
                    customView.updatedDateTime = currentDate;
                    if (json.has("info")) {
                        JSONObject info = json.optJSONObject("info");
                        if (info != null) {
                            if (info.has("translation")) {
                                // getJSONObject throws if translation is not an object, which also
                                // makes the method return null.
                                JSONObject translationObj = info.getJSONObject("translation");
                                // category is never null here because optString yields "", so the
                                // has check decides the outcome; for example, category "shared"
                                // with translation {"shared":"Shared Views"} sets categoryName to
                                // "Shared Views", and a category with no match leaves it null.
                                if (customView.category != null && translationObj.has(customView.category)) {
                                    customView.setCategoryName(translationObj.getString(customView.category));
                                }
                            }
                        }
                    }
                    customViewList.add(customView);
                }
            }

            return customViewList;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    // Getters and Setters
    @Nullable
    public String getApiName() {
        return apiName;
    }

    @Nullable
    public String getCategory() {
        return category;
    }

    @Nullable
    public String getCategoryName() {
        return categoryName;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getFavorite() {
        return favorite;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getSystemName() {
        return systemName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isSystemDefined() {
        return systemDefined;
    }

    public void setApiName(@Nullable String apiName) {
        this.apiName = apiName;
    }

    public void setCategory(@Nullable String category) {
        this.category = category;
    }

    public void setCategoryName(@Nullable String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
    }

    public void setFavorite(@Nullable String favorite) {
        this.favorite = favorite;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    public void setSystemName(@Nullable String systemName) {
        this.systemName = systemName;
    }
}
