/*
 * Acts as the launch gate. onCreate prepares the permission helper and notification view model,
 * and for a view intent it turns a deep link URL into extras on the launching intent. Every
 * onResume runs checkLoginAndStart through startSafely, which logs any exception instead of
 * throwing. With no stored authorization, sign-in opens; otherwise it refreshes the API client,
 * runs migrations, attaches the global view models and routes on the extras. Routing picks a
 * notification screen, a detail page built by getDetailIntent, or openSyncOrDashboard, and each of
 * these branches finishes this activity.
 */
package com.zoho.platform.fsm.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity;
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity;
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.login.SignInActivity;
import com.zoho.platform.fsm.profile.users.detail.UserDetailActivity;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity;
import com.zoho.platform.fsm.syncPage.SyncPageActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.analytics3.ZennonixTracker;
import app.imageupload.ActivityHelper;
import app.imageupload.DetailIntentRouter;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.VerifyAppMigration;
import app.notes.ZgidProvider;
import app.notification.NotificationListViewModel;
import app.permissions.PermissionUtils;
import app.remote.ApiClient;
import app.strings.ModulesSingleton;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * the base activity for starting the login checks and other stuffs
 */
public class BaseActivity extends AppCompatActivity implements PermissionUtils.PermissionManagerProvider {
    /**
     * Created in onCreate and used by handleIntentExtras to mark a notification read, so onCreate
     * must run before the first start.
     */
    public NotificationListViewModel viewModel;
    /**
     * Built in onCreate and returned by getPermissionManager, so it is null before onCreate.
     */
    public ActivityHelper activityHelper;

