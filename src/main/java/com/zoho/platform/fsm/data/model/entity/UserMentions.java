/*
 * Turns user JSON from a mention source into Room rows keyed by user id, keeping the id, zuid,
 * email, a resolved name and the whole JSON text. fromJsonArray walks an array and calls fromJson
 * on each element, and both methods log errors instead of throwing them.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;

import app.notes.DataFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity
public class UserMentions {

    /**
     * Filled from the JSON "id" key through optString, so a record without that key gets an empty
     * string as its key, not null.
     */
    @PrimaryKey
    @NonNull
    private String userId;

    private String zuid;
    private String email;
    private String fullName;
    /**
     * The full source JSON text, so it keeps every field, including the ones that are not mapped
     * to their own columns.
     */
    private String data;

    public String getZuid() {
        return zuid;
    }

    public void setZuid(String zuid) {
        this.zuid = zuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }


    //JSON to POJO

    public static UserMentions fromJson(@NonNull JSONObject userJson) {
        try {
            // Any exception in the steps below is logged, and the method then returns null instead
            // of a partly built object.
            UserMentions currentUser = new UserMentions();
            currentUser.setUserId(userJson.optString("id"));
            currentUser.setZuid(userJson.optString("zuid"));
            currentUser.setEmail(userJson.optString("email"));
            // "full_name" wins, "name" is the fallback
            String fullname = DataFormatter.getStringField(userJson, "name", "");
            fullname = DataFormatter.getStringField(userJson, "full_name", fullname);
            currentUser.setFullName(fullname);
            currentUser.setData(userJson.toString());
            return currentUser;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public static ArrayList<UserMentions> fromJsonArray(JSONArray source) {
        ArrayList<UserMentions> allUsers = new ArrayList<>();
        // A null or empty array gives back an empty list rather than null, so callers can always
        // iterate the result.
        if (source == null || source.length() <= 0) {
            return allUsers;
        }

        for (int i = 0; i < source.length(); i++) {
            try {
                // getJSONObject throws when an element is not an object; that element is logged
                // and left out, so the list can be shorter than the array.
                UserMentions currentUser = fromJson(source.getJSONObject(i));
                allUsers.add(currentUser);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return allUsers;
    }

}
