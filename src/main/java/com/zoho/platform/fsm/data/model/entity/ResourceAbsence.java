/*
 * Room entity for a resource's time off that stores start, end and reason in columns, plus a JSON
 * copy in data that also holds the description. fromRecord builds an entity from a Record, and
 * toRecord rebuilds a Time_Off Record from the columns and from the description read back out of
 * data. The list forms apply these one element at a time. Each single conversion logs any
 * exception and returns null.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;
import app.notes.Record;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@Entity
public class ResourceAbsence {

    /**
     * Names shared by the Record values and the keys of the stored JSON, so fromRecord writes what
     * toRecord later reads.
     */
    private static final String START_TIME = "Start_Date_Time";
    private static final String END_TIME = "End_Date_Time";
    private static final String REASON = "Reason";
    private static final String DESCRIPTION = "Description";

    @PrimaryKey
    @NonNull
    private String id;

    private String startTime;
    private String endTime;
    private String reason;

    /**
     * Set by fromRecord to the text of Date.toString at conversion time.
     */
    private String createdTime;
    private String data;

    /**
     * Needs a numeric id and data with a Description string. A missing key makes get throw, and a
     * non-string value makes the cast throw; either way null is returned. Times and reason come
     * from the columns, not from data.
     */
    public static Record toRecord(ResourceAbsence absence) {

        try {
            Long id = Long.valueOf(absence.getId());
            JSONObject jsonObject = new JSONObject(absence.getData());
            String startTime = absence.getStartTime();
            String endTime = absence.getEndTime();
            String reason = absence.getReason();
            String description = (String) jsonObject.get(DESCRIPTION);
            Record record = new Record("Time_Off");
            record.setId(id);
            record.putValue(START_TIME, startTime);
            record.putValue(END_TIME, endTime);
            record.putValue(REASON, reason);
            record.putValue(DESCRIPTION, description);
            return record;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * A failed conversion is added as a null entry, so the list keeps the size and order of the
     * input. Null is returned only if the loop itself throws, as it does for a null list.
     */
    public static ArrayList<Record> toRecords(List<ResourceAbsence> absences) {
        try {
            ArrayList<Record> records = new ArrayList<>();
            for(int i=0; i<absences.size(); i++) {
                Record record = toRecord(absences.get(i));
                records.add(record);
            }
            return records;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * A missing field defaults to an empty string through DataFormatter, so a record with only an
     * id gives an entity whose times and reason are empty. A record without an id makes
     * id.toString throw, and null is returned.
     */
    public static ResourceAbsence fromRecord(Record record) {

        try {
            Long id = record.getId();
            String startTime = DataFormatter.getRecordString(record, START_TIME, "");
            String endTime = DataFormatter.getRecordString(record, END_TIME, "");
            String reason = DataFormatter.getRecordString(record, REASON, "");
            String description = DataFormatter.getRecordString(record, DESCRIPTION, "");
            // Description has no column of its own and lives only in this JSON, which toRecord
            // reads back.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(START_TIME, startTime);
            jsonObject.put(END_TIME, endTime);
            jsonObject.put(REASON, reason);
            jsonObject.put(DESCRIPTION, description);
            ResourceAbsence absence = new ResourceAbsence();
            absence.setId(id.toString());
            absence.setCreatedTime(String.valueOf(new Date()));
            absence.setData(jsonObject.toString());
            absence.setStartTime(startTime);
            absence.setEndTime(endTime);
            absence.setReason(reason);
            return absence;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * There is no catch here: records that fail to convert appear as null entries, and a null list
     * throws.
     */
    public static ArrayList<ResourceAbsence> fromRecords(ArrayList<Record> records) {
        ArrayList<ResourceAbsence> absences = new ArrayList<>();
        for(int i=0; i<records.size(); i++) {
            ResourceAbsence absence = fromRecord(records.get(i));
            absences.add(absence);
        }
        return absences;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getData() {
        return data;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setData(String data) {
        this.data = data;
    }
}