    /**
     * Maps a module name to its detail screen intent. Record modules share the WO_ID, WO_NAME,
     * TAB_NAME, RELATED_ID and notification extras. A null or unmatched module falls through to
     * the schedule screen. String.valueOf turns a null id into the text "null".
     */
    public static Intent getDetailIntent(Context context,String moduleName, String saID, String saName, String tabName,String relatedDetailId, boolean isNotify,long notificationID, Intent intent,
                                         boolean deeplinkRedirection) {
        if (moduleName != null) {
            switch (moduleName) {
                case "Service_Appointments": {
                    Intent saDetailIntent = new Intent(context, ScheduleDetailActivity.class);
                    saDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    saDetailIntent.putExtra("WO_NAME", saName);
                    saDetailIntent.putExtra("TAB_NAME", tabName);
                    saDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    saDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    saDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return saDetailIntent;
                }
                case "Work_Orders": {
                    Intent woDetailIntent = new Intent(context, WoDetailActivity.class);
                    woDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    woDetailIntent.putExtra("WO_NAME", saName);
                    woDetailIntent.putExtra("TAB_NAME", tabName);
                    woDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    woDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    woDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return woDetailIntent;
                }
                case "Contacts": {
                    Intent contactDetailIntent = new Intent(context, ContactDetailActivity.class);
                    contactDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    contactDetailIntent.putExtra("WO_NAME", saName);
                    contactDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    contactDetailIntent.putExtra("TAB_NAME", tabName);
                    contactDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    contactDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return contactDetailIntent;
                }
                case "Accounts": {
                    Intent companyDetailIntent = new Intent(context, CompanyDetailActivity.class);
                    companyDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    companyDetailIntent.putExtra("WO_NAME", saName);
                    companyDetailIntent.putExtra("TAB_NAME", tabName);
                    companyDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    companyDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    companyDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return companyDetailIntent;
                }
                case "Assets": {
                    Intent assetDetailIntent = new Intent(context, AssetDetailActivity.class);
                    assetDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    assetDetailIntent.putExtra("WO_NAME", saName);
                    assetDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    assetDetailIntent.putExtra("TAB_NAME", tabName);
                    assetDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    assetDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return assetDetailIntent;
                }
                case "Products": {
                    Intent partsDetailIntent = new Intent(context, ProductDetailActivity.class);
                    partsDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    partsDetailIntent.putExtra("WO_NAME", saName);
                    partsDetailIntent.putExtra("TAB_NAME", tabName);
                    partsDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    partsDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    partsDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return partsDetailIntent;
                }
                case "Requests": {
                    Intent requestDetailIntent = new Intent(context, RequestDetailActivity.class);
                    requestDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    requestDetailIntent.putExtra("WO_NAME", saName);
                    requestDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    requestDetailIntent.putExtra("TAB_NAME", tabName);
                    requestDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    requestDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return requestDetailIntent;
                }
                case "Estimates": {
                    Intent estimateDetailIntent = new Intent(context, EstimateDetailActivity.class);
                    estimateDetailIntent.putExtra("WO_ID", String.valueOf(saID));
                    estimateDetailIntent.putExtra("WO_NAME", saName);
                    estimateDetailIntent.putExtra("RELATED_ID", relatedDetailId);
                    estimateDetailIntent.putExtra("TAB_NAME", tabName);
                    estimateDetailIntent.putExtra("TRIGGER_FROM_NOTIFICATION", isNotify);
                    estimateDetailIntent.putExtra("NOTIFICATION_ID", notificationID);
                    return estimateDetailIntent;
                }
                // Users take the SA_ keys and get no tab, related id or notification extras.
                case "users": {
                    Intent userDetailIntent = new Intent(context, UserDetailActivity.class);
                    userDetailIntent.putExtra("SA_ID", String.valueOf(saID));
                    userDetailIntent.putExtra("SA_NAME", saName);
                    return userDetailIntent;
                }
                // Both modules open the same page, which receives the module name as an extra.
                case "Crews":
                case "Equipments": {
                    Intent teamUserIntent = new Intent(context, ModulesDetailPageActivity.class);
                    teamUserIntent.putExtra("module", moduleName);
                    teamUserIntent.putExtra("SA_ID", String.valueOf(saID));
                    teamUserIntent.putExtra("SA_NAME", saName);
                    return teamUserIntent;
                }
            }
        }
        // Fallback for a null or unlisted module. A non-empty tab opens that tab and copies deep
        // link state from the passed intent, which is read only on this path; otherwise the
        // Dashboard tab opens.
        Intent saIntent = new Intent(context, ScheduleActivity.class);
        if (tabName != null && ! tabName.isEmpty()) {
            String customViewID = intent.getStringExtra("selected_cv_id");
            saIntent.putExtra("deeplink_redirection", deeplinkRedirection);
            saIntent.putExtra("deeplink_redirection_issue", intent.getStringExtra("deeplink_redirection_issue"));
            // An empty custom view id is left off, so the extra is absent rather than blank.
            if (customViewID != null && ! customViewID.isEmpty()) {
                saIntent.putExtra("selected_cv_id", customViewID);
            }
            saIntent.putExtra("Tab", tabName);
        }
        else{
            saIntent.putExtra("Tab", "Dashboard");
        }
        return saIntent;
    }

    /**
     * Runs on each resume. An empty or missing authorization preference finishes this activity and
     * starts sign-in. Otherwise the base URL refresh and migrations run before the global view
     * models attach, and handleIntentExtras runs last, after that setup.
     */
    public final void checkLoginAndStart() {
        String location = Pref.getString3("authorization", "");
        if (location == null || location.isEmpty()) {
            finish();
            startActivity(new Intent(BaseActivity.this, SignInActivity.class));
        } else {
            ApiClient.refreshIfBaseUrlChanged();
            VerifyAppMigration.INSTANCE.runMigrations();
            FSM.requireGlobalViewModel().attachActivity(this);
            FSM.requireTripGlobalViewModel().attachTripActivity(this);
            FSM.requireGlobalViewModel().initActivity(this);
            handleIntentExtras();
        }
    }

