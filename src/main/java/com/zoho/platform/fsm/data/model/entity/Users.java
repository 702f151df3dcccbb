/*
 * Converts user records between server JSON, the Room Users row and the app User model. fromJson
 * splits the user photo out of the JSON and stores the rest as text in data, and toJson reverses
 * this by putting the photo back. toUserModel parses data again to fill the User fields, and
 * fromOffline builds the same User from an offline row. Failures are logged and give null rather
 * than an exception.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notes.User;
import app.notes.DateUtils;
import app.notes.DataFormatter;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

@Entity
public class Users {

    @PrimaryKey
    @NonNull
    private String id;

    /**
     * These capitalised keys are looked up first, and toUserModel falls back to the lower-case
     * form ("full_name", "email" and so on) when the capitalised one is absent.
     */
    private static final String EMAIL = "Email";
    private static final String FULL_NAME = "Full_Name";
    private static final String MOBILE = "Mobile";
    private static final String PHONE = "Phone";
    private String zuId;
    /**
     * Set to the time the row was parsed, not to any time sent by the server.
     */
    private String createdTime;
    /**
     * JSON text of the user with the "fsm_User_Image" key removed, so the photo lives only in
     * userPhoto.
     */
    private String data;
    private String userPhoto;

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setZuId(String zuId) {
        this.zuId = zuId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getZuId() {
        return zuId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getData() {
        return data;
    }

    public static Users fromJson(JSONObject userJson) {
        try {
            String userZuid = userJson.optString("zuid");
            Users currentUser = new Users();
            currentUser.setId(userJson.optString("id"));
            currentUser.setZuId(userZuid);
            currentUser.setCreatedTime(DateUtils.formatDateTimeWithOffset(new Date()));
            // The image key is removed from the caller's own JSONObject, so that object no longer
            // has the key after this call.
            if (userJson.has("fsm_User_Image")) {
                currentUser.setUserPhoto(userJson.optString("fsm_User_Image"));
                userJson.remove("fsm_User_Image");
            }
            currentUser.setData(userJson.toString());
            return currentUser;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Each source index yields exactly one entry, in order, holding whatever fromJson returned for
     * it.
     */
    public static ArrayList<Users> fromJsonArray(JSONArray source) {
        ArrayList<Users> allUsers = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            Users currentUser = fromJson(source.optJSONObject(i));
            allUsers.add(currentUser);
        }
        return allUsers;
    }

    @Nullable
    public static JSONArray toJsonArray(@NonNull List<? extends Users> allUsers) {
        // Users for which toJson returns null are skipped, so the array may be shorter than the
        // list. Null is returned only if an exception escapes the loop.
        try {
            JSONArray allUserArray = new JSONArray();
            for (int i = 0; i < allUsers.size(); i++) {
                Users user = allUsers.get(i);
                JSONObject currentUser = toJson(user);
                if (currentUser != null) {
                    allUserArray.put(currentUser);
                }
            }
            return allUserArray;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }


    public static JSONObject toJson(Users user) {
        if (user != null) {
            try {
                // Rebuilds the object from the stored text; if data is not valid JSON, the
                // exception is logged and null is returned.
                JSONObject sourceJson = new JSONObject(user.getData());
                if (user.getUserPhoto() != null) {
                    sourceJson.put("fsm_User_Image", user.getUserPhoto());
                }
                return sourceJson;
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return null;
    }

    public static User toUserModel(Users qUser) {
        if (qUser != null) {
            try {
                // A non-numeric id throws here, and the whole conversion then returns null.
                long userId = Long.parseLong(qUser.getId());
                String userZuid = qUser.getZuId();
                Long zuId = null;
                // A blank zuid and the literal text "null", which org.json's optString gives for a
                // JSON null, both leave zuid unset on the model.
                if (userZuid != null && !userZuid.isEmpty() && !userZuid.equalsIgnoreCase("null")) {
                    zuId = Long.valueOf(qUser.getZuId());
                }
                JSONObject details = new JSONObject(qUser.getData());

                // Each key prefers the capitalised form when it is present. For example, data
                // holding only "full_name" and "Email" reads the name from "full_name" and the
                // email from "Email".
                String fullNameKey = !details.has(FULL_NAME) ? "full_name" : FULL_NAME;
                String emailKey = !details.has(EMAIL) ? "email" : EMAIL;
                String phoneKey = !details.has(PHONE) ? "phone" : PHONE;
                String mobileKey = !details.has(MOBILE) ? "mobile" : MOBILE;

                String fullName = DataFormatter.getStringField(details, fullNameKey, "");
                String email = DataFormatter.getStringField(details, emailKey, "");
                String phone = DataFormatter.getStringField(details, phoneKey, "");
                String mobile = DataFormatter.getStringField(details, mobileKey, "");
                User currentUser = new User();
                currentUser.setId(userId);
                if (zuId != null) {
                    currentUser.setZuid(zuId);
                }
                currentUser.setFullName(fullName);
                currentUser.setEmail(email);
                currentUser.setPhone(phone);
                currentUser.setMobile(mobile);

                // Only an active service resource is copied. A missing isActive, id or Name
                // throws, and the whole method then returns null rather than a user without these
                // fields.
                if (details.has("Service_Resources")) {
                    JSONObject crewObj = details.getJSONObject("Service_Resources");
                    boolean isActive = crewObj.getBoolean("isActive");
                    if (isActive) {
                        currentUser.setServiceResource(crewObj.getString("id"));
                        currentUser.setResourceName(crewObj.getString("Name"));
                    }
                }
                return currentUser;

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return null;
    }

    public static User fromOffline(UserOffline qUserSource) {
        if (qUserSource != null) {
            try {
                long userId = Long.parseLong(qUserSource.getId());
                User userTarget = new User();
                userTarget.setId(userId);

                // Only a null zuid is skipped; an empty or non-numeric one makes parseLong throw,
                // so null is returned.
                if (qUserSource.getZuid() != null)
                    userTarget.setZuid(Long.parseLong(qUserSource.getZuid()));
                userTarget.setFullName(qUserSource.getFullName());
                userTarget.setEmail(qUserSource.getEmail());
                userTarget.setPhone(qUserSource.getPhone());
                userTarget.setMobile(qUserSource.getMobile());
                return userTarget;
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return null;
    }
}
