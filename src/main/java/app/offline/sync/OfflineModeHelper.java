/*
 * Gathers the app's offline-mode logic: reading the MOBILE_OFFLINE_CONFIG JSON held in Pref,
 * starting the OfflineSyncService, switching offline mode off when the config no longer allows it,
 * and showing the alert dialogs tied to syncing. Each config reader re-reads and re-parses the
 * stored string on every call. When the string is empty or fails to parse, it falls back to a
 * fixed default (false, 0, hour 8 or the label "8 AM") and logs the failure through
 * ZennonixTracker. Every member is static, and the helpers use the FSM.instance application
 * context for services and strings.
 */
package app.offline.sync;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ViewUtils;
import app.remote.Remote;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.offline.sync.OfflineSyncService;

import org.json.JSONObject;

import java.util.List;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

public class OfflineModeHelper {
    public static final String ATTACHMENTS_TYPE = "Attachments";
    public static final String ACTION_CREATE = "CREATE";
    public static final String ACTION_UPDATE = "UPDATE";
    public static final String ACTION_DELETE = "DELETE";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILURE = "FAILURE";
    public static final int DEFAULT_SCHEDULER_HOUR = 0;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final String FILE_UPLOAD_ERROR = "FILE_UPLOAD_ERROR";
    public static final String RECORD_CREATION_ERROR = "RECORD_CREATION_ERROR";
    public static final String RECORD_UPDATE_ERROR = "RECORD_UPDATE_ERROR";
    public static final String RECORD_DELETION_ERROR = "RECORD_DELETION_ERROR";

