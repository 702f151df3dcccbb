/*
 * Room entity that maps one id to a list of user ids, stored as a single comma-joined string.
 * create builds that string and parseUserIds splits it back into Longs, and each of them logs any
 * exception and returns null.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity
public class SRUsers {

    @PrimaryKey
    @NonNull
    private String id;
    private String userId;
    private String createdTime;

    /**
     * Splitting "12,34," gives ["12","34"], because split drops trailing empty strings, and an
     * inner empty piece as in "12,,34" is skipped. A non-numeric piece makes the whole call return
     * null.
     */
    public static ArrayList<Long> parseUserIds(SRUsers record) {

        try {
            String[] values = record.getUserId().split(",");
            ArrayList<Long> userIdList = new ArrayList<> ();
            for (String value : values) {
                if (value != null && !value.isEmpty()) {
                    userIdList.add(Long.valueOf(value));
                }
            }
            return userIdList;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Only the first entry is read. An empty list throws IndexOutOfBoundsException, which is not
     * caught here.
     */
    public static ArrayList<Long> parseUserIdsFromList(List<SRUsers> recordList) {
        return parseUserIds(recordList.get(0));
    }

    /**
     * Each id is followed by a comma, so [12, 34] becomes "12,34,", and an empty list gives an
     * empty string.
     */
    public static SRUsers create(String srId, ArrayList<Long> userIdList) {

        try {
            SRUsers record = new SRUsers();
            record.setId(srId);
            // user ids are stored as a comma-separated string
            StringBuilder ids = new StringBuilder();
            for(Long id : userIdList) {
                ids.append(id);
                ids.append(",");
            }
            record.setUserId(ids.toString());
            record.setCreatedTime(String.valueOf(new Date()));
            return record;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
