/*
 * Answers the app's permission questions from JSON cached in Pref, and drives the Android
 * runtime-permission prompts. storeSyncDataWithTime saves server metadata as an envelope, and
 * getSyncData unwraps its Sync_Data string. The module checks scan the array under
 * Modules_Meta_New by api_name. The tab, transition-enabled and user checks parse TAB_PERMISSIONS
 * directly. Record-level checks read one record's permission map or its "$permissions" object,
 * while runtime checks map integer request codes to one manifest permission each, shown in an
 * explanatory dialog before the system request or the settings screen. Many methods catch, log and
 * return a fixed default, usually false.
 */
package app.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.core.app.ActivityCompat;
import app.analytics3.ZennonixTracker;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import app.imageupload.ActivityHelper;
import app.notes.DateUtils;
import app.notes.JsonUtils;
import app.notes.Note;
import app.notes.NoteAttachment;
import app.notes.Pref;
import app.notes.Record;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.util.AesUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and nested callback interfaces and has no fields, so every answer is
 * recomputed from Pref on each call.
 */
public class PermissionUtils {

    /**
     * Looks up module in the JSON array stored under PROFILE_OTHER_PERMISSIONS and returns the
     * "enabled" flag of the first entry whose api_name matches exactly and has that key. A
     * matching entry without "enabled" is passed over and the scan continues. For example,
     * [{"api_name":"Trips","enabled":true}] gives true for "Trips" and false for "trips". An entry
     * with no api_name ends the scan through the catch, which gives false.
     */
    public static Boolean isProfileModuleEnabled(String module){
        try {

            boolean isCreatable = false;

            String tabPermissionsString = Pref.getString("PROFILE_OTHER_PERMISSIONS","");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONArray permsJsonArray = new JSONArray(tabPermissionsString);

                for (int i=0;i<permsJsonArray.length();i++){

                    JSONObject moduleJson = permsJsonArray.getJSONObject(i);

                    String apiName = moduleJson.getString("api_name");

                    if(apiName.equals(module) && moduleJson.has("enabled")){

                        isCreatable = moduleJson.getBoolean("enabled");
                        break;

                    }

                }

            }

            return isCreatable;

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * A missing "$inactive" key reads as false through optBoolean, so a record without it counts
     * as active. Only a null object or an "$inactive" of true (boolean or the string "true") gives
     * false.
     */
    public static Boolean isRecordActive(JSONObject jsonObject){
        try {

            boolean isActive = false;

            if(jsonObject!=null){

                isActive = !jsonObject.optBoolean("$inactive");

            }

            return isActive;

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Stores syncData with no Cached_Time field; the envelope is built by storeSyncDataWithTime.
     */
    public static void storeSyncData(String keyName,String syncData,Boolean forAdd){

        storeSyncDataWithTime(keyName,syncData,forAdd,null);

    }

    /**
     * Wraps syncData in a JSON envelope and saves it under keyName, replacing whatever was stored
     * there; getSyncData later returns only the Sync_Data member. The timestamp comes from the
     * user's calendar, formatted with its offset. Modified_Time is always set, while Created_Time
     * is written only when forAdd is true. A fresh object is built on each call, so a later call
     * with forAdd false stores an envelope with no Created_Time.
     */
    public static void storeSyncDataWithTime(String keyName,String syncData,Boolean forAdd,String cachedtime){

        try {

            JSONObject jsonObject = new JSONObject();

            String currentTimeStamp = DateUtils.formatDateTimeWithOffset(DateUtils.getUserCalendar().getTime());

            // forAdd is unboxed here, so a null Boolean throws; the exception is logged and
            // nothing is stored.
            if(forAdd){
                jsonObject.put("Created_Time",currentTimeStamp);
            }

            // An empty cachedtime is treated like null and left out.
            if(cachedtime!=null && !cachedtime.isEmpty()){
                jsonObject.put("Cached_Time",cachedtime);
            }

            jsonObject.put("Modified_Time",currentTimeStamp);
            jsonObject.put("Sync_Data",syncData);

            Pref.putString(keyName, jsonObject.toString());

        } catch (Exception e){

            ZennonixTracker.logThrowable(e);

        }
    }

    /**
     * Returns the first element of the Modules_Meta_New array whose api_name equals moduleName
     * exactly. It returns null when the key is unset, the data cannot be parsed or nothing
     * matches. The returned object is a fresh parse of the cache, so changes made to it never
     * reach Pref.
     */
    public static JSONObject getModuleMeta(String moduleName){
        try {
            String moduleMetaString = getSyncData("Modules_Meta_New");

            if(!moduleMetaString.isEmpty()){

                JSONArray moduleMetaData = new JSONArray(moduleMetaString);

                for(int index=0;index<moduleMetaData.length();index++){
                    JSONObject moduleJSON = moduleMetaData.getJSONObject(index);
                    if(moduleJSON.getString("api_name").equals(moduleName)){
                        return moduleJSON;
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Parses the raw value under keyName as a JSON object without unwrapping any envelope, unlike
     * getSyncData. An unset or empty value gives null, and so does a value that is not a JSON
     * object, because the parse throws and is caught.
     */
    public static JSONObject getCachedJson(String keyName){
        try {
            String tabPermissionsString = Pref.getString(keyName, "");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                return new JSONObject(tabPermissionsString);
            }else{
                return null;
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return null;

    }

    /**
     * Reads the envelope written by storeSyncDataWithTime and returns its Sync_Data string. An
     * unset key, an empty value or unparsable JSON each yield "", which is why the module-meta
     * callers test isEmpty before parsing.
     */
    public static String getSyncData(String keyName){
        try {
            String tabPermissionsString = Pref.getString(keyName, "");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONObject dataJson = new JSONObject(tabPermissionsString);

                return JsonUtils.getStringField(dataJson,"Sync_Data","");
            }else{
                return "";
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return "";

    }

    /**
     * Scans TAB_PERMISSIONS for entries whose api_name equals module. It returns true as soon as
     * one of them has a first permissions element whose permission_type is PUBLIC in any letter
     * case. Only index 0 of each permissions array is checked, so
     * [{"permission_type":"PRIVATE"},{"permission_type":"PUBLIC"}] does not count as public.
     */
    public static Boolean isTabPublic(String module){
        try {

            String tabPermissionsString = Pref.getString("TAB_PERMISSIONS","");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONArray permsJsonArray = new JSONArray(tabPermissionsString);

                for (int i=0;i<permsJsonArray.length();i++){

                    JSONObject moduleJson = permsJsonArray.getJSONObject(i);

                    String apiName = moduleJson.getString("api_name");

                    if(apiName.equals(module) && moduleJson.has("permissions")){

                        JSONArray permsArray = moduleJson.getJSONArray("permissions");
                        // optJSONObject gives null for an empty array or a non-object element, and
                        // the next check handles that case without throwing.
                        JSONObject permissionJson = permsArray.optJSONObject(0);
                        if(permissionJson!=null && permissionJson.has("permission_type")){
                            String permissionType = permissionJson.getString("permission_type");
                            if(permissionType.equalsIgnoreCase("PUBLIC")){
                                return true;
                            }

                        }

                    }

                }

            }

            return false;

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Service reports count as on when the Service_Reports module is creatable in the cached
     * module meta.
     */
    public static boolean isServiceReportsEnabled(){
        try {

            return PermissionUtils.isModuleCreatable("Service_Reports");

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    /**
     * Both conditions are evaluated before they are combined, so the module-meta lookup runs even
     * when no service resource id is stored.
     */
    public static boolean canCreateTimeSheets(){
        try {

            boolean hasServiceResource = PermissionUtils.hasServiceResource();

            boolean isTimeSheetsEnabled = PermissionUtils.isModuleCreatable("Time_Sheets");

            return hasServiceResource && isTimeSheetsEnabled;

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    /**
     * The stored Status goes through PickListSingleton.getEngValue before it is compared, ignoring
     * case, with the NEW and SCHEDULED AppointmentStatus values. Work can start only when the
     * status is neither of those and the Service_Appointments meta lists a transition named Start
     * Work. Whether that transition is enabled in TAB_PERMISSIONS is not consulted here.
     */
    public static boolean canStartWork(JSONObject dbJson){
        try {

            String status = PickListSingleton.getEngValue(JsonUtils.getStringField(dbJson, "Status",""));

            boolean isNew = status.equalsIgnoreCase(AppointmentStatus.NEW.getValue());
            boolean isScheduled = status.equalsIgnoreCase(AppointmentStatus.SCHEDULED.getValue());

            boolean isTransitionAvailable = PermissionUtils.isTransitionAvailable("Service_Appointments", "Start Work");

            return !isNew && !isScheduled && isTransitionAvailable;

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    /**
     * Same shape as canCreateTimeSheets: it needs both a stored service resource id and a
     * creatable Trips module.
     */
    public static boolean canCreateTrips(){
        try {

            boolean hasServiceResource = PermissionUtils.hasServiceResource();

            boolean isTripsEnabled = PermissionUtils.isModuleCreatable("Trips");

            return hasServiceResource && isTripsEnabled;

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    /**
     * Performs the status half of canStartWork without the transition check; a missing Status
     * field is read as "" before the mapping.
     */
    public static boolean isNotNewOrScheduled(JSONObject dbJson){
        try {

            String status = PickListSingleton.getEngValue(JsonUtils.getStringField(dbJson, "Status",""));

            boolean isNew = status.equalsIgnoreCase(AppointmentStatus.NEW.getValue());
            boolean isScheduled = status.equalsIgnoreCase(AppointmentStatus.SCHEDULED.getValue());

            return !isNew && !isScheduled;

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    /**
     * Starts from true. At the first TAB_PERMISSIONS entry named Notes that has a permissions
     * array, it ANDs the boolean flag named type across every element of that array. A missing
     * flag reads as false, so [{"delete":true},{"edit":true}] with type "delete" gives false. With
     * no stored TAB_PERMISSIONS, or no such Notes entry, the starting true is returned.
     */
    public static Boolean hasAllNotesPermission(String type){

        try {

            boolean hasAllPermission = true;

            String tabPermissionsString = Pref.getString("TAB_PERMISSIONS","");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONArray permsJsonArray = new JSONArray(tabPermissionsString);

                for (int i=0;i<permsJsonArray.length();i++){

                    JSONObject moduleJson = permsJsonArray.getJSONObject(i);

                    String apiName = moduleJson.getString("api_name");

                    if(apiName.equals("Notes") && moduleJson.has("permissions")){

                        JSONArray permsArray = moduleJson.getJSONArray("permissions");

                        for(int k=0;k<permsArray.length();k++){

                            JSONObject permissionJson = permsArray.optJSONObject(k);

                            if(!permissionJson.optBoolean(type)){
                                hasAllPermission = false;
                                break;
                            }

                        }

                        // Returns at the first matching Notes entry, so any later entry with the
                        // same api_name is ignored.
                        return hasAllPermission;

                    }

                }

            }

            return hasAllPermission;

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return true;

    }

    /**
     * True only when ApplicationUtil reports a network connection and the user is not
     * inactive.
     */
    public static boolean isPhoneOnly(){
        // An exception from either ApplicationUtil call is logged and the result is false.
        try {
            return ApplicationUtil.isNetworkConnected() && !ApplicationUtil.isUserInactive();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Builds the explanation dialog from the sa_start_alert layout. On Yes it only publishes
     * bundle as a fragment result under the key "requestPermission", so the system request is left
     * to a listener registered for that key on the activity's fragment manager. No just dismisses
     * the dialog. The summary text is chosen by id, and an id outside the listed codes keeps the
     * layout's own summary text.
     */
    public static void showPermissionDialog(FragmentActivity activity, Integer id, Bundle bundle) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent because setView attaches the view to the dialog
            // afterwards.
            View alert_view = inflater.inflate(R.layout.sa_start_alert, null);

            ImageView alert_img = (ImageView)alert_view.findViewById(R.id.alert_img);
            TextView ap_name = (TextView)alert_view.findViewById(R.id.ap_name);
            TextView summary = (TextView)alert_view.findViewById(R.id.summary);
            TextView cancel = (TextView)alert_view.findViewById(R.id.cancel);
            // The start button's id comes from a different R class than the other views, so the
            // layout must contain a view with that id or the setText below throws and no dialog
            // appears.
            AppCompatButton start = (AppCompatButton)alert_view.findViewById(com.zoho.applock.R.id.start);


            alert_img.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),R.drawable.permission_access_icon,null));
            ap_name.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_give_access, new Object[0]));
            start.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_yes, new Object[0]));
            cancel.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_no, new Object[0]));
            summary.setMaxLines(10);

            // These comparisons unbox the Integer id, so a null id throws; the exception is logged
            // and no dialog is shown.
            if (id == 100) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_camera_permission,"Acme Workforce","Acme Workforce"));

            } else if (id == 1001) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_record_image_camera_permission,"Acme Workforce","Acme Workforce"));

            } else if (id == 181) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_video_permission,"Acme Workforce","Acme Workforce"));

            } else if (id == 182 || id == 183) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_audio_permission,"Acme Workforce","Acme Workforce"));

            } else if (id == 123 || id == 101 || id == 1231 || id == 1011) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_gallery_permission,"Acme Workforce"));

            } else if (id == 199) {

                // The location text takes four arguments, the second being the Trips module name
                // from ModulesSingleton; codes 199 and 155 produce the same text.
                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_location_permission,"Acme Workforce",ModulesSingleton.getModuleName("Trips",false),"Acme Workforce","Acme Workforce"));

            } else if (id == 155) {

                summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_location_permission,"Acme Workforce",ModulesSingleton.getModuleName("Trips",false),"Acme Workforce","Acme Workforce"));

            }

            builder.setView(alert_view);

            // The dialog is created before the click listeners are set because both lambdas
            // capture this instance to dismiss it.
            AlertDialog alert_log = builder.create();

            cancel.setOnClickListener((v)->{
                alert_log.dismiss();
            });

            start.setOnClickListener((v)->{
                alert_log.dismiss();
                activity.getSupportFragmentManager().setFragmentResult("requestPermission", bundle);
            });

            // A transparent background inset by 50 pixels on every side lets the layout draw its
            // own shape with a margin from the window edges.
            ColorDrawable colorAlertBg = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(colorAlertBg, 50);

            if(alert_log.getWindow()!=null){
                alert_log.getWindow().setBackgroundDrawable(inset);
            }

            alert_log.show();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Implemented by activities that own an ActivityHelper; attachPermissionCallback acts only on
     * activities of this type.
     */
    public interface PermissionManagerProvider {
        ActivityHelper getPermissionManager();
    }

    /**
     * Single-method callback that requestPermissionWithCallback calls from the dialog's confirm
     * button.
     */
    public interface GrantCallback {
        void onGranted();
    }

    /**
     * Routes a permission request through the activity's ActivityHelper, after setting requestCode
     * on permissionType so the helper's request carries it. setRequestCode changes the passed
     * permissionType object itself. If the activity is not a PermissionManagerProvider, or it
     * returns a null manager, nothing is requested and callback is never invoked.
     */
    public static void attachPermissionCallback(Activity activity, ActivityHelper.PermissionType permissionType, int requestCode, ActivityHelper.PermissionResultCallback callback){
        if(activity instanceof PermissionManagerProvider){
            permissionType.setRequestCode(requestCode);
            ActivityHelper manager = ((PermissionManagerProvider) activity).getPermissionManager();
            if(manager != null){
                manager.requestPermission(permissionType, callback);
            }
        }
    }

    /**
     * Checks the manifest permission that requestPermissionForCode asks for with the same code:
     * CAMERA for 100, 181 and 1001, RECORD_AUDIO for 182 and 183, READ_EXTERNAL_STORAGE for the
     * four storage codes, and ACCESS_FINE_LOCATION for 199 and 155. Any code not listed returns
     * true without a check.
     */
    public static boolean hasRuntimePermission(final Context context, final int requestCode) {
        int sdk = Build.VERSION.SDK_INT;
        switch (requestCode) {
            case 100:
            case 181:
            case 1001:
                return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            case 182:
            case 183:
                return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            case 123:
            case 101:
            case 1231:
            case 1011:
                // Above Android 10 the storage permission is not checked
                if(sdk > Build.VERSION_CODES.Q){
                    return true;
                }
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            case 199:
            case 155:
                return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Sends the system permission request for id and passes id itself as the request code, so
     * onRequestPermissionsResult can tell the prompts apart. Codes 121 and 131 request fine
     * location as 155 does, and an unknown code sends nothing.
     */
    public static void requestPermissionForCode(Activity activity, Integer id){

        // This method has no catch, so a null id throws here when it is unboxed for the
        // comparison.
        if (id == 100 || id == 1001) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, id);
        } else if (id == 181) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, id);
        } else if (id == 182 || id == 183) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, id);
        } else if (id == 123 || id == 101 || id == 1231 || id == 1011) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, id);
        } else if (id == 199) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
        } else if (id == 155 || id == 121 || id == 131) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
        }

    }

    /**
     * Shows the explanation dialog first; the system prompt is sent only after the user taps Yes.
     */
    public static void requestPermission(Activity activity, Integer id) {
        showPermissionAlert(activity, id, false, null);
    }

    /**
     * The listener replaces the default Yes action. callback.onGranted therefore runs when the
     * user taps Yes in the dialog, and this path sends no system permission request. Tapping No
     * calls the empty onCancel.
     */
    public static void requestPermissionWithCallback(Activity activity, Integer id, GrantCallback callback) {
        showPermissionAlert(activity, id, false, new PermissionDialogListener() {
            @Override
            public void onConfirm() {
                callback.onGranted();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * With showSettings true, the Yes button gets the settings label and opens the app's details
     * page instead of prompting.
     */
    public static void requestPermissionOrSettings(Activity activity, Integer id, boolean showSettings) {
        showPermissionAlert(activity, id, showSettings, null);
    }

    /**
     * Posts the dialog's construction to the UI thread, so callers on other threads can use it.
     * The surrounding catch covers only the posting: an exception while building or showing the
     * dialog is thrown on the UI thread and is not logged here. The Yes button tries, in order,
     * the listener's onConfirm, then openAppSettings when showSettings is set, otherwise
     * requestPermissionForCode.
     */
    @SuppressLint("SetTextI18n")
    public static void showPermissionAlert(Activity activity, Integer id, boolean showSettings, PermissionDialogListener listener) {
        try {
            activity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View alert_view = inflater.inflate(R.layout.sa_start_alert, null);

                ImageView alert_img = alert_view.findViewById(R.id.alert_img);
                TextView ap_name = alert_view.findViewById(R.id.ap_name);
                TextView summary = alert_view.findViewById(R.id.summary);
                TextView cancel = alert_view.findViewById(R.id.cancel);
                androidx.appcompat.widget.AppCompatButton startBtn = alert_view.findViewById(com.zoho.applock.R.id.start);

                alert_img.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.permission_access_icon, null));
                ap_name.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_give_access));
                
                // Only the confirm label depends on showSettings; the summary still describes the
                // permission for id.
                if (showSettings) {
                    startBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_info_head_permission_settings));
                } else {
                    startBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_yes));
                }
                
                cancel.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_no));
                summary.setMaxLines(10);

                if (id == 100) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_camera_permission, "Acme Workforce", "Acme Workforce"));
                } else if (id == 1001) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_record_image_camera_permission, "Acme Workforce", "Acme Workforce"));
                } else if (id == 181) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_video_permission, "Acme Workforce", "Acme Workforce"));
                } else if (id == 182 || id == 183) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.note_access_info_audio_permission, "Acme Workforce", "Acme Workforce"));
                } else if (id == 123 || id == 101 || id == 1231 || id == 1011) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_gallery_permission, "Acme Workforce"));
                } else if (id == 199) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_location_permission, "Acme Workforce", ModulesSingleton.getModuleName("Trips", false), "Acme Workforce", "Acme Workforce"));
                } else if (id == 155 || id == 121 || id == 131) {
                    summary.setText(StringUtils.getStringValue(FSM.instance, R.string.access_info_location_permission, "Acme Workforce", ModulesSingleton.getModuleName("Trips", false), "Acme Workforce", "Acme Workforce"));
                }

                builder.setView(alert_view);
                AlertDialog alert_log = builder.create();

                // Cancel notifies the listener after dismissing the dialog; with no listener it
                // only closes the dialog.
                cancel.setOnClickListener((v) -> {
                    alert_log.dismiss();
                    if (listener != null) listener.onCancel();
                });

                startBtn.setOnClickListener((v) -> {
                    alert_log.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    } else if (showSettings) {
                        openAppSettings(activity);
                    } else {
                        requestPermissionForCode(activity, id);
                    }
                });

                ColorDrawable colorAlertBg = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(colorAlertBg, 50);
                if (alert_log.getWindow() != null) {
                    alert_log.getWindow().setBackgroundDrawable(inset);
                }
                alert_log.show();
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Callbacks for the dialog's two buttons; showPermissionAlert calls each after the dialog is
     * dismissed.
     */
    public interface PermissionDialogListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Opens the system application-details screen for this package, using
     * ACTION_APPLICATION_DETAILS_SETTINGS and a package: URI. If no activity can handle the
     * intent, the exception is logged and nothing opens.
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reads "delete" from the note's permission map; a null note or an absent key gives false.
     */
    public static Boolean isDeleteAllowedForActions(Note dbJson){
        try {

            if(dbJson!=null){

                HashMap<String,Boolean> permJson = dbJson.getPermissions();

                if(permJson.containsKey("delete")){
                    return permJson.get("delete");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Returns can_modify_owner from the first Modules_Meta_New entry whose api_name equals
     * ModuleName. A matching entry without that key makes getBoolean throw, and the catch turns
     * that into false; an empty or unparsable cache also gives false.
     */
    public static Boolean canModifyOwner(String ModuleName){

        try {

            String syncData = getSyncData("Modules_Meta_New");

            if(!syncData.isEmpty()){

                JSONArray syncArray = new JSONArray(syncData);

                for(int index=0;index<syncArray.length();index++){
                    JSONObject moduleJson = syncArray.getJSONObject(index);

                    String moduleName = moduleJson.getString("api_name");

                    if(moduleName.equals(ModuleName)){

                        return moduleJson.getBoolean("can_modify_owner");

                    }

                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * The first Modules_Meta_New entry whose api_name matches exactly decides. Every entry up to
     * the match must carry a boolean "editable", because it is read before the name test;
     * otherwise getBoolean throws and the result is false.
     */
    public static Boolean isModuleEditable(String ModuleName){

        try {

            String syncData = getSyncData("Modules_Meta_New");

            if(!syncData.isEmpty()){

                JSONArray syncArray = new JSONArray(syncData);

                for(int index=0;index<syncArray.length();index++){
                    JSONObject moduleJson = syncArray.getJSONObject(index);

                    String moduleName = moduleJson.getString("api_name");
                    boolean isEditable = moduleJson.getBoolean("editable");

                    if(moduleName.equals(ModuleName)){

                        return isEditable;

                    }

                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Reports only whether the module meta lists a transition with this name, compared ignoring
     * case; it reads no enabled flag, unlike isTransitionEnabled, which uses TAB_PERMISSIONS. The
     * outer loop keeps scanning, so a match in a later entry with the same api_name still counts.
     */
    public static Boolean isTransitionAvailable(String ModuleName,String transition){

        try {

            String syncData = getSyncData("Modules_Meta_New");

            if(!syncData.isEmpty()){

                JSONArray syncArray = new JSONArray(syncData);

                for(int index=0;index<syncArray.length();index++){
                    JSONObject moduleJson = syncArray.getJSONObject(index);

                    String moduleName = moduleJson.getString("api_name");

                    if(moduleName.equals(ModuleName) && moduleJson.has("transitions")){

                        JSONArray transitionArray = moduleJson.getJSONArray("transitions");

                        for(int i=0;i<transitionArray.length();i++){

                            JSONObject transitionJson = transitionArray.getJSONObject(i);

                            if(transitionJson.getString("name").equalsIgnoreCase(transition)){

                                return true;

                            }

                        }

                    }

                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Same lookup as isModuleEditable on the "viewable" flag, with the same rule that entries
     * before the match must carry it.
     */
    public static Boolean isModuleViewable(String ModuleName){

        try {

            String syncData = getSyncData("Modules_Meta_New");

            if(!syncData.isEmpty()){

                JSONArray syncArray = new JSONArray(syncData);

                for(int index=0;index<syncArray.length();index++){
                    JSONObject moduleJson = syncArray.getJSONObject(index);

                    String moduleName = moduleJson.getString("api_name");
                    boolean isViewable = moduleJson.getBoolean("viewable");

                    if(moduleName.equals(ModuleName)){

                        return isViewable;

                    }

                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Reads the attachment's "delete" entry; an absent key or a null attachment gives false.
     */
    public static Boolean isDeletePermitted(NoteAttachment dbJson){
        try {

            if(dbJson!=null){

                HashMap<String,Boolean> permJson = dbJson.getPermissions();

                if(permJson.containsKey("delete")){
                    return permJson.get("delete");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Reads the attachment's "edit" entry; an absent key or a null attachment gives false.
     */
    public static Boolean isEditPermitted(NoteAttachment dbJson){
        try {

            if(dbJson!=null){

                HashMap<String,Boolean> permJson = dbJson.getPermissions();

                if(permJson.containsKey("edit")){
                    return permJson.get("edit");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /** The note's "edit" permission, as isEditPermitted(NoteAttachment) reads the attachment's. */
    public static Boolean canEditNote(Note note){
        try {
            if(note!=null && note.getPermissions().containsKey("edit")){
                return note.getPermissions().get("edit");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /** The note's "read" permission, as the NoteAttachment overload reads the attachment's. */
    public static Boolean isReadPermitted(Note note){
        try {
            if(note!=null && note.getPermissions().containsKey("read")){
                return note.getPermissions().get("read");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Reads the attachment's "read" entry with the same false default as the other attachment
     * checks.
     */
    public static Boolean isReadPermitted(NoteAttachment dbJson){
        try {

            if(dbJson!=null){

                HashMap<String,Boolean> permJson = dbJson.getPermissions();

                if(permJson.containsKey("read")){
                    return permJson.get("read");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Reads TAB_PERMISSIONS, not module meta. At the first transition named transition (any case)
     * under an entry whose api_name equals module, it returns that transition's enabled flag. So
     * {"name":"start work","enabled":false} makes "Start Work" false here, although
     * isTransitionAvailable would report it present.
     */
    public static Boolean isTransitionEnabled(String module,String transition){
        try {

            String tabPermissionsString = Pref.getString("TAB_PERMISSIONS","");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONArray permsJsonArray = new JSONArray(tabPermissionsString);

                for (int i=0;i<permsJsonArray.length();i++){

                    JSONObject moduleJson = permsJsonArray.getJSONObject(i);

                    String apiName = moduleJson.getString("api_name");

                    if(apiName.equals(module) && moduleJson.has("transitions")){

                        JSONArray transArray = moduleJson.getJSONArray("transitions");
                        for(int k=0;k<transArray.length();k++){
                            JSONObject transitionJSON = transArray.getJSONObject(k);
                            if(transitionJSON.getString("name").equalsIgnoreCase(transition)){
                                return transitionJSON.getBoolean("enabled");
                            }
                        }

                    }

                }

            }

            return false;

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Backs canCreate, canCreateModule, isServiceReportsEnabled and the trip and time-sheet
     * creation checks. It uses the same first-match lookup as isModuleEditable, with the same rule
     * that earlier entries must carry "creatable".
     */
    public static Boolean isModuleCreatable(String ModuleName){

        try {

            String meSyncData = getSyncData("Modules_Meta_New");

            if(!meSyncData.isEmpty()){

                JSONArray syncArray = new JSONArray(meSyncData);

                for(int index=0;index<syncArray.length();index++){
                    JSONObject moduleJson = syncArray.getJSONObject(index);

                    String moduleName = moduleJson.getString("api_name");
                    boolean isCreatable = moduleJson.getBoolean("creatable");

                    if(moduleName.equals(ModuleName)){

                        return isCreatable;

                    }

                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * The Record overloads read the same three keys from Record.getPermissions as the Note and
     * NoteAttachment ones do; an absent key gives false.
     */
    public static Boolean isDeletePermittedByRecord(Record record){
        try {

            if(record!=null){

                HashMap<String,Boolean> permJson = record.getPermissions();

                if(permJson.containsKey("delete")){
                    return permJson.get("delete");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * The JSON overloads expect the flags nested under "$permissions":
     * {"$permissions":{"delete":true}} gives true, while a top-level "delete" is ignored. A value
     * getBoolean cannot read, such as "yes", throws, and the result is false.
     */
    public static Boolean isDeletePermittedByJson(JSONObject recordJson){

        try {

            if(recordJson!=null){

                JSONObject permJson = recordJson.optJSONObject("$permissions");

                if(permJson!=null && permJson.has("delete")){
                    return permJson.getBoolean("delete");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    public static Boolean isEditPermittedByRecord(Record record){
        try {

            if(record!=null){

                HashMap<String,Boolean> permJson = record.getPermissions();

                if(permJson.containsKey("edit")){
                    return permJson.get("edit");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Backs canEdit(JSONObject), canEditRecord, isRecordAccessible, hasRecordAccess and
     * isModifiable, so all of them answer with this edit flag.
     */
    public static Boolean isEditPermittedByJson(JSONObject recordJson){

        try {

            if(recordJson!=null){

                JSONObject permJson = recordJson.optJSONObject("$permissions");

                if(permJson!=null && permJson.has("edit")){
                    return permJson.getBoolean("edit");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    public static Boolean isReadPermittedByRecord(Record record){
        try {

            if(record!=null){

                HashMap<String,Boolean> permJson = record.getPermissions();

                if(permJson.containsKey("read")){
                    return permJson.get("read");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * Reads "read" under "$permissions" with the same nesting and defaults as the delete and edit
     * JSON checks.
     */
    public static Boolean isReadPermittedByJson(JSONObject recordJson){

        try {

            if(recordJson!=null){

                JSONObject permJson = recordJson.optJSONObject("$permissions");

                if(permJson!=null && permJson.has("read")){
                    return permJson.getBoolean("read");
                }

            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

        }

        return false;

    }

    /**
     * True when SERVICE_RESOURCE_ID holds any non-empty string; the value itself is not parsed.
     * There is no try here, unlike most methods in this class.
     */
    public static Boolean hasServiceResource(){
        String serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID","");
        return serviceResourceId!=null && !serviceResourceId.isEmpty();
    }

    /**
     * Decides whether the current user may perform key on a record owned by ownerJson's id. The
     * stored USER_ID is decrypted and compared with that id: for the user's own record, elements
     * of type PRIVATE or PUBLIC qualify, otherwise only PUBLIC ones do. For example, an owner id
     * equal to the user's, with [{"permission_type":"PRIVATE","edit":true}] and key "edit", gives
     * true, while another owner's id gives false.
     */
    public static Boolean hasUserPermission(JSONObject ownerJson,String key){

        try {

            String userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""));

            String ownerId = ownerJson.getString("id");

            // The current user's own record also accepts PRIVATE permissions
            String permissionType = "PUBLIC";

            if(ownerId.equals(userId)){

                permissionType = "PRIVATE";

            }

            boolean hasPermission = false;

            String tabPermissionsString = Pref.getString("TAB_PERMISSIONS","");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                JSONArray permsJsonArray = new JSONArray(tabPermissionsString);

                for (int i=0;i<permsJsonArray.length();i++){

                    JSONObject moduleJson = permsJsonArray.getJSONObject(i);

                    String apiName = moduleJson.getString("api_name");

                    // Only the first users entry is consulted, and its result is returned even if
                    // later entries would differ.
                    if(apiName.equals("users")){

                        JSONArray permsArray = moduleJson.getJSONArray("permissions");

                        for(int k=0;k<permsArray.length();k++){

                            JSONObject permissionJson = permsArray.getJSONObject(k);

                            if(permissionJson!=null && permissionJson.has("permission_type")){
                                String pType = permissionJson.getString("permission_type");
                                if(pType.equalsIgnoreCase(permissionType) || pType.equalsIgnoreCase("PUBLIC")){

                                    if(permissionJson.has(key) && permissionJson.optBoolean(key)){
                                        hasPermission = true;
                                        break;
                                    }

                                }
                            }

                        }

                        return hasPermission;

                    }

                }

            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Reached when TAB_PERMISSIONS is unset or has no users entry, and also after a logged
        // exception; each of these cases grants.
        return true;

    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case, so a stored "1" or "yes" reads
     * as false, as does an unset key.
     */
    public static Boolean getBooleanSetting(String keyName){
        try {

            String tabPermissionsString = Pref.getString(keyName,"");

            if(tabPermissionsString!=null && !tabPermissionsString.isEmpty()){

                return Boolean.valueOf(tabPermissionsString);

            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;

    }

    // The names the detail and form screens ask the same permission questions by.

    public static Boolean canCreate(String moduleName) {
        return isModuleCreatable(moduleName);
    }

    public static Boolean canRead(String moduleName) {
        return isModuleViewable(moduleName);
    }

    /**
     * Owner changes follow the can_modify_owner flag in module meta.
     */
    public static Boolean canChangeOwner(String moduleName) {
        return canModifyOwner(moduleName);
    }

    public static Boolean canEdit(JSONObject recordJson) {
        return isEditPermittedByJson(recordJson);
    }

    public static Boolean canEdit(Record record) {
        return isEditPermittedByRecord(record);
    }

    public static Boolean canEditRecord(JSONObject recordJson) {
        return isEditPermittedByJson(recordJson);
    }

    /**
     * Answers with the record's $permissions edit flag, so a record that allows read but not edit
     * gives false.
     */
    public static Boolean isRecordAccessible(JSONObject recordJson) {
        return isEditPermittedByJson(recordJson);
    }

    public static Boolean hasRecordAccess(JSONObject recordJson) {
        return isEditPermittedByJson(recordJson);
    }

    /**
     * canDelete and canDeleteRecord both read "delete" under "$permissions".
     */
    public static Boolean canDelete(JSONObject recordJson) {
        return isDeletePermittedByJson(recordJson);
    }

    public static Boolean canDeleteRecord(JSONObject recordJson) {
        return isDeletePermittedByJson(recordJson);
    }

    /**
     * Both transition names read the enabled flag from TAB_PERMISSIONS, not the module-meta
     * transition list.
     */
    public static Boolean isTransitionPermitted(String module, String transition) {
        return isTransitionEnabled(module, transition);
    }

    public static Boolean hasTransitionPermission(String module, String transition) {
        return isTransitionEnabled(module, transition);
    }

    public static Boolean hasServiceResourceAccess() {
        return hasServiceResource();
    }

    /**
     * Goes through the explanation dialog of requestPermission rather than prompting the system
     * directly.
     */
    public static void requestRuntimePermission(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    /**
     * Returns the unwrapped Sync_Data string for keyName, or "" when nothing usable is stored;
     * getCachedLayout, getSavedLayout and getLayoutPattern do the same.
     */
    public static String getSavedValue(String keyName) {
        return getSyncData(keyName);
    }

    public static String getCachedLayout(String keyName) {
        return getSyncData(keyName);
    }

    public static boolean isServiceReportEnabled() {
        return isServiceReportsEnabled();
    }

    public static Boolean isServiceResource() {
        return hasServiceResource();
    }

    /**
     * Uses the same code-to-permission mapping as hasRuntimePermission, so an unlisted code
     * reports true.
     */
    public static boolean hasPermission(Activity activity, int requestCode) {
        return hasRuntimePermission(activity, requestCode);
    }

    /** The appointment's time sheets can be shown: the appointment is active and the user may view Time_Sheets. */
    public static boolean isTimeSheetEnabled(JSONObject appointment) {
        // Boolean.TRUE.equals compares the boxed results without unboxing, so a null from either
        // check would count as false.
        return Boolean.TRUE.equals(isRecordActive(appointment)) && Boolean.TRUE.equals(isModuleViewable("Time_Sheets"));
    }

    /** The appointment's trips can be shown: the appointment is active and the user may view Trips. */
    public static boolean isTripEnabled(JSONObject appointment) {
        return Boolean.TRUE.equals(isRecordActive(appointment)) && Boolean.TRUE.equals(isModuleViewable("Trips"));
    }

    /** A trip can be started for the appointment: it is active and the user may create Trips. */
    public static boolean canStartTrip(JSONObject appointment) {
        // canCreateTrips also needs a stored service resource id, so an active appointment alone
        // is not enough.
        return Boolean.TRUE.equals(isRecordActive(appointment)) && canCreateTrips();
    }

    public static String getSavedLayout(String keyName) {
        return getSyncData(keyName);
    }

    public static String getLayoutPattern(String keyName) {
        return getSyncData(keyName);
    }

    /**
     * canView, hasModuleAccess and isModulePermitted all read the viewable flag through
     * isModuleViewable.
     */
    public static Boolean canView(String moduleName) {
        return isModuleViewable(moduleName);
    }

    public static Boolean hasModuleAccess(String moduleName) {
        return isModuleViewable(moduleName);
    }

    public static Boolean isModulePermitted(String moduleName) {
        return isModuleViewable(moduleName);
    }

    /**
     * Same creatable lookup as canCreate.
     */
    public static Boolean canCreateModule(String moduleName) {
        return isModuleCreatable(moduleName);
    }

    /**
     * Another name for the $permissions edit check, with false for a null record or a missing
     * flag.
     */
    public static Boolean isModifiable(JSONObject recordJson) {
        return isEditPermittedByJson(recordJson);
    }
}
