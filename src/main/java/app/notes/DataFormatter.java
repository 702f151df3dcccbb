/*
 * Static helpers used across the record screens: they read string values out of JSONObject and
 * Record data with defaults, build raw SQL for appointment and time-off lookups, and turn
 * addresses, currency, numbers and durations into display text. They also order JSON arrays by
 * sequence fields, fold server error payloads into one {code, data} object and clear cached layout
 * and metadata preferences. Most methods catch their own exceptions, hand them to ZennonixTracker
 * and return a default such as an empty string, an empty array, null or zero. getStringField is
 * the base lookup that many others build on, and sortSectionsBySequence feeds both related-list
 * lookups. Settings come from Pref and resources from FSM.instance, so that instance must exist
 * before most of these run.
 */
package app.notes;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.sync.SyncLocalData;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel;
import com.zoho.platform.fsm.data.model.responses.AttendanceList;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.analytics3.ZennonixTracker;

import app.appointment.overview.RalriLorOverviewFragment;

import app.crew.ServiceAppointmentsFragment;

import app.attachments3.AttachmentsListFragment;

import app.callback.ResultCallback;

import app.util.AesUtils;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.datastore.LocalDataSourceImpl;

import estimate.detail.EstimateDetailFragment;

import feed.list.RecordAdapters;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.gartelor.JobSheetsFragment;

import app.lineitems.LineItemsListFragment;

import logging.Logger;

import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import org.json.JSONArray;
import org.json.JSONObject;

import app.permissions.PermissionUtils;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ui.RecordDetailFragment;

import app.relatedlist.RelatedListFragment;

import app.remote.Remote;

import request.detail.fragment.RequestDetailFragment;

import app.valrarel.ServiceReportsFragment;

import app.detail.TaskListFragment;

import timesheet.TimesheetListFragment;

import app.trip.session.TripsFragment;

import app.workorder.model.WorkOrderDetailFragment;

import androidx.core.content.res.ResourcesCompat;

/**
 * Every member is static and the class keeps no mutable state of its own. Shared state lives in
 * Pref, the singletons and FSM.instance, and each method reads it at the moment it is called.
 */
public class DataFormatter {

    /**
     * Shared by the query builders and duration formatters through forMethod. The tags they pass,
     * such as "getOngoingQueryOffline" or "getDuration(int different)", differ from the Java
     * method names, so search the logs by those tags.
     */
    public static final Logger log = new Logger("DataFormatter");
    /**
     * Returned by formatDurationParts. It keeps the number text apart from the suffix text: for 90
     * minutes, duration is "1" and unit is "+ " followed by the hour label.
     */
    public static class DurationResult {
        public String duration;
        public String unit;

        public DurationResult(String duration, String unit) {
            this.duration = duration;
            this.unit = unit;
        }
    }


    /**
     * Returns value.toString() only when the key exists and its text is neither empty nor the
     * literal "null". JSONObject.NULL prints as "null", so JSON nulls fall back to defaultValue.
     * Numbers and nested objects come back as text: 5 becomes "5" and {"a":1} becomes its JSON
     * text. A null record also yields defaultValue.
     */
    public static String getStringField(JSONObject record, String apiName, String defaultValue) {
        if (record != null) {
            if (record.has(apiName)) {
                try {
                    Object value = record.get(apiName);
                    if (!value.toString().isEmpty() && !value.toString().equals("null")) {
                        return value.toString();
                    }
                } catch (java.lang.Exception exc) {
                    ZennonixTracker.logThrowable(exc);
                }
            }
        }
        return defaultValue;
    }