    //start the OfflineSyncService explicitly if it's not already running
    public static void startOfflineSyncServiceIfNeeded() {
        // Runs only when the offline-mode preference is on and no OfflineSyncService is found
        // running; ContextCompat uses startForegroundService on API 26 and later and startService
        // before it. Any exception from the check or the start is logged and swallowed, so the
        // caller gets no result either way.
        try {
            if (Pref.isOfflineMode() && !OfflineModeHelper.isOfflineSyncServiceRunning()) {
                Intent intent = new Intent(FSM.instance, OfflineSyncService.class);
                ContextCompat.startForegroundService(FSM.instance, intent);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns true only when it actually switched offline mode off: the preference was on while
     * isOfflineModeEnabled reported false, which includes a missing or unparsable config. The data
     * fetch is cancelled before the preference is cleared, and a marker exception is logged for
     * tracking.
     */
    public static boolean disableOfflineModeIfNeeded() {
        //offline mode is enabled, but the config no longer allows it
        if (Pref.isOfflineMode() && !OfflineModeHelper.isOfflineModeEnabled()) {
            ZennonixTracker.logThrowable(new Exception("Offline scheduler checkAndRemoveOfflineMode"));
            ApplicationUtil.cancelOfflineDataFetch(FSM.instance);
            Pref.setOfflineMode(false);
            return true;
        }
        return false;
    }

    /**
     * Converts a 24-hour value to a 12-hour label with minutes fixed at 00, marking 12 and above
     * as PM: 0 gives "12:00 AM", 12 gives "12:00 PM", 13 gives "01:00 PM".
     */
    public static String formatHour12(int time24Hour) {
        String period = time24Hour >= 12 ? "PM" : "AM";
        if (time24Hour > 12) time24Hour -= 12;
        if (time24Hour == 0) time24Hour = 12;
        return String.format("%02d:%02d %s", time24Hour, 0, period);
    }

    /**
     * Hour 8 comes back when no config is stored or it fails to parse; otherwise the hour comes
     * from parseSchedulerTime.
     */
    public static int getSchedulerHour() {
        String jsonString = Pref.getString("MOBILE_OFFLINE_CONFIG", "");
        if (jsonString == null || jsonString.isEmpty()) return 8;
        try {
            JSONObject offlineConfigJson = new JSONObject(jsonString);
            return parseSchedulerTime(offlineConfigJson);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return 8;
        }
    }

    /**
     * The fallback "8 AM" is returned as written and skips formatHour12, so it differs in shape
     * from a parsed label such as "08:00 AM".
     */
    public static String getSchedulerTimeLabel() {
        String jsonString = Pref.getString("MOBILE_OFFLINE_CONFIG", "");
        if (jsonString == null || jsonString.isEmpty()) return "8 AM";
        try {
            JSONObject offlineConfigJson = new JSONObject(jsonString);
            int hour24 = parseSchedulerTime(offlineConfigJson);
            return formatHour12(hour24);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return "8 AM";
        }
    }

    /**
     * A missing scheduler_time key yields 8. A present key goes through optInt, which gives 0 when
     * the value can't be read as a number. A null config throws inside the try and is logged
     * before 8 is returned.
     */
    public static int parseSchedulerTime(JSONObject offlineConfigJson) {
        try {
            if (offlineConfigJson.has("scheduler_time")) {
                return offlineConfigJson.optInt("scheduler_time");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return 8;
    }

    /**
     * The sync-initiated dialog is shown as soon as scheduleRefresh returns, so the activity must
     * still be able to host a dialog.
     */
    public static void startSync(FragmentActivity activity) {
        Remote.INSTANCE.scheduleRefresh();
        showSyncInitiatedDialog(activity);
    }

    /**
     * False unless the stored config parses and holds a true isDataSyncEnable flag; optBoolean
     * also gives false for a missing or non-boolean value.
     */
    public static boolean isDataSyncEnabled() {
        String jsonString = Pref.getString("MOBILE_OFFLINE_CONFIG", "");
        if (jsonString == null || jsonString.isEmpty()) return false;
        try {
            JSONObject offlineConfigJson = new JSONObject(jsonString);
            return offlineConfigJson.optBoolean("isDataSyncEnable");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return false;
        }
    }

    /**
     * Same fallbacks as isDataSyncEnabled but reads isEnabled; disableOfflineModeIfNeeded turns
     * offline mode off whenever this is false.
     */
    public static boolean isOfflineModeEnabled() {
        String jsonString = Pref.getString("MOBILE_OFFLINE_CONFIG", "");
        if (jsonString == null || jsonString.isEmpty()) return false;
        try {
            JSONObject offlineConfigJson = new JSONObject(jsonString);
            return offlineConfigJson.optBoolean("isEnabled");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return false;
        }
    }

    /**
     * The version of an offline config; 0 when it has none.
     */
    public static int getConfigVersion(JSONObject offlineConfigJson) {
        // optInt with default 0 also yields 0 when version is present but not numeric.
        return offlineConfigJson == null ? 0 : offlineConfigJson.optInt("version", 0);
    }

    /**
     * The version of the offline config stored in MOBILE_OFFLINE_CONFIG; 0 when none is stored or
     * it can't be parsed.
     */
    public static int getStoredConfigVersion() {
        String jsonString = Pref.getString("MOBILE_OFFLINE_CONFIG", "");
        if (jsonString == null || jsonString.isEmpty()) return 0;
        try {
            return getConfigVersion(new JSONObject(jsonString));
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return 0;
        }
    }

    /**
     * Passes Integer.MAX_VALUE so the service list is not cut short, and matches on the fully
     * qualified OfflineSyncService class name.
     */
    public static boolean isOfflineSyncServiceRunning() {
        ActivityManager activityManager = (ActivityManager) FSM.instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (OfflineSyncService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showOfflineNotSupported(Activity activity) {
        Toast.makeText(activity, StringUtils.getStringValue(FSM.instance, R.string.offline_info_not_support), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a single-button alert from clear_filter_layout with the cancel view hidden and OK
     * only dismissing. The message fills the format placeholder of the localized template through
     * String.format.
     */
    public static void showActionNotSupported(Activity activity, String message) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        View inflateLayout = activity.getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
        ImageView alertImage = inflateLayout.findViewById(R.id.alert_img);
        TextView head = inflateLayout.findViewById(R.id.head);
        TextView summary = inflateLayout.findViewById(R.id.summary);
        TextView cancel = inflateLayout.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        AppCompatButton proceed = inflateLayout.findViewById(R.id.proceed);
        alertImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert, null));
        head.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_info_head_offline_mode));
        proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_ok));
        summary.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.offline_info_action_not_support), message));
        build.setView(inflateLayout);
        AlertDialog dialog = build.create();
        ViewUtils.clearWindowBackground(dialog);
        // The listener is attached after create() because it needs the dialog instance to dismiss.
        proceed.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same layout and lone dismiss button as showActionNotSupported, with the fixed sync-initiated
     * title and description.
     */
    public static void showSyncInitiatedDialog(Activity activity) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        View inflateLayout = activity.getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
        ImageView alertImage = inflateLayout.findViewById(R.id.alert_img);
        TextView head = inflateLayout.findViewById(R.id.head);
        TextView summary = inflateLayout.findViewById(R.id.summary);
        TextView cancel = inflateLayout.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        AppCompatButton proceed = inflateLayout.findViewById(R.id.proceed);
        alertImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert, null));
        head.setText(StringUtils.getStringValue(FSM.instance, R.string.offline_info_sync_initiated));
        proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_ok));
        summary.setText(StringUtils.getStringValue(FSM.instance, R.string.offline_info_sync_initiated_desc));
        build.setView(inflateLayout);
        AlertDialog dialog = build.create();
        ViewUtils.clearWindowBackground(dialog);
        proceed.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * With withContinue true, both buttons show: Cancel only dismisses, and Continue dismisses and
     * then reports true. With withContinue false, Cancel is hidden and OK only dismisses, so
     * resultCallback is never called in that mode.
     */
    public static void showUnsyncedDataDialog(boolean withContinue, Activity activity, final ResultCallback<Boolean> resultCallback) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        View inflateLayout = activity.getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
        ImageView alertImage = inflateLayout.findViewById(R.id.alert_img);
        TextView head = inflateLayout.findViewById(R.id.head);
        TextView summary = inflateLayout.findViewById(R.id.summary);
        TextView cancel = inflateLayout.findViewById(R.id.cancel);
        AppCompatButton proceed = inflateLayout.findViewById(R.id.proceed);
        alertImage.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.error_red_icon, null));
        head.setText(StringUtils.getStringValue(FSM.instance, R.string.offline_info_head_un_synced_data));
        if (withContinue) {
            proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_continue));
            summary.setText(StringUtils.getStringValue(FSM.instance, R.string.offline_info_message_un_synced_data));
        } else {
            proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_ok));
            cancel.setVisibility(View.GONE);
            summary.setText(StringUtils.getStringValue(FSM.instance, R.string.offline_info_not_synced_data_msg_alert));
        }
        build.setView(inflateLayout);
        AlertDialog dialog = build.create();
        ViewUtils.clearWindowBackground(dialog);
        cancel.setOnClickListener(view -> dialog.dismiss());
        proceed.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed before the callback runs, and a false result is never
            // reported.
            if (withContinue) {
                resultCallback.onSuccess(true);
            }
        });
        dialog.show();
    }
}
