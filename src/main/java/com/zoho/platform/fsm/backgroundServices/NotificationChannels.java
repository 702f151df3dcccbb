/*
 * Receives Firebase push messages and turns their data payloads into notifications or background
 * work such as a local data sync or a trip upload, and registers each new messaging token for the
 * stored user. onMessageReceived first drops any message whose addInfo carries an org id ("zgid")
 * other than the current one. It then calls handleDataMessage only when the "push notifications"
 * preference is on, and stores the resync and Meta_Version flags whether or not that preference is
 * on. handleDataMessage routes on the shape of addInfo: to the WhatsApp, generic, notes-mention or
 * record notification builders, to runLocalDataSync, or to startTripUpload. The context field is
 * set in onMessageReceived and read by showRecordNotification, so record notifications depend on
 * that call running first.
 */
package com.zoho.platform.fsm.backgroundServices;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.util.AesUtils;
import com.example.localization.utils.StringUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.sync.SyncLocalData;
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService;
import com.zoho.platform.fsm.data.model.offline.source.main.OnclickConf;
import com.zoho.platform.fsm.data.model.offline.source.main.PushNotification;
import com.zoho.platform.fsm.home.BaseActivity;
import com.zoho.platform.fsm.usecase.RegisterDeviceUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import androidx.annotation.NonNull;

import logging.Logger;

import app.strings.ModulesSingleton;