    /**
     * This is not a full case-insensitive match. It tries the exact key first and then only the
     * all-lowercase form. For "Service_City" it looks up "Service_City" and then "service_city".
     * When apiName is already lowercase and missing, it returns defaultValue without a second
     * lookup.
     */
    public static String getStringFieldIgnoreCase(JSONObject record, String apiName, String defaultValue) {
        if (record != null) {
            if (record.has(apiName)) {
                return getStringField(record,apiName, defaultValue);
            }
            else if(apiName.equals(apiName.toLowerCase())){
                return defaultValue;
            }
            else return getStringField(record,apiName.toLowerCase(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * The preference holds a JSON object keyed by stock id, and this returns the nested object for
     * stockId. It returns null when the id is absent or when the stored text cannot be read as a
     * JSON object. In that case the exception is logged under the tag "getLocationDataById".
     */
    public static JSONObject getLocationById(String stockId) {
        String locationDataPref = Pref.getString("FINANCE_LOCATIONS_WAREHOUSE", null);
        try {
            JSONObject locationData = new JSONObject(locationDataPref);
            if(locationData.has(stockId))
                return locationData.getJSONObject(stockId);

        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(e, "getLocationDataById");
        }
        return null;
    }

    /**
     * Decodes the owner's stored profile image and wraps it with a fixed 16-pixel corner radius.
     * It returns null when the path is empty, when BitmapFactory cannot decode the file, or when
     * any step throws. The Medium and Large variants below differ only in how they derive the
     * radius.
     */
    public static RoundedBitmapDrawable getOwnerAvatarRounded(String ownerId) {
        try {
            String profileImagePath = FileUtils.getProfileImageInfoPath(ownerId);
            if (!profileImagePath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(profileImagePath);
                if (bitmap != null) {
                    Application app = FSM.instance;
                    RoundedBitmapDrawable roundedImageDrawable = RoundedBitmapDrawableFactory.create(app.getResources(), bitmap);
                    roundedImageDrawable.setCornerRadius(16.0f);
                    return roundedImageDrawable;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Returns appointments owned by the current user whose status equals the picklist value for
     * IN_PROGRESS, earliest actual start first. Paging is zero-based: perPage 20 and pageNumber 2
     * give LIMIT 20 OFFSET 40. If the user id cannot be decrypted or the picklist lookup throws,
     * the builder stays empty and the returned query carries empty SQL.
     */
    public static SimpleSQLiteQuery getOngoingQuery(int perPage,int pageNumber) {
        Logger.LogEntry le = log.forMethod("getOngoingQueryOffline");
        le.info("started");
        le.info("perPage: "+perPage);
        le.info("page: "+pageNumber);
        StringBuilder query = new StringBuilder();
        try {
            String userId = AesUtils.decrypt(Pref.getString("USER_ID",""));
            // The status text comes from the picklist singleton rather than a literal, so it
            // matches whatever label the synced picklist stores for that status code.
            String statusIn_Progress = PickListSingleton.getPicklistValue(AppointmentStatus.AppointmentStatusCode.IN_PROGRESS.getValue());
            query.append("select * from RalriLor where (status is '"+statusIn_Progress+"' and Owner_id=="+userId+") order by actualStartDateTime LIMIT "+perPage+" OFFSET "+perPage*pageNumber);
        } catch (java.lang.Exception exception){
            ZennonixTracker.logThrowable(exception);
            le.error("Exception ",exception);
        }
        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query.toString());
        le.info("simpleSQLiteQuery: "+simpleSQLiteQuery.getSql());
        return simpleSQLiteQuery;
    }

    /**
     * Selects In Progress, Scheduled or Dispatched appointments of the current user that are late
     * in one of two ways. Either they have not started and their scheduled start is before
     * currentDate, or they started but never ended and their scheduled end is before currentDate.
     * Dates are compared as text, so currentDate must use the stored columns' format for the order
     * to match time. Unlike getOngoingQuery, the statuses here are English literals.
     */
    public static SimpleSQLiteQuery getOverdueQuery(String currentDate, int perPage,int pageNumber) {
        StringBuilder query = new StringBuilder();
        try {
            String userId = AesUtils.decrypt(Pref.getString("USER_ID",""));
            query.append("SELECT * FROM RalriLor WHERE (((status = 'In Progress' OR status = 'Scheduled' OR status = 'Dispatched') AND ((actualStartDateTime IS NULL AND scheduledStartDateTime < '"+currentDate+"') OR ((actualEndDateTime IS NULL AND actualStartDateTime IS NOT NULL) AND scheduledEndDateTime < '"+currentDate+"'))) AND Owner_id = '"+userId+"') ORDER BY scheduledStartDateTime DESC LIMIT "+perPage+" OFFSET "+ perPage*pageNumber);
        } catch (java.lang.Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return new SimpleSQLiteQuery(query.toString());
   }

    /**
     * Reads the synced related-list layout stored under relatedListPrefKey and orders it with
     * sortSectionsBySequence. It returns the "fields" of the first entry whose api_name matches
     * relatedList, ignoring case. optJSONArray gives null when that entry has no "fields" array,
     * so callers can receive null there. With no data, no match or an error they get an empty
     * array.
     */
    public static JSONArray getRelatedListFields(String relatedListPrefKey, String relatedList) {
        try {
            String data = PermissionUtils.getSyncData(relatedListPrefKey);
            if (!data.isEmpty()) {
                JSONArray finalSection;
                JSONArray relatedListLayout = new JSONArray(data);
                finalSection = DataFormatter.sortSectionsBySequence(relatedListLayout);
                for (int i = 0; i < finalSection.length(); i++) {
                    JSONObject object = finalSection.getJSONObject(i);
                    String relatedListName = object.getString("api_name");
                    if (relatedListName.equalsIgnoreCase(relatedList)) {
                        return object.optJSONArray("fields");
                    }
                }
            }
        } catch (java.lang.Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new JSONArray();
    }

    /**
     * Uses the same lookup as getRelatedListFields but returns a label. display_label wins over
     * name, and the result goes through capitalizeWords, so "SERVICE reports" becomes "Service
     * Reports". A matching entry with neither key makes getString throw, which ends in the catch
     * and returns "".
     */
    public static String getRelatedListLabel(String relatedList, String relatedListPrefKey) {
        try {
            String data = PermissionUtils.getSyncData(relatedListPrefKey);
            if (!data.isEmpty()) {
                JSONArray relatedListLayout = new JSONArray(data);
                JSONArray finalSection = DataFormatter.sortSectionsBySequence(relatedListLayout);
                for (int i = 0; i < finalSection.length(); i++) {
                    JSONObject object = finalSection.getJSONObject(i);
                    String relatedListApiName = object.getString("api_name");
                    if (relatedListApiName.equalsIgnoreCase(relatedList)) {
                        if (object.has("display_label")) {
                            return capitalizeWords(object.getString("display_label"));
                        }else {
                            return capitalizeWords(object.getString("name"));
                        }
                    }
                }
            }
        } catch (java.lang.Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Finds appointments whose time span meets the window from startTime to endTime. Scheduled
     * times are used when actualStartDateTime is null, and actual times otherwise. A row with no
     * end counts when it begins no later than endTime. Both bounds are inclusive: a row from 09:30
     * to 10:00 overlaps a 10:00 to 11:00 window. No owner or status filter is applied, and the
     * times are compared as text.
     */
    public static SimpleSQLiteQuery getOverlappingQuery(String startTime, String endTime) {
        StringBuilder query = new StringBuilder();
        try {
            query.append("SELECT *  FROM RalriLor WHERE (((actualStartDateTime IS NULL) AND ((scheduledStartDateTime <= '" + endTime + "' AND scheduledEndDateTime >= '" + startTime + "') OR (scheduledStartDateTime <= '" + endTime + "' AND scheduledEndDateTime is null))) OR ((actualStartDateTime IS NOT NULL) AND ((actualStartDateTime <= '" + endTime + "' AND actualEndDateTime >= '" + startTime + "') OR (actualStartDateTime <= '" + endTime + "' AND actualEndDateTime is null))))");
        } catch (java.lang.Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new SimpleSQLiteQuery(query.toString());
    }

    /**
     * Joins the non-empty service address parts in this fixed order with ", " and leaves out the
     * name part when isNameIncluded is false. For example, street "1 Main St", city "Austin" and
     * zip "78701" give "1 Main St, Austin, 78701". The final substring strips the trailing ", ".
     * When no part has text, defaultValue is returned unchanged.
     */
    public static String formatServiceAddress(JSONObject wo, String defaultValue,boolean isNameIncluded) {
        String serviceAddress = defaultValue;
        try {
            StringBuilder builder = new StringBuilder();
            String[] addressFields = new String[]{"Service_Address_Name", "Service_Street_1", "Service_Street_2", "Service_City", "Service_State", "Service_Country", "Service_Zip_Code"};
            for (String api_name : addressFields) {
                String fieldValue = getStringField(wo,api_name, "");
                if (! isNameIncluded && api_name.equals("Service_Address_Name")) {
                    continue;
                }
                if (!fieldValue.isEmpty()) {
                    builder.append(fieldValue).append(", ");
                }
            }
            if (builder.length() > 0) {
                serviceAddress = builder.substring(0, builder.length() - 2).toString();
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return serviceAddress;
    }
    /**
     * The preference named by prefName holds a JSON object keyed by status value, each entry
     * carrying a "color". This returns null when the preference is empty, unparseable or lacks the
     * status. optString returns "" when the entry exists but has no color.
     */
    public static String getStatusColor(String status,String prefName){
        String hex = null;
        try {
            String valuePrefKey = Pref.getString(prefName,"");
            if(valuePrefKey != null && !valuePrefKey.isEmpty()) {
                JSONObject percentagePicklistObj = new JSONObject(valuePrefKey);
                if (percentagePicklistObj.has(status)) {
                    hex = percentagePicklistObj.getJSONObject(status).optString("color");
                }
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return hex;
    }

    /**
     * Returns "" for a null record or a null value, and otherwise the value's toString. Unlike
     * getStringField, a value whose text is "null" comes back as "null". getRecordString and
     * joinRecordValues filter that case themselves.
     */
    public static String getRecordValueAsString(Record object ,String api_name){
        try {
            String value = "";
            Object subValue = null;
            if (object != null) {
                subValue = object.getValue(api_name);
            }
            if (subValue != null) {
                value = subValue.toString();
            }
                return value;
        }catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return "";
    }

    /**
     * Collects the listed fields in order, skipping empty values and any value equal to "null" in
     * any case, and joins them with ", ". For example, values "Pune", "", "null" and "India" give
     * "Pune, India". When every value is skipped, defaultValue is returned.
     */
    public static String joinRecordValues(Record object, String[] fieldsApiName, String defaultValue) {
        String key;
        StringBuilder strBuilder = new StringBuilder();
        ArrayList<String> array = new ArrayList<String>();
        for (String fieldApiName : fieldsApiName) {
             key = getRecordValueAsString(object,fieldApiName);
            if (!key.isEmpty() && !key.equalsIgnoreCase("null")) {
                array.add(key);
            }
        }
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                strBuilder.append(array.get(i)).append(", ");
            }
        } else {
            return defaultValue;
        }

        if (strBuilder.toString().isEmpty()) {
            return defaultValue;
            } else {
            return new StringBuilder(strBuilder.substring(0, strBuilder.length() - 2)).toString();
        }
    }

    /**
     * A Record counterpart of getStringField: a null record, an empty value or the exact text
     * "null" all yield defaultValue.
     */
    public static String getRecordString(Record object ,String api_name, String defaultValue){
        String value = null;
        if(object != null) {
            value = getRecordValueAsString(object,api_name);
        }
        if(value == null || value.isEmpty() || value.equals("null")){
            return defaultValue;
        } else{
            return value;
        }
    }

    /**
     * Maps a tab key to the fragment type that shows it and returns the position of the first
     * matching fragment. "overview" and "fsm_service_and_parts" ignore case, while the other keys
     * must match exactly. "overview" accepts any of the five detail fragment types, and
     * RecordAdapters tabs match on getTabName. A null list or a key with no match returns 0, which
     * selects the first tab.
     */
    public static int findTabIndex(ArrayList<Fragment> fragments,String current_tab){
        int index = 0;
        if(fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if ((current_tab.equals("Service_Tasks_Line_Items") && fragments.get(i) instanceof TaskListFragment) || (current_tab.equals("Service_Appointments") && fragments.get(i) instanceof ServiceAppointmentsFragment) ||
                        (current_tab.equals("fsm_relatedlist") && fragments.get(i) instanceof RelatedListFragment) || (current_tab.equals("Notes") && fragments.get(i) instanceof NotesListFragment) || (current_tab.equals("Attachments") && fragments.get(i) instanceof AttachmentsListFragment)
                        || (current_tab.equals("Time_Sheets") && fragments.get(i) instanceof TimesheetListFragment) || (current_tab.equals("Job_Sheets") && fragments.get(i) instanceof JobSheetsFragment) ||
                        (current_tab.equals("Trips") && fragments.get(i) instanceof TripsFragment) || (current_tab.equals("Service_Reports") && fragments.get(i) instanceof ServiceReportsFragment) ||
                        (current_tab.equalsIgnoreCase("overview") && (fragments.get(i) instanceof RalriLorOverviewFragment || fragments.get(i) instanceof WorkOrderDetailFragment || fragments.get(i) instanceof RecordDetailFragment || fragments.get(i) instanceof EstimateDetailFragment || fragments.get(i) instanceof RequestDetailFragment))||
                        (current_tab.equalsIgnoreCase("fsm_service_and_parts") && fragments.get(i) instanceof LineItemsListFragment) ||
                        (fragments.get(i) instanceof RecordAdapters && ((RecordAdapters)fragments.get(i)).getTabName().equals(current_tab))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Parses both fields with dateFormat and takes the absolute gap in whole seconds, so the order
     * of start and end does not matter. Despite their names, the *InMilli divisors count seconds.
     * A gap of 93784 seconds splits into 1 day (86400), 2 hours (7200) and 3 minutes (180), and
     * the 4 spare seconds are dropped. Each non-zero part adds its count, a space, the singular or
     * plural label and a trailing space. A gap under one minute, a missing field or an unparseable
     * date returns "".
     */
    public static String getElapsedTimeText(JSONObject workOrder, String startKey, String endKey,String dateFormat) {
        String durationText = "";
        if (workOrder != null) {
            try {
                String startTimeString = getStringField(workOrder,startKey, "");
                String endTimeString = getStringField(workOrder,endKey, "");
                if (!startTimeString.isEmpty() && !endTimeString.isEmpty()) {
                    Date startDate = DateUtils.parseDate(dateFormat,startTimeString);
                    Date endDate = DateUtils.parseDate(dateFormat,endTimeString);
                    if (endDate != null && startDate != null) {
                        Instant startInstant = startDate.toInstant();
                        Instant endTimeInstant = endDate.toInstant();

                        long different = Math.abs(endTimeInstant.getEpochSecond() - startInstant.getEpochSecond());

                        long secondsInMilli = 1;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;

                        long days = different / daysInMilli;
                        different = different % daysInMilli;

                        long hours = different / hoursInMilli;
                        different = different % hoursInMilli;

                        long minutes = different / minutesInMilli;

                        if (days > 0) {
                            durationText += "" + formatLong(days)+" "+ ((days == 1) ? StringUtils.getStringValue(FSM.instance, R.string.common_text_day):StringUtils.getStringValue(FSM.instance, R.string.common_text_days))+" ";
                        }
                        if (hours > 0) {
                            durationText += "" + formatLong(hours)+" "+((hours ==1)?StringUtils.getStringValue(FSM.instance, R.string.common_text_hr): StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs))+" ";
                        }
                        if (minutes > 0) {
                            durationText += "" + formatLong(minutes)+" "+((minutes == 1)?StringUtils.getStringValue(FSM.instance, R.string.common_action_min): StringUtils.getStringValue(FSM.instance, R.string.common_text_mins))+" ";
                        }
                    }
                }
            } catch (java.lang.Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return durationText;
    }

    /**
     * Turns a getDistanceUnit result into its short form: "KM" gives "km" and "Miles" gives "mi",
     * ignoring case. Any other text also gives "km".
     */
    public static String getDistanceUnitShort(String type) {
        if (type.equalsIgnoreCase("KM")) {
            return "km";
        } else if (type.equalsIgnoreCase("Miles")) {
            return "mi";
        }
        return "km";
    }
    /**
     * Maps the stored "Distance unit" preference, "Kilometers" or "Miles" in any case, to "KM" or
     * "Miles". An empty, null or unknown setting gives "KM", so the result is never null.
     */
    @org.jetbrains.annotations.NotNull
    public static String getDistanceUnit() {
        String unit = Pref.getString("Distance unit","");
        if(unit!=null && unit.equalsIgnoreCase("Kilometers")){
            return "KM";
        }else if(unit!=null && unit.equalsIgnoreCase("Miles")){
            return "Miles";
        }else{
            return "KM";
        }
    }

    /**
     * The same query shape and paging as getOngoingQuery, but it matches the picklist value for
     * DISPATCHED. The builder stays empty if decryption or the lookup throws.
     */
    public static SimpleSQLiteQuery getUpcomingQuery(int perPage, int pageNumber) {
        Logger.LogEntry le = log.forMethod("getUpcomingQueryOffline");
        le.info("started");
        le.info("perPage: "+perPage);
        le.info("page: "+pageNumber);
        StringBuilder query = new StringBuilder();
        try {
            String userId = AesUtils.decrypt(Pref.getString("USER_ID",""));
            String statusDispatched = PickListSingleton.getPicklistValue(AppointmentStatus.AppointmentStatusCode.DISPATCHED.getValue());
            query.append("select * from RalriLor where (status is '"+statusDispatched+"' and Owner_id=="+userId+") order by actualStartDateTime LIMIT "+perPage+" OFFSET "+perPage*pageNumber);
        } catch (java.lang.Exception exception){
            ZennonixTracker.logThrowable(exception);
            le.error("Exception ",exception);
        }
        return new SimpleSQLiteQuery(query.toString());
    }

    /**
     * The WAREHOUSE_LIST preference is a JSON object keyed by warehouse id. The name prefers
     * "location_name" and falls back to "warehouse_name", then to "". The fallback value is
     * computed before the outer lookup, whether or not it is needed.
     */
    public static String getWarehouseName(String warehouseId) {
        try {
            String warehouseDataPref = Pref.getString("WAREHOUSE_LIST", "");
            if(warehouseDataPref != null && !warehouseDataPref.isEmpty()) {
                JSONObject warehouseList = new JSONObject(warehouseDataPref);
                JSONObject warehouse = warehouseList.optJSONObject(warehouseId);
                if(warehouse!= null) {
                    String locationName = getStringField(warehouse, "location_name",getStringField(warehouse,"warehouse_name",""));
                    return locationName;
                }
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return "";
    }

    /**
     * Reports true when any WorkManager job tagged with the SyncLocalData class name is RUNNING or
     * ENQUEUED. get() blocks the calling thread until WorkManager answers. Any failure, including
     * an interrupted wait, is logged and reported as false.
     */
    public static boolean hasRunningSync(){
        boolean running = false;
        try {
            List<WorkInfo> workInfoList = WorkManager.getInstance(FSM.instance).getWorkInfosByTag(SyncLocalData.class.getName()).get();
            for (WorkInfo workInfo : workInfoList) {
                if (workInfo.getState().equals(WorkInfo.State.RUNNING) || workInfo.getState().equals(WorkInfo.State.ENQUEUED)) {
                    running = true;
                    break;
                }
            }
        } catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return running;
    }

    /**
     * A line that is not optional is always included. For an optional line, the result depends on
     * two settings. When User_Preference is true (the default), the line is included if
     * Customer_Preference is 1 or 0 (0 is the default), so a value such as 2 excludes it. When
     * User_Preference is false, only Customer_Preference 1 includes it. sortRecordsByFieldFiltered
     * uses this to drop excluded service lines.
     */
    public static Boolean isOptionalLineItemIncluded(JSONObject lineItem) {
        boolean isOptional = lineItem.optBoolean("Is_Optional",false);
        boolean isUserPreference = lineItem.optBoolean("User_Preference", true);
        int customerPreference = lineItem.optInt("Customer_Preference",0);
        boolean isIncluded = true;
        if(isOptional) {
           if(isUserPreference){
               if(customerPreference == 1 || customerPreference == 0){
                   isIncluded = true;
               } else {
                   isIncluded = false;
               }
           } else {
               if(customerPreference == 1){
                   isIncluded = true;
               } else {
                   isIncluded = false;
               }
           }
        }
        return isIncluded;
    }
    /**
     * Works like getOwnerAvatarRounded, but the radius is five times the bitmap width, far beyond
     * half its size, so the corners round as far as the drawable allows.
     */
    public static RoundedBitmapDrawable getOwnerAvatarMedium(String ownerId) {
        try {
            String profileImagePath = FileUtils.getProfileImageInfoPath(ownerId);
            if (!profileImagePath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(profileImagePath);
                if (bitmap != null) {
                    Application app = FSM.instance;
                    RoundedBitmapDrawable roundedImageDrawable = RoundedBitmapDrawableFactory.create(app.getResources(), bitmap);
                    roundedImageDrawable.setCornerRadius(bitmap.getWidth() * 5.0f);
                    return roundedImageDrawable;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Parses number and formats it with the organisation currency whose symbol matches
     * currencySymbol, ignoring case. isGroupedFormat controls both grouping and whether that
     * currency's separators are applied. On a grand total with rounding enabled, the amount is
     * rounded to a whole number before display. If number cannot be parsed, or any other step
     * throws, the original text is returned unchanged.
     */
    public static String formatCurrency(String number, String currencySymbol, Boolean isGrandTotal, Boolean isGroupedFormat) {
        try {
            String orgCurrencies = Pref.getString("ORG_CURRENCIES", "");
            // Rounding settings are read every call: the roundoff_transaction flag and the
            // rounding type inside the rounding_increment JSON. A bad rounding JSON only leaves
            // roundingType empty, and the formatting still goes ahead.
            boolean roundOffIsEnabled = Pref.getBoolean("roundoff_transaction", false);
            String roundingType = "";
            String rounding_increment = Pref.getString("rounding_increment", "");
            if(rounding_increment!= null && !rounding_increment.isEmpty()){
                try {
                    JSONObject roundingIncrement = new JSONObject(rounding_increment);
                   roundingType = roundingIncrement.optString("transaction_rounding_type", "");
                }catch (java.lang.Exception exception){
                    ZennonixTracker.logThrowable(exception);
                }
            }
            // A null or empty number leaves the amount at 0, which skips the currency branch and
            // yields the plain fallback "0.00".
            double amount = 0.0d;
            int decimalPlaces = 2;
            DecimalFormat decimalFormat;
            if (number != null && !number.isEmpty()) {
                amount = Double.parseDouble(number);
            }

                // The currency branch runs only for a non-zero amount when ORG_CURRENCIES is
                // stored. That key is removed by clearCachedPreferences, so until it is synced
                // again every amount takes the fallback below.
                if (amount != 0 && (orgCurrencies != null && !orgCurrencies.isEmpty())) {
                    JSONObject object = new JSONObject(orgCurrencies);
                    JSONArray array = object.getJSONArray("currencies");
                    String decimalSeperator = ".";
                    String thousand_separator = ",";
                    // The first currency whose symbol matches sets the decimal places and
                    // separators. With no match, 2 places and "." and "," stay in effect. The
                    // separator names "Comma", "Period" and "Space" map to characters, and any
                    // other name falls back to the default.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject currencyObject = array.getJSONObject(i);
                        if (currencyObject.getString("symbol").equalsIgnoreCase(currencySymbol)) {
                            JSONObject format = currencyObject.getJSONObject("format");
                            decimalPlaces = format.getInt("decimal_places");

                            decimalSeperator = format.optString("decimal_separator", ".");
                            if (decimalSeperator.equalsIgnoreCase("Comma")) {
                                decimalSeperator = ",";
                            } else if (decimalSeperator.equalsIgnoreCase("Period")) {
                                decimalSeperator = ".";
                            } else if (decimalSeperator.equalsIgnoreCase("Space")) {
                               decimalSeperator = " ";
                            } else {
                                decimalSeperator = ".";
                            }

                            thousand_separator = format.optString("thousand_separator", ",");
                            if (thousand_separator.equalsIgnoreCase("Comma")) {
                                thousand_separator = ",";
                            } else if (thousand_separator.equalsIgnoreCase("Period")) {
                                thousand_separator = ".";
                            } else if (thousand_separator.equalsIgnoreCase("Space")) {
                               thousand_separator = " ";
                            } else {
                                thousand_separator = ",";
                            }
                            break;
                        }
                    }

                    // Both separators start as English symbols and take the currency's characters
                    // only when grouping is on. An ungrouped amount therefore always uses "." as
                    // its decimal mark.
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    decimalFormatSymbols.setDecimalSeparator(decimalSeperator.charAt(0));
                    decimalFormatSymbols.setGroupingSeparator(thousand_separator.charAt(0));
                    decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    decimalFormat.setGroupingUsed(isGroupedFormat);
                    if(isGroupedFormat) {
                        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                    }

                    if(isGrandTotal) {
                        // Rounding applies only to grand totals, only when rounding is enabled,
                        // and only when no rounding type is set or it is the nearest-whole-number
                        // type. Any other rounding type takes the normal decimal-places path.
                        if (roundOffIsEnabled && (roundingType.isEmpty() || roundingType.equalsIgnoreCase(AppConstants.RoundingType.NEAREST_WHOLE_NUMBER_ROUNDING.toString()))) {
                            // Round to a whole number first, then show it with two zero decimals
                            if (isGroupedFormat == true) {
                                decimalFormat.applyPattern("#,##0");
                            } else {
                                decimalFormat.applyPattern("####0");
                            }
                            // DecimalFormat rounds half to even by default. So 1234.6 with pattern
                            // "#,##0" gives "1,235", which is then re-read and printed as
                            // "1,235.00". A tie such as 2.5 gives "2".
                            String result = decimalFormat.format(amount);
                            DecimalFormat decimalFormatForRoundOff = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                            decimalFormatForRoundOff.setGroupingSize(3);
                            if (isGroupedFormat) {
                                decimalFormatForRoundOff.applyPattern("#,##0.00");
                                decimalFormatForRoundOff.setDecimalFormatSymbols(decimalFormatSymbols);
                            } else {
                                decimalFormatForRoundOff.applyPattern("####0.00");
                            }

                            // Printing the whole number as text and parsing it back through the
                            // two-decimal format means the value parsed is already rounded. A
                            // parse that yields null keeps 0.
                            double num = 0.0d;
                            Number number1 = decimalFormatForRoundOff.parse(result);
                            if (number1 != null) {
                                num = number1.doubleValue();
                            }
                            // -0.0 == 0.0 is true in Java, so this turns a negative zero into a
                            // positive one. An amount of -0.4 prints as "-0", parses back to -0.0
                            // and ends as "0.00" rather than "-0.00".
                            if (num == 0.0d) {
                                num = 0;
                            }
                            return decimalFormatForRoundOff.format(num);
                        } else {
                            // Shows exactly the currency's decimal places: with decimal_places 3,
                            // the amount 12.5 prints as "12.500".
                            decimalFormat.setMaximumFractionDigits(decimalPlaces);
                            decimalFormat.setMinimumFractionDigits(decimalPlaces);
                            decimalFormat.setGroupingSize(3);
                            return decimalFormat.format(amount);
                        }
                    }else{
                        decimalFormat.setMaximumFractionDigits(decimalPlaces);
                        decimalFormat.setMinimumFractionDigits(decimalPlaces);
                        decimalFormat.setGroupingSize(3);
                        return decimalFormat.format(amount);
                    }
                }

                // Fallback for a zero amount or when no currency data is stored. The English
                // number format groups by default, so ungrouped output still shows commas: 1234.5
                // prints as "1,234.50" either way.
                decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                decimalFormat.setMaximumFractionDigits(2);
                decimalFormat.setMinimumFractionDigits(2);
                if(isGroupedFormat) {
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormatSymbols.setGroupingSeparator(',');
                    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                }
                return decimalFormat.format(amount);
        }
        catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Reached only after an exception, so callers receive their input text unchanged, which
        // may be null.
        return number;
    }


    /**
     * Uses the English locale regardless of the device, with exactly noOfDecimalPlaces digits and
     * half-even rounding. For example, 1234567.891 with 2 places gives "1,234,567.89".
     */
    public static String formatNumberEnglish(Double number, int noOfDecimalPlaces){
        String finalNumber;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        df.setMaximumFractionDigits(noOfDecimalPlaces);
        df.setMinimumFractionDigits(noOfDecimalPlaces);
        df.setGroupingSize(3);
        finalNumber = df.format(number);
        return finalNumber;
    }

    /**
     * Uses the same rules as formatNumberEnglish but with the app's configured locale. Under a
     * German locale, 1234567.891 with 2 places gives "1.234.567,89".
     */
    public static String formatNumberLocalized(Double number, int noOfDecimalPlaces){
        String finalNumber;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(FSM.instance.getResources().getConfiguration().locale);
        df.setMaximumFractionDigits(noOfDecimalPlaces);
        df.setMinimumFractionDigits(noOfDecimalPlaces);
        df.setGroupingSize(3);
        finalNumber = df.format(number);
        return finalNumber;
    }
    /**
     * Works like getOwnerAvatarMedium, but with a radius eight times the bitmap width.
     */
    public static RoundedBitmapDrawable getOwnerAvatarLarge(String ownerId) {
        try {
            String profileImagePath = FileUtils.getProfileImageInfoPath(ownerId);
            if (!profileImagePath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(profileImagePath);
                if (bitmap != null) {
                    Application app = FSM.instance;
                    RoundedBitmapDrawable roundedImageDrawable = RoundedBitmapDrawableFactory.create(app.getResources(), bitmap);
                    roundedImageDrawable.setCornerRadius(bitmap.getWidth() * 8.0f);
                    return roundedImageDrawable;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    return null;
    }

    /**
     * Picks a drawable for a notification type key by exact, case-sensitive match. An unknown key
     * leaves the view's current image in place. A null key makes the String switch throw a
     * NullPointerException, which is caught and logged.
     */
    public static void setNotificationIcon(String icon, ImageView view) {
        try {
            switch (icon) {
                case "Edit":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.edit_notification, null));
                    break;
                case "Clone":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.record_clone_notification, null));
                    break;
                case "Delete":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.delete_notification, null));
                    break;
                case "Service_Appointments":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.import_notification, null));
                    break;
                case "Estimates":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.estimate_notification, null));
                    break;
                case "Service":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.service_notification, null));
                    break;
                case "Skill_Line_Items":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.skills_notification, null));
                    break;
                case "Invoices":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.invoice_notification, null));
                    break;
                case "Assets":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.asset_notification, null));
                    break;
                case "Time_Off":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.timeoff_notification, null));
                    break;
                case "Contacts":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.contact_notification, null));
                    break;
                case "Accounts":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.company_notification, null));
                    break;
                case "Products":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.product_notification, null));
                    break;
                case "Requests":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.request_notification, null));
                    break;
                case "Work_Orders":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.workorder_notification, null));
                    break;
                case "Time_Sheets":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.timesheet_notification, null));
                    break;
                case "Addresses":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.address_notification, null));
                    break;
                case "Trips":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.trip_notification, null));
                    break;
                case "Notes":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.notes_notification, null));
                    break;
                case "Service_Reports":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.report_notification, null));
                    break;
                case "Dispatch":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.dispatch_notification, null));
                    break;
                case "Import":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.sa_notification, null));
                    break;
                case "Status change":
                    view.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.status_change_notification, null));
                    break;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
    /**
     * Sets currentRecord's Sequence to one more than the Sequence of the last array element, not
     * the largest one, so it assumes the array is already ordered. If the last element has "4",
     * the new Sequence is 5. An empty or null array, or a last element with no Sequence, gives 1.
     * A non-numeric last Sequence throws in parseInt and leaves currentRecord unchanged.
     */
    public static void assignNextSequence(JSONArray sequenceArray, JSONObject currentRecord) {
        try {
            if (sequenceArray != null && sequenceArray.length() > 0) {
                JSONObject lastEstimateLineItem = sequenceArray.getJSONObject(sequenceArray.length() - 1);
                String lastSequence = getStringField(lastEstimateLineItem,"Sequence", "");
                int newSequence = 1;
                if (!lastSequence.isEmpty()) {
                    newSequence = Integer.parseInt(lastSequence) + 1;
                }
                currentRecord.put("Sequence", newSequence);
            } else {
                currentRecord.put("Sequence", 1);
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }
    /**
     * Orders children first by their parent's sequence and then by their own Sequence. The parent
     * is found by reading fieldPathInChild with JsonUtils and looking it up in parentSeqMap.
     * Afterwards each child that has a Sequence is renumbered from 1 in the new order. The child
     * objects themselves are modified, not copies. For example, take parents A (Sequence 2) and B
     * (Sequence 1) and children a1 (A, 1), b1 (B, 2) and b2 (B, 1). The result is b2, b1, a1,
     * renumbered 1, 2, 3.
     */
    public static JSONArray sortBySequence(JSONArray childArr, String fieldPathInChild, HashMap<String, Integer> parentSeqMap) {
        if (childArr == null) return new JSONArray();

        JSONArray roundedChildArray = new JSONArray();

        try {
            List<JSONObject> list = new ArrayList<>();

            for (int i = 0; i < childArr.length(); i++) {
                JSONObject obj = childArr.optJSONObject(i);
                list.add(obj);
            }

            list.sort(Comparator
                    .comparingInt((JSONObject obj) -> {
                        try {
                            String parentLineId = JsonUtils.INSTANCE.findValueByPath(obj, fieldPathInChild);
                            return parentSeqMap.get(parentLineId);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            return 0;
                        }
                    })
                    .thenComparingInt(obj -> {
                        try {
                            return obj.getInt("Sequence");
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            return 0;
                        }
                    })
            );

            // An entry that is not a JSON object is null here. obj.has then throws, the catch
            // skips it, and it is dropped from the output.
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        JSONObject obj = list.get(i);
                        if (obj.has("Sequence")) obj.put("Sequence", i + 1);

                        roundedChildArray.put(obj);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return roundedChildArray;
    }

    /**
     * Builds the id-to-Sequence map that sortBySequence needs from the parent array. A parent
     * without Sequence maps to 0, and a repeated id keeps the last parent's value. A non-object
     * entry throws and stops the map there, so later parents are missing and their children get
     * key 0.
     */
    public static JSONArray sortChildrenByParent(JSONArray childArr,String childFieldPath,JSONArray parentArr) {
        HashMap<String, Integer> parentSeqMap = new HashMap<>();
        try {
            if(parentArr != null && parentArr.length() > 0) {
                for (int i = 0; i < parentArr.length(); i++) {
                    JSONObject parent = parentArr.optJSONObject(i);
                    parentSeqMap.put(parent.optString("id"), parent.optInt("Sequence"));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return sortBySequence(childArr, childFieldPath, parentSeqMap);
    }

    /**
     * Sorts by searchField with no module filter.
     */
    public static JSONArray sortRecordsByField(JSONArray sequenceArray,String searchField) {
        return sortRecordsByFieldFiltered(sequenceArray, searchField,"");
    }

    /**
     * Lowers the Sequence of every entry after position by one, so later entries move down after
     * an entry is removed. Sequences 1, 2, 3, 4 with position 1 become 1, 2, 2, 3 for the array as
     * given. An entry without Sequence reads as 0 and becomes -1. Nothing changes unless at least
     * one entry lies after position.
     */
    public static void decrementSequenceAfter(JSONArray sequenceArray,int position){
        try {
            if (sequenceArray != null && sequenceArray.length() > position + 1) {
                for (int i = position + 1; i < sequenceArray.length(); i++) {
                    JSONObject sa = sequenceArray.getJSONObject(i);
                    int sequence = sa.optInt("Sequence");
                    sa.put("Sequence", sequence - 1);
                }
            }
        }catch (java.lang.Exception exception){
            ZennonixTracker.logThrowable(exception);
            }
         }

    /**
     * Copies the entries, dropping optional service lines that isOptionalLineItemIncluded rejects
     * when module is "Service_Line_Items". It then sorts them by the integer value of searchField.
     * Entries with that field missing compare as equal to everything. A value that is not an
     * integer throws inside the comparator and leaves the result as an empty array.
     */
    public static JSONArray sortRecordsByFieldFiltered(JSONArray sequenceArray,String searchField,String module) {
        JSONArray roundedSequenceArray = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < sequenceArray.length(); i++) {
                if (module.equalsIgnoreCase("Service_Line_Items") && !DataFormatter.isOptionalLineItemIncluded(sequenceArray.getJSONObject(i))) {
                    continue;
                }
                list.add(sequenceArray.getJSONObject(i));
            }

            Collections.sort(list, (a, b) -> {
                String sequenceA = getStringField(a, searchField, "");
                String sequenceB = getStringField(b, searchField, "");
                if (!sequenceA.isEmpty() && !sequenceB.isEmpty()) {
                    return Integer.valueOf(sequenceA).compareTo(Integer.valueOf(sequenceB));
                }
                return 0;
            });
            for (int i = 0; i < list.size(); i++) {
                roundedSequenceArray.put(list.get(i));
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return roundedSequenceArray;
    }


    /**
     * Resets the in-memory field, module, field helper and org-detail caches. It then removes
     * every cached layout, mapping, metadata and tax or currency key from the "appPreference"
     * file, so they are read or fetched again. apply() writes that file in the background.
     * Clearing the local data store is left to the pending-sync check at the end.
     */
    public static void clearCachedPreferences() {
        try {
            FieldsSingleton.reset();
            ModulesSingleton.reset();
            FieldUtil2.helper.clear();
            InvoiceDetailViewModel.Companion.clearOrgDetails();
            SharedPreferences preferences = FSM.instance.getSharedPreferences("appPreference",0);
            SharedPreferences.Editor editor = preferences.edit();
            // Module metadata and the user list go together. UserDirectory.clear() drops the
            // in-memory copy along with the stored "AllUsers" key.
            editor.remove("Modules_Meta_New");
            editor.remove("AllUsers");
            UserDirectory.clear();
            // Create, read and edit layout patterns per module. Some keys carry a "_New" suffix
            // and some do not, and each must match the key under which the layout was stored.
            editor.remove("Workorder layout pattern_New");
            editor.remove("Workorder Read layout pattern_New");
            editor.remove("Estimate layout pattern_New");
            editor.remove("Service layout pattern_New");
            editor.remove("Part layout pattern_New");
            editor.remove("Appointment layout pattern_New");
            editor.remove("Appointment Read layout pattern");
            editor.remove("Appointment edit layout pattern");
            editor.remove("Appointment schedule layout pattern_New");
            editor.remove("Timesheet layout pattern_New");
            editor.remove("Invoice layout pattern_New");
            editor.remove("Retainer_Invoices layout pattern");
            editor.remove("Invoice edit layout pattern");
            editor.remove("Address layout pattern_New");
            editor.remove("Service task layout pattern");
            editor.remove("ResourceXterritory pattern");
            editor.remove("Trips layout pattern_New");
            editor.remove("Contact layout pattern");
            editor.remove("Contact Read layout pattern_New");
            editor.remove("Company Read layout pattern_New");
            editor.remove("Company layout pattern");
            editor.remove("Asset layout pattern");
            editor.remove("Asset Read layout pattern_New");
            editor.remove("Product Part layout pattern");
            editor.remove("Product Service layout pattern");
            editor.remove("Product Service Read layout pattern");
            editor.remove("Product Part Read layout pattern");
            editor.remove("Technician Customer layout pattern");
            editor.remove("Request Read layout pattern_New");
            editor.remove("Request layout pattern");
            editor.remove("Estimate layout pattern_New");
            editor.remove("Estimate Read layout pattern_New");
            editor.remove("Time Off layout pattern");
            editor.remove("Time Off Read layout pattern");
            editor.remove("Trips Read layout pattern_New");
            editor.remove("LOOKUP_SEARCH_PREF");
            editor.remove("Resource_X_skill pattern");
            editor.remove("Attendance log pattern");
            editor.remove("Crew_X_Service_Resources Pattern");
            editor.remove("Crews Read layout pattern");
            editor.remove("Equipments Read layout pattern");
            editor.remove("Tasks Read layout pattern");
            editor.remove("Reminders Read layout pattern");
            editor.remove("Crews layout pattern");
            editor.remove("Equipments layout pattern");
            editor.remove("Tasks layout pattern");
            editor.remove("Reminders layout pattern");

            // Cross-module field mappings, then related-list layouts. The related-list keys are
            // what getRelatedListFields and getRelatedListLabel read through
            // PermissionUtils.getSyncData.
            editor.remove("Wo to estimate_New");
            editor.remove("Wo to REQUEST");
            editor.remove("Wo to appointment_New");
            editor.remove("WO_TO_FOLLOW_UP_WO_New");
            editor.remove("ESTIMATE to Wo");
            editor.remove("REQUEST to ESTIMATE");
            editor.remove("REQUEST to Wo");
            editor.remove("SA_TO_SR_MAPPING");
            editor.remove("Wo related lists_New");
            editor.remove("Sa related lists_New");
            editor.remove("Contact related lists_New");
            editor.remove("Company related lists_New");
            editor.remove("Asset related lists_New");
            editor.remove("Product related lists_New");
            editor.remove("Request related lists_New");
            editor.remove("Estimate related lists_New");
            editor.remove("Time Off related lists");
            editor.remove("Crews_related_lists");
            editor.remove("Equipments_related_lists");
            editor.remove("Tasks_related_lists");
            editor.remove("Reminders_related_lists");
            editor.remove("users_related_lists");
            editor.remove("Trips related lists_New");
            editor.remove("Service Report related lists_New");
            editor.remove("HOLIDAY_LIST");

            // Per-module field metadata. The attendance key is built from AttendanceList's log
            // name, so it follows whatever that name returns.
            editor.remove("Service_Appointments Meta_New");
            editor.remove("Service_Resources Meta_New");
            editor.remove("Notifications Meta_New");
            editor.remove("Service_Line_Items Meta_New");
            editor.remove("Part_Line_Items Meta_New");
            editor.remove("Work_Orders Meta_New");
            editor.remove("Follow_Up_Work_Orders Meta_New");
            editor.remove("Follow_Up_Estimates Meta_New");
            editor.remove("Appointments_X_Services Meta_New");
            editor.remove("Trips Meta_New");
            editor.remove("User_Locations Meta_New");
            editor.remove("Time_Off Meta_New");
            editor.remove(AttendanceList.Companion.getLogName() + " Meta_New");
            editor.remove("Contacts Meta_New");
            editor.remove("Accounts Meta_New");
            editor.remove("Service_Reports Meta_New");
            editor.remove("Skill_Line_Items Meta_New");
            editor.remove("Estimates Meta_New");
            editor.remove("Requests Meta_New");
            editor.remove("Addresses Meta_New");
            editor.remove("Service_Appointment_X_Service_Resources Meta_New");
            editor.remove("Crews Meta_New");
            editor.remove("Crew_X_Service_Resources Meta_New");
            editor.remove("Equipments Meta_New");
            editor.remove("Tasks Meta_New");
            editor.remove("Reminders Meta_New");
            editor.remove("Assets Meta_New");
            editor.remove("Time_Sheets Meta_New");
            editor.remove("Invoices Meta_New");
            editor.remove("Territories Meta_New");
            editor.remove("Service_Tasks_Line_Items Meta_New");
            editor.remove("Service_Resource_X_Territory Meta_New");
            editor.remove("Job_Sheets Meta_New");

            // Tax and currency data. Removing ORG_CURRENCIES sends formatCurrency to its
            // two-decimal fallback until the data is stored again.
            editor.remove("taxes");
            editor.remove("tax_exemptions");
            editor.remove("gst_treatments");
            editor.remove("tax_treatments");
            editor.remove("gcccountries");
            editor.remove("emirateCountries");
            editor.remove("Tax_Treatment_Code");
            editor.remove("tax_treatments_from_invoice");
            editor.remove("currencies");
            editor.remove("ORG_CURRENCIES");
            editor.apply();
            // Local records are cleared only when the callback reports false, meaning nothing is
            // waiting to sync, so unsent changes stay in place. In offline mode a remote refresh
            // is then scheduled. The error callback does nothing, so on error the local data
            // stays.
            LocalDataSourceImpl.INSTANCE.checkPendingSyncAsync(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean pendingCount) {
                    if(!pendingCount) {
                        LocalDataSourceImpl.INSTANCE.clearAll();
                        if(Pref.isOfflineMode()) {
                            Remote.INSTANCE.scheduleRefresh();
                        }
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {

                }
            });}
        catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }
    /**
     * Sorts the given list in place and returns that same list, ordered by the integer Sequence.
     * Records whose Sequence is missing or "null" compare as equal to everything.
     */
    public static ArrayList<Record> sortRecordsBySequence(ArrayList<Record> records) {
        Collections.sort(records, (a, b) -> {
            String sequenceA = getRecordString(a,"Sequence", "");
            String sequenceB = getRecordString(b,"Sequence", "");
            if (!sequenceA.isEmpty() && !sequenceB.isEmpty()) {
                return Integer.valueOf(sequenceA).compareTo(Integer.valueOf(sequenceB));
            }
            return 0;
        });
        return records;
    }

    /**
     * Copies every key of record into formData and flattens lookup objects. An object with
     * non-empty childFields becomes those child fields plus the lookup "id", unless the id is "0".
     * An object with only an "id" becomes that id string, and an id of "0" leaves the key out. Any
     * other object is copied as it is. For example, {"Contact": {"id": "42", "name": "A"}} puts
     * "Contact": "42". A failing key is logged and skipped, and formData is changed in place and
     * also returned.
     */
    public static JSONObject copyRecordToFormData(JSONObject record, JSONObject formData) {
        try {
            if (record != null && record.length() > 0) {
                if(record.names() != null) {
                    int len = record.length();
                    for (int i = 0; i < len; i++) {
                        try {
                            String keyItem = record.names().getString(i);
                            Object valueItem = record.get(keyItem);
                            if (valueItem instanceof JSONObject) {
                                JSONObject lookUpData = new JSONObject(valueItem.toString());
                                if (lookUpData.optJSONObject("childFields") != null && lookUpData.getJSONObject("childFields").length() > 0) {
                                    JSONObject childFields = new JSONObject(getStringField(lookUpData,"childFields", "{}"));
                                    String lookUpId  = DataFormatter.getStringField(lookUpData,"id", "0");
                                    if(!lookUpId.equals("0")) {
                                        childFields.put("id", lookUpId);
                                    }
                                    formData.put(keyItem, childFields);
                                } else if (lookUpData.has("id")) {
                                    String id = lookUpData.getString("id");
                                    if(!id.equals("0")) {
                                        formData.put(keyItem, id);
                                    }
                                } else {
                                    formData.put(keyItem, lookUpData);
                                }
                            } else {
                                formData.put(keyItem, valueItem);
                            }
                        } catch (java.lang.Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }
                    }
                }
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return formData;
    }
    /**
     * Keeps only the JSON objects whose sequence_number exists and is not -1, and returns them in
     * ascending order, with stable ties. A non-object entry is null, so optInt throws before
     * sorting. The whole result is then the empty array, not a partial list.
     */
    public static JSONArray sortSectionsBySequence(JSONArray finalSection){
        JSONArray roundedFinalSection = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < finalSection.length(); i++) {
                JSONObject section = finalSection.optJSONObject(i);
                if (section.optInt("sequence_number", -1) != -1) list.add(section);
            }

            Collections.sort(list, (a, b) -> Integer.compare(a.optInt("sequence_number", -1), b.optInt("sequence_number", -1)));

            for (JSONObject json : list) {
                if (json != null) roundedFinalSection.put(json);
            }
        } catch (java.lang.Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return roundedFinalSection;
    }

    /**
     * NumberFormat.getInstance keeps at most three fraction digits by default. So 1234.56789 under
     * an English locale prints "1,234.568". If the locale lookup throws, the plain Java text such
     * as "1234.56789" is used instead.
     */
    public static String formatDecimal(double digit) {
        String decimalNumber;

        try {
            decimalNumber = NumberFormat.getInstance(FSM.instance.getResources().getConfiguration().locale).format(digit);
        } catch (java.lang.Exception exception) {
            decimalNumber = String.valueOf(digit);
        }
        return decimalNumber;
    }

    /**
     * Capitalises each whitespace-separated word, lowercases its remaining letters, and joins the
     * words with no separator: "hello WORLD" becomes "HelloWorld". Empty or blank input splits
     * into one empty word, so substring(0, 1) throws, and nothing here catches it. A null input
     * also throws.
     */
    public static String toTitleCase(String stringValue) {
        Stream<String> stringStream = Arrays.stream(stringValue.trim().split("\\s+"))
                .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase());

        String titleCase = stringStream.collect(Collectors.joining());
        return titleCase;
    }

    /**
     * Groups digits by the app locale, so 1234567 becomes "1,234,567" in English. If the locale
     * lookup fails, it falls back to String.valueOf.
     */
    public static String formatInteger(int digit) {
        String decimalNumber;

        try {
            decimalNumber = NumberFormat.getInstance(FSM.instance.getResources().getConfiguration().locale).format(digit);
        } catch (java.lang.Exception exception) {
            decimalNumber = String.valueOf(digit);
        }
        return decimalNumber;
    }
    /**
     * Lowercases the whole string and then uppercases each character that follows a space
     * character or starts the text. Original spacing is kept: "mY  sERVICE" becomes "My  Service".
     * Character.isSpaceChar does not count tabs or newlines, so a word after a tab keeps its
     * lowercase first letter. Null or empty input is returned as it is.
     */
    public static String capitalizeWords(String inputValue){
        if( inputValue != null && !inputValue.isEmpty()) {
            StringBuilder outString = new StringBuilder();
            boolean wasWhiteSpace = true;
            char[] array = inputValue.toLowerCase().toCharArray();
            for (char c : array) {
                if (Character.isSpaceChar(c)) {
                    wasWhiteSpace = true;
                    outString.append(c);
                } else {
                    if (wasWhiteSpace) {
                        wasWhiteSpace = false;
                        outString.append(Character.toUpperCase(c));
                    } else {
                        outString.append(c);
                    }
                }
            }
            return outString.toString();
        }
        return inputValue;
    }
    /**
     * Groups digits like formatInteger, but for long values. The duration formatters use it for
     * each day, hour and minute count.
     */
    public static String formatLong(long digit) {
        String decimalNumber;
        try {
            decimalNumber = NumberFormat.getInstance(FSM.instance.getResources().getConfiguration().locale).format(digit);
        } catch (java.lang.Exception exception) {
            decimalNumber = String.valueOf(digit);
        }
        return decimalNumber;
    }
    /**
     * Returns an object whose "code" holds either an error code or a ready-to-show message,
     * depending on the branch, plus an optional "data". Callers have to test "code" against the
     * known codes before treating it as text. The code comes from the top level when the payload
     * has "details" or "code", or from the first element of a "data" array. errorArray then points
     * at the object that holds the message and details.
     */
    public static JSONObject parseServerError(JSONObject errorJson,String module){
        JSONObject errorArray;
        JSONObject parsedMsg = new JSONObject();
        try{
            JSONObject jsonData = new JSONObject();
            errorArray = errorJson;
            String code = "";
            if(errorJson.has("details")){
                code = errorJson.getString("code");
            }else if(errorJson.has("data")){
                errorArray = errorJson.getJSONArray("data").getJSONObject(0);
                code = errorArray.getString("code");
            }else if(errorJson.has("code")) {
                code = errorJson.getString("code");
            } else {
                errorArray = jsonData;
            }

            switch (code) {
                // With details, the raw code and details object go to the caller. Without them,
                // only the server message is returned, under "code".
                case "LINEITEMS_IN_USE":
                    if (errorArray.has("details")) {
                        JSONObject details = errorArray.getJSONObject("details");
                        parsedMsg.put("code",code);
                        parsedMsg.put("data", details);
                    } else {
                        parsedMsg.put("code", errorArray.getString("message"));
                    }
                    break;

                    // "feature" in details passes the details through. "limit" alone has the
                    // current module written into details as "feature" first, which changes the
                    // caller's errorJson. Otherwise the server message is used.
                    case "LIMIT_EXCEEDED" : {
                    if (errorArray.has("details")) {
                        JSONObject details = errorArray.getJSONObject("details");
                        if (details.has("feature")) {
                            parsedMsg.put("code", "LIMIT_EXCEEDED");
                            parsedMsg.put("data", errorArray.getJSONObject("details"));
                        }else if (details.has("limit")) {
                            parsedMsg.put("code", "LIMIT_EXCEEDED");
                            details = errorArray.getJSONObject("details");
                            details.put("feature", module);
                            parsedMsg.put("data", details);
                        } else {
                            parsedMsg.put("code", errorArray.getString("message"));
                        }
                    }else {
                        parsedMsg.put("code", errorArray.getString("message"));

                    }
                    break;

                }
                // Ignores the payload and builds a localised cannot-delete message from the
                // service line item name and the service appointment name.
                case "MIN_SERVICE_LINE_ITEM_FAILED"  : {
                        parsedMsg.put("code", String.format(StringUtils.getStringValue(FSM.instance,R.string.common_info_cannot_delete_record), ModulesSingleton.getModuleName("Service_Line_Items",false),ModulesSingleton.getModuleName("Service_Appointments",true)));
                    break;

                }


                // Names the duplicated field by its label in the current module when details carry
                // an api_name. Otherwise the server message is used, or an empty code when there
                // is none.
                case "DUPLICATE_DATA": {
                    String dupCode = "";
                    if (errorArray.has("details")) {
                        JSONObject details = errorArray.getJSONObject("details");
                        if (details.has("api_name")) {
                            String fieldName = FieldsSingleton.getFieldLabel(module, details.getString("api_name"));
                            dupCode = String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_duplicate_value), fieldName);
                        }
                    }
                    if (dupCode.isEmpty() && errorArray.has("message")) {
                        parsedMsg.put("code", errorArray.getString("message"));
                    } else {
                        parsedMsg.put("code", dupCode);
                    }
                    break;
                }
                case "INTERNAL_ERROR":
                    if(errorArray.has("message")){
                        parsedMsg.put("code",errorArray.getString("message"));
                    } else {
                        parsedMsg.put("code","");
                    }
                    break;
                // The raw code is kept so callers can recognise it, and the server message is
                // moved into "data" (optString gives "" when it is missing).
                case "INVALID_TAX" :
                    parsedMsg.put("code",code);
                    parsedMsg.put("data",errorArray.optString("message"));
                    break;
                case "NO_PERMISSION" :
                    parsedMsg.put("code",StringUtils.getStringValue(FSM.instance,R.string.common_info_no_permission_contact_admin));
                    break;
                case "DUPLICATE_RECORD" :
                    parsedMsg.put("code",code);
                    parsedMsg.put("data",errorArray.getString("message"));
                    break;
                // The whole error object is passed in "data" for the caller to read.
                case "STORAGE_EXHAUSTED" :
                    parsedMsg.put("code",code);
                    parsedMsg.put("data",errorArray);
                    break;
                // Only a details object with "linkTo" keeps the code and details. Every other
                // shape falls back to the server message.
                case "ADDRESS_LIMIT_EXCEEDED" : {
                    if (errorArray.has("details")) {
                        JSONObject details = errorArray.getJSONObject("details");

                        if (details.has("linkTo")) {
                            parsedMsg.put("code", "ADDRESS_LIMIT_EXCEEDED");
                            parsedMsg.put("data", errorArray.getJSONObject("details"));
                        } else {
                            parsedMsg.put("code", errorArray.getString("message"));
                        }
                    }else {
                        parsedMsg.put("code", errorArray.getString("message"));
                    }
                    break;

                }
                // Nested errors recurse: when details name a module, or contain the current
                // module, that hold an array, its first element is parsed again under that module
                // name. The nested result replaces parsedMsg. The other detail shapes become
                // localised field messages. A bare "invalid data" message, in any case, is
                // suppressed, which leaves an empty result.
                case "INVALID_DATA" : {

                    if (errorArray.has("details")) {
                        JSONObject details = errorArray.getJSONObject("details");

                        if (details.has("module")) {
                            String moduleName = details.getString("module");

                            JSONArray innerArray = details.optJSONArray(moduleName);

                            if (innerArray != null) {
                                JSONObject innerObj = innerArray.getJSONObject(0);

                                parsedMsg = parseServerError(innerObj, moduleName);
                            } else if (details.has("expected_data_type")) {
                                String fieldName = details.getString("field_label");
                                parsedMsg.put("code", String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_enter_valid), fieldName));
                            } else {
                                String msg = errorArray.getString("message");
                                if (!msg.equalsIgnoreCase("invalid data")) {
                                    parsedMsg.put("code", msg);
                                }
                            }

                        } else if (details.has(module)) {
                            JSONArray innerArray = details.optJSONArray(module);

                            if (innerArray != null) {
                                JSONObject innerObj = innerArray.getJSONObject(0);

                                parsedMsg = parseServerError(innerObj, module);
                            }
                            else {
                                String msg = errorArray.getString("message");
                                if (!msg.equalsIgnoreCase("invalid data")) {
                                    parsedMsg.put("code", msg);
                                }
                            }
                        } else if (details.has("expected_data_type")) {
                            String fieldName = details.getString("field_label");
                            parsedMsg.put("code", String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_enter_valid), fieldName));
                        } else if (details.has("maximum_length")) {
                            String fieldName = details.getString("field_label");
                            String maximum_length = details.getString("maximum_length");
                            parsedMsg.put("code", String.format(StringUtils.getStringValue(FSM.instance, R.string.form_info_field_exceeds_length), fieldName, maximum_length));
                        }else if (details.has("invalid_data")) {
                            parsedMsg.put("code",code);
                            parsedMsg.put("data",errorArray);
                        } else if (details.has("maximum_size")) {
                            String fieldName = FieldsSingleton.getFieldLabel(module,details.getString("api_name"));
                            String maximum_length = details.getString("maximum_size");
                            parsedMsg.put("code", StringUtils.getStringValue(FSM.instance, R.string.form_info_field_exceeds_max_file_size, fieldName, maximum_length));
                        } else {
                            if (errorArray.has("message")) {
                                String msg = errorArray.getString("message");
                                if (!msg.equalsIgnoreCase("invalid data")) {
                                    parsedMsg.put("code", msg);
                                }
                            }
                        }
                    } else {
                        parsedMsg.put("code", errorArray.getString("message"));
                    }
                    break;
                }
                case "MANDATORY_NOT_FOUND":{
                    parsedMsg.put("code",StringUtils.getStringValue(FSM.instance,R.string.form_info_mandatory_missing));
                    break;
                }
                default:{
                    if(errorArray.has("message")) {
                        parsedMsg.put("code",errorArray.getString("message"));
                    }
                    break;
                }

            }
        } catch (java.lang.Exception exc){
            ZennonixTracker.logThrowable(exc);
        }
        return parsedMsg;
    }

    /**
     * Returns the same array instance with no copy or change.
     */
    public static JSONArray identityArray(JSONArray array) {
        return array;
    }

    /**
     * A null input gives an empty SpannableString instead of reaching Html.fromHtml. Legacy mode
     * separates block-level elements with blank lines. The two-argument fromHtml needs API level
     * 24 or higher.
     */
    public static Spanned toSpanned(String htmlString) {
        Spanned spanText;
        if(htmlString==null) return new SpannableString("");
        spanText = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        return spanText;
    }

    /**
     * Returns plain SQL text, not a SimpleSQLiteQuery, selecting the owner's time-off entries that
     * touch the window. An entry matches when its start lies inside the window, its end lies
     * inside it, or it spans the whole window. BETWEEN includes both ends, so an entry ending
     * exactly at s1StartTime matches. The times are compared as text, and owner_id is inserted
     * without quotes.
     */
    public static String buildTimeOffQuery(String s1StartTime, String s1EndTime, String owner_id) {
        StringBuilder query = new StringBuilder();
        query.append("select Start_Date_Time, End_Date_Time, Name,Owner, Reason, Description, Time_Off_Type from Time_Off")
                .append(" where (((Start_Date_Time between '").append(s1StartTime)
                .append("' and '").append(s1EndTime)
                .append("') or (End_Date_Time between '").append(s1StartTime)
                .append("' and  '").append(s1EndTime)
                .append("')) or (Start_Date_Time <= '").append(s1StartTime)
                .append("' and End_Date_Time >= '").append(s1EndTime)
                .append("')) and Owner = ").append(owner_id);

        return query.toString();

    }

    /**
     * Follows the same joining rules as formatServiceAddress, applied to the Billing_* fields.
     */
    public static String formatBillingAddress(JSONObject wo, String defaultValue,boolean isNameIncluded) {
        String billingAddress = defaultValue;
        try {
            StringBuilder builder = new StringBuilder();
            String[] addressFields = new String[]{"Billing_Address_Name", "Billing_Street_1", "Billing_Street_2", "Billing_City", "Billing_State", "Billing_Country", "Billing_Zip_Code"};
            for (String api_name : addressFields) {
                String fieldValue = getStringField(wo,api_name, "");
                if (! isNameIncluded && api_name.equals("Billing_Address_Name")) {
                    continue;
                }
                if (!fieldValue.isEmpty()) {
                    builder.append(fieldValue).append(", ");
                }
            }
            if (builder.length() > 0) {
                billingAddress = builder.substring(0, builder.length() - 2).toString();
            }
        } catch (java.lang.Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return billingAddress;
    }

    /**
     * Takes a count of minutes and ignores its sign. 125 gives "2 hrs 5 mins", 60 gives "1 hr", 45
     * gives "45 mins" and 0 gives "0 mins", using the localised labels. Only the hour label
     * changes between singular and plural; the minute label is always plural. Minutes are left out
     * when there is at least one hour and no leftover minutes.
     */
    public static String formatDurationMinutes(int different) {
        Logger.LogEntry le = log.forMethod("getDuration(int different)");
        le.info("different: "+ different);
        if (different < 0)
            different = -different;
        long hours = different/60;
        long minutes = different%60;
        String time = "";
        if(hours >0){
            time+=  formatLong(hours)+ " " + ((hours ==1)? StringUtils.getStringValue(FSM.instance, R.string.common_text_hr): StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs));
            if(minutes > 0) {
                time+= " " + formatLong(minutes)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_text_mins);
            }
        }else{
            time +=  formatLong(minutes)+" "+ StringUtils.getStringValue(FSM.instance, R.string.common_text_mins);
        }
        le.info("time: "+time);
        return time;
    }
    /**
     * Shows only the largest non-zero unit and adds "+" when a smaller unit is left over. For
     * example, 90061000 ms is 1 day, 1 hour and 1 minute, which gives "1+ day". 5400000 ms gives
     * "1+ hr". Leftover seconds never add "+": 3630000 ms is 1 hour and 30 seconds, which gives "1
     * hr".
     */
    public static String formatMillisDifference(long differenceMillis) {
        long differenceSeconds = Math.abs(differenceMillis) / 1000; // Work in seconds

        long days = differenceSeconds / (60 * 60 * 24);  // Calculate days
        long daysInSeconds = days * 24 * 60 * 60;
        long differenceAfterDays = differenceSeconds - daysInSeconds; // Remaining time after days

        long hours = differenceAfterDays / (60 * 60);    // Calculate hours
        long hoursInSeconds = hours * 60 * 60;
        long differenceAfterHours = differenceAfterDays - hoursInSeconds; // Remaining time after hours

        long minutes = differenceAfterHours / 60;           // Calculate minutes

        StringBuilder tempStringBuilder = new StringBuilder();
        if (days > 0) {
            tempStringBuilder.append(formatLong(days));
            if (hours > 0 || minutes > 0)
                tempStringBuilder.append("+");
           tempStringBuilder.append(" ").append(days == 1 ? FSM.instance.getString(R.string.common_text_day) : FSM.instance.getString(R.string.common_text_days));
            return tempStringBuilder.toString();
        }
        if (hours > 0) {
            tempStringBuilder.append(formatLong(hours));
            if (minutes > 0)
                tempStringBuilder.append("+");
           tempStringBuilder.append(" ").append(hours == 1 ?  FSM.instance.getString(R.string.common_text_hr) : FSM.instance.getString(R.string.common_text_hrs));
            return tempStringBuilder.toString();
        }
        // Reaching this line means days and hours are both zero, so the minute count is always
        // appended, even 0. Anything under 60000 ms gives "0 mins".
        if (minutes > 0 || (days==0 && hours==0)) {
            tempStringBuilder.append(formatLong(minutes));
            tempStringBuilder.append(" ").append(FSM.instance.getString(R.string.common_text_mins));
        }


        return tempStringBuilder.toString();
    }

    /**
     * The old timesheet screen shows the stored "hours" text as it is. Otherwise "unit" is read as
     * seconds and passed to formatDurationFromUnits. A missing or non-numeric unit throws in
     * parseLong, and the method returns "".
     */
    public static String getDurationText(JSONObject object,boolean isOldTimeSheetScreen) {
        try {
            Logger.LogEntry le = log.forMethod("getDuration(JSONObject durationJson, boolean newFormat)");
            le.info("durationJson: "+object);
            le.info("newFormat: "+isOldTimeSheetScreen);
            if(isOldTimeSheetScreen) {
             return getStringField(object, "hours", "");
            } else {
                long timeSeconds = Long.parseLong(getStringField(object, "unit", ""));
                return formatDurationFromUnits(timeSeconds);
            }
        } catch (java.lang.Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
        return "";
    }

    /**
     * Splits a count of seconds into days, hours and minutes. The % 24 and % 60 change nothing for
     * non-negative input, because the larger units were already subtracted. For example, 93784
     * gives 1, 2 and 3, printed with raw digits as "1 day 2 hr 3 mins " with a trailing space. The
     * day and hour labels stay singular and the minute label stays plural. Negative input
     * truncates toward zero and prints negative parts: -3700 gives "-1 hr -1 mins ".
     */
    public static String formatDurationFromUnits(long mainDiff) {
        Logger.LogEntry le = log.forMethod("getDurationByUnit(long mainDiff)");
        le.info("mainDiff: "+mainDiff);
        StringBuilder diffString = new StringBuilder();
        try {
            long diffDays = mainDiff / 86400L;  //in seconds

            mainDiff = mainDiff - (diffDays * 86400L);

            long diffHours = mainDiff / 3600L % 24;

            mainDiff = mainDiff - (diffHours * 3600L);

            long diffMinutes = mainDiff / 60L % 60;

            String diffDaysText = StringUtils.getStringValue(FSM.instance, R.string.common_text_day);
            String diffHoursText = StringUtils.getStringValue(FSM.instance, R.string.common_text_hr);
            String diffMinutesText = StringUtils.getStringValue(FSM.instance, R.string.common_text_mins);

            if (diffDays != 0) {
                diffString.append(diffDays).append(" ").append(diffDaysText).append(" ");
            }
            if (diffHours != 0) {
                diffString.append(diffHours).append(" ").append(diffHoursText).append(" ");
            }
            if (diffMinutes != 0) {
                diffString.append(diffMinutes).append(" ").append(diffMinutesText).append(" ");
            }
            le.info("diffString : "+diffString);
        } catch (java.lang.Exception e) {
            ZennonixTracker.logThrowable(e);
            le.logException(e);
        }
        return diffString.toString();
    }

    /**
     * Reads the duration field from a Record or a JSONObject. Plain text is taken as whole
     * minutes: "90" returns 5400. Text that contains "formattedString" is parsed as JSON, and its
     * "seconds" is returned. With no duration text, the gap between the start and end fields is
     * used instead. Any failure returns 0, including a decimal such as "1.5", a bad JSON value or
     * a start time that cannot be parsed.
     */
    public static long getDurationSeconds(Object timesheet, String durationFieldPref, String module) {
        try {
            String durationStr = "";
            if(timesheet instanceof Record) {
                durationStr = getRecordString((Record) timesheet, durationFieldPref, "");
            } else if(timesheet instanceof JSONObject) {
                durationStr = getStringField((JSONObject)timesheet, durationFieldPref, "");
            }
           if ( !durationStr.isEmpty() && !durationStr.contains("formattedString")) {
               long durationInMins = Integer.parseInt(durationStr);
                return (durationInMins * 60);
           } else if(!durationStr.isEmpty()) {
               JSONObject durationJSON = new JSONObject(durationStr);
                return durationJSON.optInt("seconds",0);
           } else {
               String startTimeStr = "";
               String endTimeStr = "";
               // The start and end field names depend on the module. For a Record, only "Trips"
               // changes them, compared case-sensitively. For a JSONObject, "Trips" and
               // "Attendance" change them, ignoring case. Any other object type leaves both
               // strings empty.
               if(timesheet instanceof Record) {
                    startTimeStr = getRecordString((Record) timesheet, module.equals("Trips") ? "Start_Time" : "Start_Date_Time", "");
                    endTimeStr = getRecordString((Record) timesheet, module.equals("Trips") ? "End_Time" : "End_Date_Time", "");
                } else if(timesheet instanceof JSONObject) {
                   if(module.equalsIgnoreCase("Trips")) {
                       startTimeStr = getStringField((JSONObject)timesheet,"Start_Time", "");
                       endTimeStr = getStringField((JSONObject)timesheet,"End_Time", "");
                   } else if(module.equalsIgnoreCase("Attendance")) {
                       startTimeStr = getStringField((JSONObject)timesheet,"First_Check_In", "");
                       endTimeStr = getStringField((JSONObject)timesheet,"Last_Check_Out", "");
                   } else {
                       startTimeStr = getStringField((JSONObject)timesheet,  "Start_Date_Time", "");
                       endTimeStr = getStringField((JSONObject)timesheet,  "End_Date_Time", "");
                   }
                }
                Date startDate = DateUtils.parseServerDateTime(startTimeStr);
               // A missing end is taken as the current time, so an entry still running counts up
               // to now.
               Date endDate = (!endTimeStr.isEmpty()) ? DateUtils.parseServerDateTime(endTimeStr) : new Date();
                long different = Math.abs(startDate.getTime() - (endDate).getTime());
                return TimeUnit.MILLISECONDS.toSeconds(different);
            }
        } catch (java.lang.Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
        return 0;
    }

    /**
     * Uses the same unit choice as formatMillisDifference, but returns the number and the suffix
     * separately. For example, 5400000 ms gives "1" and "+ hr" with the localised label. The
     * minutes suffix has no leading space, unlike the day and hour suffixes. Anything under a
     * minute gives "0" and the minutes label.
     */
    public static DurationResult formatDurationParts(long differenceMillis) {
        long differenceSeconds = Math.abs(differenceMillis) / 1000; // Work in seconds

        long days = differenceSeconds / (60 * 60 * 24);  // Calculate days
        long daysInSeconds = days * 24 * 60 * 60;
        long differenceAfterDays = differenceSeconds - daysInSeconds; // Remaining time after days

        long hours = differenceAfterDays / (60 * 60);    // Calculate hours
        long hoursInSeconds = hours * 60 * 60;
        long differenceAfterHours = differenceAfterDays - hoursInSeconds; // Remaining time after hours

        long minutes = differenceAfterHours / 60;           // Calculate minutes

        StringBuilder mainDurationStringBuilder = new StringBuilder();
        StringBuilder postfixDurationStringBuilder = new StringBuilder();
        if (days > 0) {
            mainDurationStringBuilder.append(formatLong(days));
            if (hours > 0 || minutes > 0)
                postfixDurationStringBuilder.append("+");
           postfixDurationStringBuilder.append(" ").append(days == 1 ? FSM.instance.getString(R.string.common_text_day) : FSM.instance.getString(R.string.common_text_days));
        } else if (hours > 0) {
            mainDurationStringBuilder.append(formatLong(hours));
            if (minutes > 0)
                postfixDurationStringBuilder.append("+");
           postfixDurationStringBuilder.append(" ").append(hours == 1 ?  FSM.instance.getString(R.string.common_text_hr) : FSM.instance.getString(R.string.common_text_hrs));
        } else if (minutes > 0 || (days==0 && hours==0)) {
            mainDurationStringBuilder.append(formatLong(minutes));
            postfixDurationStringBuilder.append(FSM.instance.getString(R.string.common_text_mins));
        }
        return new DurationResult(mainDurationStringBuilder.toString(), postfixDurationStringBuilder.toString());
    }

    /**
     * Returns the stored object itself, not its text, so numbers and nested objects keep their
     * type. Empty values and "null" in any case give defaultValue. Unlike getStringField, a null
     * record is not checked, and has() throws before the try.
     */
    public static Object getNonNullValue(JSONObject record, String apiName, Object defaultValue) {
        if (record.has(apiName)) {
            try {
                Object value = record.get(apiName);
                if (!value.toString().equalsIgnoreCase("null") && !value.toString().isEmpty()) {
                    return value;
                }
            } catch (java.lang.Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }
        }
        return defaultValue;
    }

    /**
     * The Record counterpart of getNonNullValue: a missing key, a null value, an empty value or
     * "null" in any case give defautValue. A null record throws before the try.
     */
    public static Object getRecordValueOr(Record record, String apiName, Object defautValue) {
        if (record.hasValue(apiName)) {
            try {
                Object value = record.getValue(apiName);
                if (value==null || value.toString().equalsIgnoreCase("null") || value.toString().isEmpty()) {
                    return defautValue;
                }else return value;
            } catch (java.lang.Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }
        }
         return defautValue;
    }
    /**
     * Walks every section and field of the Contacts read layout, or of the Company layout for any
     * other moduleName. For each field whose fsm_data_type matches, its non-empty value in
     * accPrefDetail is recorded. Phone, Mobile and Email use fixed localised labels, and other
     * fields use their fsm_field_label. The map keeps layout order, and a repeated label keeps its
     * first position but takes the later value. Missing layout data gives an empty map, while a
     * layout that throws gives null.
     */
    public static LinkedHashMap<String, String> getContactDetails(JSONObject accPrefDetail,String moduleName, String fsm_data_type){
        LinkedHashMap<String, String> mAddressMapField = null;
        try {
            String data ;
            mAddressMapField = new LinkedHashMap<>();
            if(moduleName.equalsIgnoreCase("Contacts")) {
                data = PermissionUtils.getSyncData("Contact Read layout pattern_New");
            }else {
                data = PermissionUtils.getSyncData("Company Read layout pattern_New");
            }
            if (!data.isEmpty()) {
                JSONObject layoutPattern = new JSONObject(data);
                JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONArray fields = sections.getJSONObject(i).getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (fsm_data_type.equalsIgnoreCase(field.optString("fsm_data_type"))) {
                            String addressValue = DataFormatter.getStringField(accPrefDetail, field.optString("api_name"), "");
                            if (!addressValue.isEmpty()){
                                if(field.optString("api_name").equalsIgnoreCase("Phone")) {
                                    mAddressMapField.put(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone), addressValue);
                                }else if(field.optString("api_name").equalsIgnoreCase("Mobile")){
                                    mAddressMapField.put( StringUtils.getStringValue(FSM.instance,R.string.common_text_mobile), addressValue);
                                }else if(field.optString("api_name").equalsIgnoreCase("Email")) {
                                    mAddressMapField.put( StringUtils.getStringValue(FSM.instance,R.string.common_action_email), addressValue);
                                }else{
                                    mAddressMapField.put( field.optString("fsm_field_label"), addressValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (java.lang.Exception e){
            ZennonixTracker.logThrowable(e);
            return null;
        }
        return mAddressMapField;
    }

    // getRelatedListLabel and formatNumberLocalized under the names the detail screens call them by.
    public static String getLabel(String relatedList, String relatedListPrefKey) {
        return getRelatedListLabel(relatedList, relatedListPrefKey);
    }

    public static String getDisplayLabel(String relatedList, String relatedListPrefKey) {
        return getRelatedListLabel(relatedList, relatedListPrefKey);
    }

    /**
     * The double is boxed to Double to match formatNumberLocalized's parameter.
     */
    public static String formatNumber(double number, int noOfDecimalPlaces) {
        return formatNumberLocalized(number, noOfDecimalPlaces);
    }

    /** sortChildrenByParent under the name the work order screen calls it by. */
    public static JSONArray sortChildrenByParentList(JSONArray childArr, String childFieldPath, JSONArray parentArr) {
        return sortChildrenByParent(childArr, childFieldPath, parentArr);
    }

    /** A related-list configuration as its tabs show it: sortSectionsBySequence (hidden lists dropped, in sequence order). */
    public static JSONArray sortGarroTor(JSONArray relatedLists) {
        return sortSectionsBySequence(relatedLists);
    }

    /**
     * Returns the same result as sortGarroTor: entries without a usable sequence_number are
     * dropped, and the rest come back in ascending order.
     */
    public static JSONArray sanitizeArray(JSONArray relatedLists) {
        return sortSectionsBySequence(relatedLists);
    }

    /** findTabIndex under the name the asset screen calls it by. */
    public static int indexOfTab(ArrayList<Fragment> fragments, String currentTab) {
        return findTabIndex(fragments, currentTab);
    }

    /**
     * Sorts by the integer value of field, with no module filter.
     */
    public static JSONArray sortRecords(JSONArray records, String field) {
        return sortRecordsByField(records, field);
    }

    /**
     * Unlike JSONObject.optString, this treats an empty value or the text "null" as absent and
     * returns defaultValue.
     */
    public static String optString(JSONObject record, String apiName, String defaultValue) {
        return getStringField(record, apiName, defaultValue);
    }

    /** A synced user's profile photo (FileUtils.getProfileImageInfoPath); null when none is stored. */
    public static android.graphics.drawable.Drawable getUserImage(String userId) {
        try {
            java.io.File file = new java.io.File(FileUtils.getProfileImageInfoPath(userId));
            // An empty profile path yields new File(""), whose exists() is false, so the method
            // returns null without decoding. Unlike the avatar helpers, the image is returned as
            // it is, with no rounding.
            if (file.exists()) {
                return android.graphics.drawable.Drawable.createFromPath(file.getPath());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }
}