    public final void handleIntentExtras() {
        Intent intent = getIntent();
        // This flag takes priority over all other routing. It clears back to an existing schedule
        // screen on the stack (clear-top with single-top) and forwards the session and message
        // ids.
        boolean isWhatsAppNotification = intent.getBooleanExtra("IsWhatsAppNotification", false);
        if(isWhatsAppNotification){
            String sessionId = intent.getStringExtra("sessionId");
            String messageId = intent.getStringExtra("messageId");
            finish();
            Intent schedule_intent = new Intent(this, ScheduleActivity.class);
            schedule_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            schedule_intent.putExtra("TRIGGER_FROM_NOTIFICATION", true);
            schedule_intent.putExtra("sessionId", sessionId);
            schedule_intent.putExtra("messageId", messageId);
            schedule_intent.putExtra("IsWhatsAppNotification", true);
            startActivity(schedule_intent);
            return;
        }
        // Activity defaults to 0, meaning no detail target; onCreate sets it to 1 for a routable
        // deep link.
        int in = intent.getIntExtra("Activity", 0);
        // The record id and name fall back from the WO_ keys to the SA_ keys, matching the two key
        // sets getDetailIntent writes.
        String woID = intent.getStringExtra("WO_ID");
        if (woID == null) {
            woID = intent.getStringExtra("SA_ID");
        }
        String woName = intent.getStringExtra("WO_NAME");
        if (woName == null) {
            woName = intent.getStringExtra("SA_NAME");
        }
        String tabName = intent.getStringExtra("TAB_NAME");
        String relatedDetailId = intent.getStringExtra("RELATED_ID");
        String saModuleName = intent.getStringExtra("SA_MODULE");
        boolean isNotify = intent.getBooleanExtra("TRIGGER_FROM_NOTIFICATION", false);
        long notificationID = intent.getLongExtra("NOTIFICATION_ID", 0);
        // Zero is the default when the extra is absent, so only a real id is marked read, through
        // the view model set up in onCreate.
        if (notificationID != 0) {
            viewModel.markAsReadById(String.valueOf(notificationID), true);
        }
        boolean deeplinkRedirection = intent.getBooleanExtra("deeplink_redirection", false);
        // Deep links set both Activity and deeplink_redirection in onCreate, so they skip this
        // branch. They go to openSyncOrDashboard, whose sync path forwards all extras.
        if (in != 0 && !deeplinkRedirection) {
            finish();
            startActivity(getDetailIntent(this, saModuleName, woID, woName, tabName, relatedDetailId, isNotify,notificationID, intent, deeplinkRedirection));
        } else {
            openSyncOrDashboard();
        }
    }