import request.PayloadRequest;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationChannels extends FirebaseMessagingService {

    /**
     * Every notification built in this class posts to this low-priority channel; the other channel
     * constants are public for use elsewhere.
     */
    public static final String CHANNEL_ID_LOW_PRIORITY = "003", CHANNEL_NAME_LOW_PRIORITY = "Low Priority Notification";

    public static final String CHANNEL_ID_LOCATION_TRACKING = "004", CHANNEL_NAME_LOCATION_TRACKING = "Location Tracking";

    public static final String CHANNEL_ID_TRIP_TRACKING = "005", CHANNEL_NAME_TRIP_TRACKING = "Trip Location Tracking";

    public static final String CHANNEL_GROUP_NAME = "Group FSM";
    /**
     * Put as the NOTIFICATION_ID extra on the record group summary's intent, because that summary
     * has no server notification id of its own.
     */
    public static final long DEFAULT_NOTIFICATION_ID = 323L;

    /**
     * Set to the application context at the start of each onMessageReceived;
     * showRecordNotification opens its SharedPreferences through it, and while it is still null
     * that call throws and the exception is only logged.
     */
    public Context context;

    public Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

    /**
     * Static, so it uses FSM.instance as its context and can run without a service instance. It
     * posts only when POST_NOTIFICATIONS is granted. The tap intent opens the Notes tab of the
     * mentioned record, or falls back to Activity 101 when module, record or note id is missing.
     */
    public static void showNotesMentionNotification(JSONObject notify) {
        try {
            int notificationPermissionStatus = ContextCompat.checkSelfPermission(FSM.instance, "android.permission.POST_NOTIFICATIONS");
            if (notificationPermissionStatus == PackageManager.PERMISSION_GRANTED) {
                String body = notify.optString("Notification_Message");
                String title = notify.optString("Notification_Title");
                String noteId = notify.optString("noteId", "");
                String recordType = notify.optString("module", "");
                String recordId = notify.optString("recordId", "");
                String notificationId = notify.optString("Notification_Id", "");

                // nextInt(10001) yields 0 to 10000, so the id falls in 10000 to 20000. The same
                // number serves as the PendingIntent request code and the notify id, so each
                // mention gets its own intent instead of overwriting another's extras.
                int notificationIdValue = new SecureRandom().nextInt(10001) + 10000;
                Intent notificationIntent = new Intent(FSM.instance, com.zoho.platform.fsm.home.BaseActivity.class);
                // optString returned "" for each missing key, so lacking any one of the three
                // gives the generic 101 screen with no record extras.
                if (recordType.isEmpty() || recordId.isEmpty() || noteId.isEmpty()) {
                    notificationIntent.putExtra("Activity", 101);
                } else {
                    notificationIntent.putExtra("SA_ID", recordId);
                    notificationIntent.putExtra("RELATED_ID", noteId);
                    // SA_NAME carries a name looked up from the module through ModulesSingleton,
                    // not the record's own name.
                    notificationIntent.putExtra("SA_NAME", ModulesSingleton.getModuleName(recordType, true));
                    notificationIntent.putExtra("SA_MODULE", recordType);
                    notificationIntent.putExtra("TRIGGER_FROM_NOTIFICATION", true);
                    notificationIntent.putExtra("TAB_NAME", "Notes");
                    if (!notificationId.isEmpty()) {
                        // A non-numeric Notification_Id makes Long.valueOf throw; the outer catch
                        // logs it and no notification is posted.
                        notificationIntent.putExtra("NOTIFICATION_ID", Long.valueOf(notificationId));
                    }

                    // Maps the module to the Activity code the home screen opens, for example
                    // "Work_Orders" gives 105. An unlisted module leaves the Activity extra unset.
                    switch (recordType) {
                        case "Accounts":
                            notificationIntent.putExtra("Activity", 107);
                            break;
                        case "Contacts":
                            notificationIntent.putExtra("Activity", 106);
                            break;
                        case "Work_Orders":
                            notificationIntent.putExtra("Activity", 105);
                            break;
                        case "Products":
                            notificationIntent.putExtra("Activity", 115);
                            break;
                        case "Assets":
                            notificationIntent.putExtra("Activity", 113);
                            break;
                        case "Requests":
                            notificationIntent.putExtra("Activity", 133);
                            break;
                        case "Estimates":
                            notificationIntent.putExtra("Activity", 143);
                            break;
                        case "Service_Appointments":
                            notificationIntent.putExtra("Activity", 102);
                            break;
                        default:
                            break;
                    }
                }
                PendingIntent pendingIntent;
                int flag;
                // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE
                // is used there and FLAG_UPDATE_CURRENT on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_IMMUTABLE;
                } else {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                pendingIntent = PendingIntent.getActivity(FSM.instance, notificationIdValue, notificationIntent, flag);
                NotificationManagerCompat notificationManager =
                        NotificationManagerCompat.from(FSM.instance);
                NotificationCompat.Builder builder = new NotificationCompat.Builder
                        (FSM.instance, CHANNEL_ID_LOW_PRIORITY)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.app_green_icon);
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }

                notificationManager.notify(notificationIdValue, builder.build());
            }
        } catch (Exception e) {
            // Every failure, including JSON and number parsing, is swallowed here and reported to
            // the tracker, so callers never see an exception.
            ZennonixTracker.logException(e);
        }

    }

    /**
     * Builds a notification from a Gson-mapped PushNotification. getAddInfo() must not be null, or
     * the resulting exception is only logged. The onClickConf record, module and child fields
     * become the WO_ID, SA_MODULE, TAB_NAME and RELATED_ID extras.
     */
    public void showPushNotification(PushNotification data) {
        try {
            String msg = data.getMsg();
            String title = data.getTitle();
            String notificationId = data.getAddInfo().getNotificationId();

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

            String woId = null;
            String module = null;
            String tabName = null;
            String relatedId = null;
            OnclickConf onClickConf = data.getAddInfo().getOnClickConf();
            if (onClickConf != null) {
                woId = onClickConf.getRecord();
                module = onClickConf.getModule();

                if (onClickConf.getChild() != null) {
                    tabName = onClickConf.getChild().getModule();
                    relatedId = onClickConf.getChild().getRecord();
                }
            }
            Intent intent = new Intent(this.getApplicationContext(), com.zoho.platform.fsm.home.BaseActivity.class);
            intent.putExtra("WO_ID", woId);
            intent.putExtra("SA_MODULE", module);
            intent.putExtra("TAB_NAME", tabName);
            intent.putExtra("RELATED_ID", relatedId);
            intent.putExtra("TRIGGER_FROM_NOTIFICATION", true);
            if (notificationId != null && !notificationId.isEmpty()) intent.putExtra("NOTIFICATION_ID", Long.valueOf(notificationId));

            // 102 opens the record screen when a click target exists; otherwise 101 opens the
            // default screen.
            if (onClickConf != null) intent.putExtra("Activity", 102);
            else intent.putExtra("Activity", 101);
            // nextInt(89001) yields 0 to 89000, so ids run from 11000 to 100000. That range lies
            // above the 0 to 20000 used by the notes and record group summaries.
            int notifyId = new SecureRandom().nextInt(89001) + 11000;
            int flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext() , notifyId, intent,  flag);
            // Children are grouped by woId. When woId is null no group key is set, and the summary
            // built below is not marked as a summary.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_green_icon)
                    .setGroup(woId);

            // Add the group key and summary notification
            Notification summaryNotification = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_green_icon)
                    .setGroup(woId) // Group by woId
                    .setGroupSummary(woId != null)
                    .build();

            // The permission is checked only after both notifications are built, so a denied
            // permission still costs the build but posts nothing.
            int notificationPermissionStatus = ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS");

            if (notificationPermissionStatus == PackageManager.PERMISSION_GRANTED) {
                notificationManagerCompat.notify(notifyId, builder.build());

                // The summary is posted under woId.hashCode(), so every message for the same
                // record replaces one summary instead of adding another. For example, two messages
                // for the same record give two children under a single summary.
                if (woId != null) {
                    notificationManagerCompat.notify(woId.hashCode(), summaryNotification);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Accepts onClickConf as a nested object or as a JSON string. optJSONObject returns null for a
     * string value, so {"onClickConf":"{\"module\":\"WhatsApp\"}"} falls through to the string
     * parse. Returns null when the key is missing, holds an empty string, or does not parse; parse
     * errors are logged.
     */
    public final JSONObject getOnClickConf(final JSONObject addInfo) {
        if (addInfo != null && addInfo.has("onClickConf")) {
            try {
                JSONObject onClickConf = addInfo.optJSONObject("onClickConf");
                if (onClickConf != null) return onClickConf;

                String cover = addInfo.optString("onClickConf", "");
                if (!cover.isEmpty()) return new JSONObject(cover);
            } catch (Exception e) {
                ZennonixTracker.logException(e);
            }
        }
        return null;
    }

    /**
     * Notifications carrying Record_Reference are grouped per record, with the record's state kept
     * in the "Push Notification prefernce" SharedPreferences under the record id as
     * {"Count":n,"Ids":[...]}. The first message for a record also posts a group summary. Messages
     * without a record reference post a single notification that opens Activity 101.
     */
    public final void showRecordNotification(JSONObject dataInfo) {
        try {
            String body = dataInfo.optString("Notification_Message");
            String title = dataInfo.optString("Notification_Title");
            String status = dataInfo.optString("Notification_Status");
            String notificationId = dataInfo.optString("Notification_Id");

            // isOwnedByUser returns true when no user id is stored or decryption fails, so only a
            // known, different owner stops the notification here.
            if (!isOwnedByUser(dataInfo.optString("Owner"))) return;

            JSONArray notificationIds = new JSONArray();
            // A status of "Read" (any case) posts nothing and leaves the stored count and ids
            // unchanged.
            if (!status.equalsIgnoreCase("Read")) {
                NotificationManagerCompat notificationManagerCompat =
                        NotificationManagerCompat.from(this);

                int notifyId;
                if (dataInfo.has("Record_Reference")) {
                    int groupId;
                    // Relies on the context field set by onMessageReceived.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Push Notification prefernce", Context.MODE_PRIVATE);
                    String recordId = dataInfo.getString("Record_Reference");
                    String recordName = dataInfo.optString("Record_Name");
                    String data = sharedPreferences.getString(recordId, "");

                    int flag = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        flag = PendingIntent.FLAG_IMMUTABLE;
                    } else {
                        flag = PendingIntent.FLAG_UPDATE_CURRENT;
                    }

                    int count = 0;
                    // An empty stored value means this record has no entry yet, so a summary is
                    // posted. Later messages skip this branch and reuse the stored count and ids.
                    if (data.equalsIgnoreCase("")) {
                        // nextInt(10001) gives 0 to 10000, below the 11000 to 100000 child range,
                        // so a summary id cannot equal a child id. The id is not stored.
                        groupId = new SecureRandom().nextInt(10001);
                        Intent groupIntent = new Intent(this.getApplicationContext(), com.zoho.platform.fsm.home.BaseActivity.class);
                        groupIntent.putExtra("SA_ID", recordId);
                        groupIntent.putExtra("SA_NAME", recordName);
                        groupIntent.putExtra("SA_MODULE", "Service_Appointments");
                        groupIntent.putExtra("TRIGGER_FROM_NOTIFICATION", true);
                        groupIntent.putExtra("NOTIFICATION_ID", DEFAULT_NOTIFICATION_ID);
                        groupIntent.putExtra("Activity", 102);

                        // Below Android 12 the summary's intent uses FLAG_ONE_SHOT, so it can fire
                        // only once.
                        PendingIntent groupPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), groupId, groupIntent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
                        Notification summaryNotification = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                                .setContentTitle("")
                                .setContentText("")
                                .setAutoCancel(true)
                                .setContentIntent(groupPendingIntent)
                                .setSmallIcon(R.drawable.app_green_icon)
                                .setStyle(new NotificationCompat.InboxStyle().setSummaryText(recordName))
                                .setGroup(recordName)
                                .setGroupSummary(true)
                                .build();
                        if (ContextCompat.checkSelfPermission(FSM.instance, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            notificationManagerCompat.notify(groupId, summaryNotification);
                        }
                    }else {
                        // A stored value lacking "Count" or "Ids" makes getInt or getJSONArray
                        // throw. The outer catch logs it, so no child is posted and the stored
                        // value is not rewritten.
                        JSONObject object = new JSONObject(data);
                        count = object.getInt("Count");
                        notificationIds = object.getJSONArray("Ids");
                    }
                    notifyId = new SecureRandom().nextInt(89001) + 11000;


                    Intent intent = new Intent(this.getApplicationContext(), com.zoho.platform.fsm.home.BaseActivity.class);
                    intent.putExtra("SA_ID", recordId);
                    intent.putExtra("SA_NAME", recordName);
                    intent.putExtra("SA_MODULE", "Service_Appointments");
                    intent.putExtra("TRIGGER_FROM_NOTIFICATION", true);

                    // optString returned "" when Notification_Id is absent, so the extra is then
                    // omitted.
                    if (!notificationId.isEmpty()) {
                        intent.putExtra("NOTIFICATION_ID", Long.valueOf(notificationId));
                    }

                    intent.putExtra("Activity", 102);

                    PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, intent, flag);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                            .setContentTitle(recordName)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContentText(body);

                    builder.setGroup(recordName);
                    builder.setSmallIcon(R.drawable.app_green_icon);

                    if (ContextCompat.checkSelfPermission(FSM.instance, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        notificationManagerCompat.notify(notifyId, builder.build());
                    }

                    // The count and id list are updated even when the permission check above
                    // blocked the post. For example, stored {"Count":2,"Ids":["a","b"]} with id
                    // "c" becomes {"Count":3,"Ids":["a","b","c"]}; a first message stores
                    // {"Count":1,"Ids":["c"]}. apply() writes asynchronously.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    JSONObject updateObject = new JSONObject();
                    updateObject.put("Count",count +1);
                    notificationIds.put(notificationId);
                    updateObject.put("Ids",notificationIds);
                    editor.putString(recordId, String.valueOf(updateObject));
                    editor.apply();
                } else {

                    // Without a record reference there is no grouping or stored state; the tap
                    // simply opens Activity 101.
                    Intent intent = new Intent(this.getApplicationContext(), com.zoho.platform.fsm.home.BaseActivity.class);
                    intent.putExtra("Activity", 101);
                    notifyId = new SecureRandom().nextInt(89001) + 11000;

                    int flag = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        flag = PendingIntent.FLAG_IMMUTABLE;
                    } else {
                        flag = PendingIntent.FLAG_UPDATE_CURRENT;
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, intent, flag);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContentText(body);

                    builder.setSmallIcon(R.drawable.app_green_icon);

                    if (ContextCompat.checkSelfPermission(FSM.instance, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        notificationManagerCompat.notify(notifyId, builder.build());
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logException(exception);
        }
    }

    /**
     * Posts only when onClickConf has a non-empty sessionId; messageId may be empty. The tap opens
     * BaseActivity with the session and message ids and the IsWhatsAppNotification flag.
     */
    public final void showWhatsAppNotification(String message, String title, JSONObject onClickConf) {
        try {
            String messageId = onClickConf.optString("messageId", "");
            String sessionId = onClickConf.optString("sessionId", "");

            if (sessionId.isEmpty()) return;

            int notifyId = new SecureRandom().nextInt(89001) + 11000;

            Intent intent = new Intent(this, BaseActivity.class);
            // NEW_TASK with CLEAR_TOP starts the home screen in a task and clears any activities
            // stacked above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("TRIGGER_FROM_NOTIFICATION", true);
            intent.putExtra("messageId", messageId);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("IsWhatsAppNotification", true);

            // Starts as FLAG_UPDATE_CURRENT and is replaced by FLAG_IMMUTABLE on Android 12 and
            // later.
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, notifyId, intent, flag);

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOW_PRIORITY)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_green_icon)
                    .setContentIntent(pendingIntent);

            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                // The notification is posted under a second random number, not under notifyId, the
                // request code of its PendingIntent.
                notificationManagerCompat.notify(new SecureRandom().nextInt(89001) + 11000, builder.build());
            }
        } catch (Exception exception) {
            ZennonixTracker.logException(exception);
        }
    }

    /**
     * Does nothing without recordId. Otherwise it starts TripUploadService as a foreground service
     * with updateTrip false, plus the title and message, which default to "" when absent. Through
     * ContextCompat this becomes startForegroundService on Android 8 and later.
     */
    public final void startTripUpload(JSONObject notify) {
        try {
            if (notify.has("recordId")) {
                Intent intent = new Intent(FSM.instance, TripUploadService.class);
                intent.putExtra("recordId", notify.getString("recordId"));
                intent.putExtra("updateTrip", false);
                intent.putExtra("title", DataFormatter.getStringField(notify, "Notification_Title", ""));
                intent.putExtra("body", DataFormatter.getStringField(notify, "Notification_Message", ""));
                ContextCompat.startForegroundService(FSM.instance, intent);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Returns true only when onClickConf's module equals "WhatsApp" in any case.
     * showWhatsAppNotification catches its own errors, so true is returned even if it posted
     * nothing, for example when sessionId is empty. False lets handleDataMessage fall back to the
     * generic notification.
     */
    public final boolean handleWhatsAppMessage(JSONObject addInfo, Map<String, String> dataMap) {
        try {
            JSONObject onClickConf = getOnClickConf(addInfo);
            if (onClickConf == null) return false;

            String module = onClickConf.optString("module");
            if (!module.equalsIgnoreCase("WhatsApp")) return false;

            String body = "";
            // getOrDefault returns null when the key maps to null, which is why null is checked
            // below.
            if (dataMap != null) body = dataMap.getOrDefault("msg", "");
            if (body == null || body.isEmpty()) body = StringUtils.getStringValue(FSM.instance, R.string.notification_info_whatsapp_new_message);

            String title = "";
            if (dataMap != null) title = dataMap.getOrDefault("title", "");
            // An empty title falls back to the name ModulesSingleton gives for the WhatsApp
            // module, with "WhatsApp" as its default.
            if (title == null || title.isEmpty()) title = ModulesSingleton.getModuleNameOr("WhatsApp", true, "WhatsApp");

            showWhatsAppNotification(body, title, onClickConf);
            return true;
        } catch (Exception exception) {
            ZennonixTracker.logException(exception);
        }
        return false;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Must run before handleDataMessage, because showRecordNotification reads this field.
        context = FSM.instance.getApplicationContext();

        boolean isPushNotif = Pref.getBoolean("push notifications", false);
        Map<String, String> dataMap = remoteMessage.getData();
        // getOrDefault still yields null when the key is present with a null value, which the next
        // check allows for.
        String addInfo = dataMap.getOrDefault("addInfo", "");

        String orgIdFromPushNotif;
        String orgIdCurrent = ZgidProvider.getZgid();
        if (addInfo != null && !addInfo.isEmpty()) {
            try {
                JSONObject addInfoObj = new JSONObject(addInfo);
                orgIdFromPushNotif = addInfoObj.optString("zgid", "");

                // A non-empty zgid that differs from the current org id drops the whole message,
                // including the resync and Meta_Version updates. For example, zgid "123" against
                // current "456" is dropped, while a missing zgid passes. Unparsable addInfo is
                // logged and processing continues.
                if (!orgIdFromPushNotif.isEmpty() && !orgIdFromPushNotif.equalsIgnoreCase(orgIdCurrent)) {
                    new Logger("NotificationChannels")
                            .method("onMessageReceived")
                            .log("Notification orgId: " + orgIdFromPushNotif + " does not match with current orgId: " + orgIdCurrent);
                    return;
                }
            } catch (Exception exception) {
                ZennonixTracker.logException(exception);
            }
        }

        if (!dataMap.isEmpty()) {
            if (isPushNotif) {
                // Notifications and actions run only when the user has push notifications on.
                handleDataMessage(dataMap);
            }

            // The resync and Meta_Version updates below are stored even when push notifications
            // are off.
            if (dataMap.containsKey("resync")) {
                String resync = dataMap.get("resync");
                if (resync != null) {
                    Pref.putString("UNSYNC_DATA_LOCAL",resync);
                }
            }

            if (dataMap.containsKey("Meta_Version")) {
                String metaVersion = dataMap.get("Meta_Version");
                if(metaVersion!=null) {
                    Pref.putString("META_VERSION",metaVersion);
                }
                // Set whenever the Meta_Version key is present, even when its value is null.
                Pref.putBoolean("UNSYNC_DATA_LOCAL",true);
            }
        }
    }

    /**
     * The token is always stored. It is sent to the server only when an encrypted user id is
     * already stored, which AesUtils decrypts first.
     */
    @Override
    public void onNewToken(@NonNull final String fcmToken) {
        super.onNewToken(fcmToken);

        Pref.putString("Fcm_Token", fcmToken);
        String ciphertext2 = Pref.getString("USER_ID", "");
        if (ciphertext2 != null && !ciphertext2.isEmpty()) {
            String plainText2 = AesUtils.decryptFromJson(ciphertext2);
            sendTokenToServer(plainText2);
        }
    }

    /**
     * Runs RegisterDeviceUseCase through UseCaseHandler with the user id and a fixed ACTION /
     * ONLINE_ONLY payload. Both callbacks are empty, so success and failure leave no trace here.
     */
    public final void sendTokenToServer(final String user){

        UseCaseHandler handlerInstance = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        handlerInstance.execute( new RegisterDeviceUseCase(), payloadRequest, new RegisterDeviceUseCase.RegisterDeviceRequestValues(user),
                new UseCase.UseCaseCallback<RegisterDeviceUseCase.RegisterDeviceResponseValues>() {

                    @Override
                    public void onSuccess (RegisterDeviceUseCase.RegisterDeviceResponseValues response) {
                    }
                    @Override
                    public void onError ( ZennonixTracker errorResponse){

                    }
                });
    }

    /**
     * Compares the decrypted stored user id with ownerId ignoring case, so a stored "abc" matches
     * owner "ABC", and owner "" gives false. It returns true when no user id is stored or when
     * decryption throws.
     */
    public final boolean isOwnedByUser(String ownerId) {
        try {
            String ciphertext2 = Pref.getString("USER_ID", "");
            if (ciphertext2 != null && !ciphertext2.isEmpty()) {
                String plainText2 = AesUtils.decryptFromJson(ciphertext2);
                // Only owners matching the signed-in user are accepted.
                return plainText2.equalsIgnoreCase(ownerId);
            }
        } catch (Exception exception) {
            ZennonixTracker.logException(exception);
        }
        return true;
    }

    /**
     * Clears the cached preferences, then enqueues a one-time SyncLocalData worker. The clear sits
     * outside the try, so it has already run even if WorkManager fails.
     */
    public final void runLocalDataSync() {
        DataFormatter.clearCachedPreferences();
        try {
            androidx.work.OneTimeWorkRequest mySyncRequest = new androidx.work.OneTimeWorkRequest.Builder(SyncLocalData.class)
                    .build();
            androidx.work.WorkManager.getInstance(FSM.instance).enqueue(mySyncRequest);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Acts only on an addInfo entry that parses as a JSON object. Without a "notification" key it
     * tries WhatsApp and then the generic PushNotification path. With one, it routes on a type
     * read from the notification object, then from addInfo.data, then from addInfo itself.
     */
    public final void handleDataMessage(Map<String, String> dataMap) {
        try {
            if (!dataMap.containsKey("addInfo")) return;

            String addInfoStr = dataMap.get("addInfo");
            if (addInfoStr == null) return;

            JSONObject addInfo = new JSONObject(addInfoStr);
            if (!addInfo.has("notification")) {
                if (!handleWhatsAppMessage(addInfo, dataMap)) {
                    // Copies every data entry and replaces the addInfo string with the parsed
                    // object, so Gson maps addInfo as a nested object rather than a string.
                    JSONObject payLoadData = new JSONObject(dataMap);
                    payLoadData.put("addInfo", addInfo);

                    Gson gson = new Gson();
                    PushNotification data = gson.fromJson(payLoadData.toString(), PushNotification.class);
                    showPushNotification(data);
                }
                return;
            }

            try {
                JSONObject data = addInfo.getJSONObject("notification");

                // Only these three types act; any other type in the notification object is
                // ignored.
                if (data.has("type")) {
                    String type = data.getString("type");
                    if (type.equalsIgnoreCase("cache_notification")) {
                        runLocalDataSync();
                    } else if (type.equalsIgnoreCase("trip_update")) {
                        startTripUpload(data);
                    } else if (type.equalsIgnoreCase("notes_user_mention")) {
                        showNotesMentionNotification(data);
                    }
                } else if (addInfo.has("data")) {
                    JSONObject addInfoData = addInfo.optJSONObject("data");
                    if (addInfoData != null) {
                        String type = addInfoData.optString("type");
                        if (type.equalsIgnoreCase("trip_update")) {
                            // startTripUpload reads recordId, the title and the message from the
                            // notification object, so the id is copied into it. optString gives ""
                            // when recordId is missing, and the upload then starts with an empty
                            // id.
                            data.put("recordId", addInfoData.optString("recordId"));
                            startTripUpload(data);
                        } else if (type.equalsIgnoreCase("notes_user_mention")) {
                            showNotesMentionNotification(addInfoData);
                        }
                    }

                } else {
                    // When neither a type nor a data block is present, any type other than
                    // trip_update or notes_user_mention, including none, is shown as a record
                    // notification built from addInfo.
                    String type = addInfo.optString("type");
                    if (type.equalsIgnoreCase("trip_update")) {
                        data.put("recordId", addInfo.optString("recordId"));
                        startTripUpload(data);
                    } else if (type.equalsIgnoreCase("notes_user_mention")) {
                        showNotesMentionNotification(addInfo);
                    } else {
                        showRecordNotification(addInfo);
                    }
                }
            } catch (Exception exception) {
                ZennonixTracker.logException(exception);
            }

        } catch (Exception exception) {
            ZennonixTracker.logException(exception);
        }
    }
}