    /**
     * Any exception from the login check or routing is logged and swallowed, so onResume does not
     * fail on it.
     */
    public final void startSafely() {
        try {
            checkLoginAndStart();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns true only if a running process named packageName has foreground importance. A null
     * process list counts as not foreground.
     */
    public final boolean isAppInForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes =
                am.getRunningAppProcesses();

        if (processes == null) return false;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When offline with synced data and a valid session, it obtains the modules singleton and goes
     * straight to the Dashboard tab. Any other case, including being online, goes through the sync
     * page with this intent's extras copied, so deep link and notification data carry over.
     */
    public final void openSyncOrDashboard() {
        if (!NetworkChangeReceiver.isConnected(this) && Pref.isDataSynced() && ApplicationUtil.INSTANCE.isUserSessionValid()) {
            ModulesSingleton.obtainInstance();
            finish();
            Intent saintent = new Intent(this, ScheduleActivity.class);
            saintent.putExtra("Tab", "Dashboard");
            startActivity(saintent);
        } else {
            finish();
            Intent intent2 = new Intent(this, SyncPageActivity.class);
            // getExtras is null when the intent carries no extras, so it is checked before
            // copying.
            Bundle extras=getIntent().getExtras();
            if(extras != null){
                intent2.putExtras(extras);}
            startActivity(intent2);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    @Override
    public ActivityHelper getPermissionManager() {
        return activityHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with it.
        this.setTheme(R.style.AppTheme);
        this.setContentView(R.layout.activity_base);
        // getPermissionManager returns this helper, so it stays null until this line runs.
        activityHelper = new ActivityHelper(this);
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        viewModel = new ViewModelProvider(this).get(NotificationListViewModel.class);
        Intent intent = getIntent();
        // Only a view intent is parsed. Each problem below returns early and leaves the intent as
        // it stands for routing.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                String uriPath=null;
                if (uri != null) {
                    uriPath = uri.getEncodedPath();
                }
                if (uriPath == null || uriPath.isEmpty())
                    return;
                // Worked path: /fsm/123/x drops its leading slash and splits into [fsm, 123, x],
                // giving org id 123. A path whose first segment is not fsm leaves the id empty.
                List<String> uriPathList = Arrays.asList(uriPath.replaceFirst("/", "").split("/"));
                String zgId = "";
                if (uriPathList.size() > 1 && uriPathList.get(0).equalsIgnoreCase("fsm")) {
                    zgId = uriPathList.get(1);
                }
                if (zgId == null || zgId.isEmpty()) {
                    // Errors are recorded as an extra on the launching intent rather than shown
                    // here. getDetailIntent copies the issue when a tab is given, and the sync
                    // path forwards all extras.
                    intent.putExtra("deeplink_redirection_issue", "url_syntax_error");
                    return;
                }
                if (! zgId.equalsIgnoreCase(ZgidProvider.getZgid())) {
                    intent.putExtra("deeplink_redirection_issue", "org_mismatch_error");
                    return;
                }
                String fragment = uri.getFragment();
                if (fragment == null || fragment.isEmpty())
                    return;
                // Worked fragment: /a/Work_Orders/456?custom_view=7 drops its leading slash and
                // splits once on ?, into a/Work_Orders/456 and custom_view=7. Query pairs split on
                // the first = only, so a=b=c keeps b=c as the value; a pair without = is skipped.
                String[] fragmentDetails = fragment.replaceFirst("/", "").split("\\?", 2);
                JSONObject relatedData = new JSONObject();
                if (fragmentDetails.length > 1) {
                    String[] params = fragmentDetails[1].split("&");
                    for (String i : params) {
                        String[] j = i.split("=", 2);
                        try {
                            if (j.length == 2)
                                relatedData.put(j[0], j[1]);
                        } catch (Exception ignored) {}
                    }
                }
                // The first fragment segment is skipped: index 1 is the module and index 2, if
                // present, the record id. So a/Work_Orders/456 yields module Work_Orders and
                // record 456, while a/Work_Orders alone opens that module's tab.
                List<String> moduleDetails = Arrays.asList(fragmentDetails[0].split("/"));
                if (moduleDetails.size() > 1) {
                    String moduleName = moduleDetails.get(1);
                    // Modules the router does not know are ignored, so no Activity extra is set
                    // and routing later goes to sync or dashboard.
                    if (DetailIntentRouter.instance.hasRoute(moduleName)) {
                        String recordId=null;
                        if (moduleDetails.size() > 2) {
                            intent.putExtra("SA_MODULE", moduleName);
                            recordId = moduleDetails.get(2);
                        } else {
                            intent.putExtra("TAB_NAME", moduleName);
                        }
                        intent.putExtra("Activity", 1);
                        intent.putExtra("deeplink_redirection", true);
                        // Query keys are matched in lower case, so the link must use custom_view.
                        if (relatedData.has("Custom_View".toLowerCase())) {
                            intent.putExtra("selected_cv_id", relatedData.optString("Custom_View".toLowerCase()));
                        }
                        // Appointments use the SA_ keys and every other module uses the WO_ keys;
                        // handleIntentExtras reads either set. The name extra holds the module
                        // name here, and the id is null for a tab-only link.
                        if (moduleName.equals("Service_Appointments")) {
                            intent.putExtra("SA_NAME", moduleName);
                            intent.putExtra("SA_ID", recordId);
                        } else {
                            intent.putExtra("WO_NAME", moduleName);
                            intent.putExtra("WO_ID", recordId);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        startSafely();
    }
}
