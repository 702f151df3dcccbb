/*
 * Decides whether a record's scheduled span fits the multi-day limit stored as JSON in the
 * "Multi_Day_Appointments" preference, and builds the dialog shown for that restriction.
 * isMultiDayAllowed reads the preference, takes the limit from getMultiDayLimit and the day count
 * as 1 for duration-based entries or from getScheduledDayCount, then compares the two.
 * showMultiDayDialog branches on the stored user profile: administrators get upgrade and help
 * actions, and upgrade goes through openStorePage; everyone else sees the admin's email. Each
 * method catches its exceptions, hands them to ZennonixTracker.logThrowable and falls back to a
 * permissive or default value.
 */
package app.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Event;

import java.util.Objects;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import logging.Logger;
import app.strings.PickListSingleton;

public class MultiDayUtils {
    public static final Logger LOG = new Logger("MultiDaySaUtils");

    /**
     * Returns false only when the feature is enabled and the day count is positive and above the
     * limit. A missing or disabled preference, a zero count or any exception allows the entry.
     * Example: with a limit of 2, a record spanning 3 days gives false and one spanning 2 days
     * gives true.
     */
    public static boolean isMultiDayAllowed(JSONObject scheduledDurationRecordData, boolean isMobileDurationApplicable){
        Logger.LogEntry logEntry = LOG.entry("checkMultiDayDuration");
        logEntry.log("started, isDurationBased: " + isMobileDurationApplicable);
        logEntry.log("recordData: "+ scheduledDurationRecordData);

        try{
            // The same preference is read again inside getMultiDayLimit, and the two reads are
            // parsed independently.
            String multiDayMetaAvailable = Pref.getString("Multi_Day_Appointments", "");
            logEntry.log("multiday: "+multiDayMetaAvailable);
            if(multiDayMetaAvailable != null && !multiDayMetaAvailable.isEmpty()) {
                JSONObject multiDayJson = new JSONObject(multiDayMetaAvailable);
                if (multiDayJson.optBoolean("isEnabled")) {
                    int multiDayLimit = getMultiDayLimit();
                    logEntry.log("multiDayLimit: " + multiDayLimit);
                    int diffOfDays = 0;
                    // Duration-based entries count as one day whatever dates the record holds.
                    if(isMobileDurationApplicable){
                        diffOfDays = 1;
                    }else {
                        diffOfDays = getScheduledDayCount(scheduledDurationRecordData);
                    }
                    logEntry.log("diDays: " + diffOfDays);
                    // A count of 0 is allowed rather than rejected; getScheduledDayCount returns
                    // it for missing dates and on error.
                    if (diffOfDays > 0) {
                        //restrict the entry beyond the configured limit
                        if (diffOfDays > multiDayLimit) {
                            return false;
                        }else {
                            return true;
                        }
                    }else {
                        return true;
                    }
                }else return true;
            }else return true;
        }catch(Exception exception){
            ZennonixTracker.logThrowable(exception);
            logEntry.error("Exception ",exception);
        }
        return true;
    }

    /**
     * Reads the limit from the "Multi_Day_Appointments" field of the "limit" object, passing "2"
     * as the fallback. Example: "5" gives 5, while "abc" throws NumberFormatException, which is
     * caught, so 2 is returned. A missing, empty or disabled preference also gives 2.
     */
    public static int getMultiDayLimit() {
        String multiDayMetaAvailable = "";
        try {
            multiDayMetaAvailable = Pref.getString("Multi_Day_Appointments", "");
            if (multiDayMetaAvailable != null && !multiDayMetaAvailable.isEmpty()) {
                JSONObject multiDayData = new JSONObject(multiDayMetaAvailable);
                if (multiDayData.optBoolean("isEnabled")) {
                   String multiDayLimits= DataFormatter.getStringField(multiDayData.optJSONObject("limit"),"Multi_Day_Appointments","2");
                   return Integer.parseInt(multiDayLimits);
                }
            }

        }catch(Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
        return 2;
    }
    /**
     * Returns the number of scheduled days for a time-bound record,
     * 1 for other schedule types and 0 when the dates are missing
     **/
    public static int getScheduledDayCount(JSONObject scheduleRecorData){
        Logger.LogEntry logEntry = LOG.entry("getScheduledDays");
        logEntry.log("started");

        logEntry.log("recordData: "+ scheduleRecorData);
        try{
            Event.ScheduleType  timeBoundScheduleType = Event.ScheduleType.TIME_BOUND;
            //Current Record details
            String scheduleType =  PickListSingleton.getEngValue(DataFormatter.getStringField(scheduleRecorData, "Schedule_Type", timeBoundScheduleType.apiName));
            // The stored type is mapped through PickListSingleton.getEngValue and then compared
            // with the time-bound API name, ignoring case. Every other type counts as one day.
            if (scheduleType.equalsIgnoreCase(timeBoundScheduleType.apiName)) {
                //Time bound event
                int diffOfDays = 0;
                String saStartTime  = DataFormatter.getStringField(scheduleRecorData, "Scheduled_Start_Date_Time","");
                String saEndTime = DataFormatter.getStringField(scheduleRecorData, "Scheduled_End_Date_Time","");
                // Both timestamps must be non-empty, otherwise 0 is returned, which
                // isMultiDayAllowed lets through.
                if (saStartTime != null && !saStartTime.isEmpty() && saEndTime != null && !saEndTime.isEmpty()) {
                    // Both values go through DateUtils.convertToUserTimeZone before
                    // DateUtils.countDaysBetween counts the days between them.
                    diffOfDays = DateUtils.countDaysBetween(DateUtils.convertToUserTimeZone(saStartTime), DateUtils.convertToUserTimeZone(saEndTime));
                    logEntry.log("count: " +diffOfDays);
                    return diffOfDays;
                }else {
                    return 0;
                }
            }else {
                return 1;
            }
        }catch(Exception exception){
            ZennonixTracker.logThrowable(exception);
            logEntry.error("Exception ",exception);
        }
        // Reached only after an exception has been caught, so errors count as zero days.
        return 0;
    }
    /**
     * Opens the store page in the Chrome app, falling back to any browser
     */
    public static void openStorePage(Activity activity) {
        try{
            String url = "";

            // The URL is the "store_url" preference value with the "ZGID" preference appended
            // directly, with no separator added.
            final String zgid = Pref.getString("ZGID", "");
            String storeUrl = ApplicationUtil.getPreferenceValue("store_url");
            url = storeUrl+zgid;

            Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Chrome is tried first. If starting it throws, for example because Chrome is not
            // installed, the package is cleared and the same intent is started again so any
            // browser can handle it. A second failure falls through to the outer catch.
            myIntent.setPackage("com.android.chrome");
            try {
                activity.startActivity(myIntent);
            } catch (Exception ex) {
                myIntent.setPackage(null);
                activity.startActivity(myIntent);
            }
        }catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
    }
    /***
     * Display alert dialog to show the restrictions
     **/
    public static void showMultiDayDialog(Activity activity) {
        try{
            AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater mLayoutInflater = activity.getLayoutInflater();
            View mDialogView = mLayoutInflater.inflate(R.layout.multi_day_alert, null);

            final ImageView mImgViewClose = mDialogView.findViewById(R.id.close_trial);
            final String userProfile = Pref.getString("USER_PROFILE", "");

            final TextView mTxtHelpContact = mDialogView.findViewById(R.id.help_contact);
            final TextView mTxtHelpUpgrade = mDialogView.findViewById(R.id.help_upgrade);
            final TextView mTxtAdminMail = mDialogView.findViewById(R.id.admin_mail);
            final TextView mTxtFeatureAlertMsg = mDialogView.findViewById(R.id.feature_details);

            final RelativeLayout mLayError = mDialogView.findViewById(R.id.error_lay);
            final RelativeLayout mLayAdmin = mDialogView.findViewById(R.id.admin_lay);
            final AppCompatButton mBtnUpgrade = mDialogView.findViewById(R.id.upgrade);

            final String editionDetails = Pref.getString("EDITION_DETAILS","");
            String editionType = " ";

            if (editionDetails != null && !editionDetails.isEmpty()) {
                JSONObject editionObject = new JSONObject(editionDetails);
                // getString throws if "current_edition" is absent, and the outer catch then drops
                // the whole dialog. Without stored edition details the message is built with a
                // single space as the edition.
                editionType = editionObject.getString("current_edition");
            }
            mTxtFeatureAlertMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_multi_not_supported_day_error,editionType)) ;

            mDialogBuilder.setView(mDialogView);
            final AlertDialog mAlertDial = mDialogBuilder.create();
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            final int insetSize = 50;
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, insetSize);
            // requireNonNull turns a missing window into an exception caught below, so no dialog
            // is shown without the inset background.
            Objects.requireNonNull(mAlertDial.getWindow()).setBackgroundDrawable(insetDrawable);

            mImgViewClose.setOnClickListener(v -> mAlertDial.dismiss());

            // The profile is compared ignoring case, and a null or empty profile takes the
            // non-administrator branch.
            if (userProfile != null && userProfile.equalsIgnoreCase("Administrator")) {
                mLayAdmin.setVisibility(View.VISIBLE);
                mLayError.setVisibility(View.GONE);
                // Each action dismisses the dialog before starting the next screen.
                mBtnUpgrade.setOnClickListener(v -> {
                    mAlertDial.dismiss();
                    openStorePage(activity);
                });
                mTxtHelpUpgrade.setOnClickListener(v -> {
                    mAlertDial.dismiss();
                    Intent broswerView = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://help.vendor.example/portal/en/kb/fsm/getting-started/articles/fsm-pricing"));
                    activity.startActivity(broswerView);
                });
            } else {
                mLayAdmin.setVisibility(View.GONE);
                mLayError.setVisibility(View.VISIBLE);

                String adminDetails = Pref.getString("ADMIN_DETAILS", "");
                // Without stored admin details, the email view keeps its layout text and the
                // help-contact view gets no click listener.
                if (adminDetails != null && !adminDetails.isEmpty()) {
                    JSONObject adminObject = new JSONObject(adminDetails);
                    mTxtAdminMail.setText(adminObject.optString("email"));
                    // Makes the shown email address a tappable mail link.
                    Linkify.addLinks(mTxtAdminMail, Linkify.EMAIL_ADDRESSES);
                    mTxtHelpContact.setOnClickListener(v -> {
                        mAlertDial.dismiss();
                        Intent broswerView = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://help.vendor.example/portal/en/kb/fsm/getting-started/articles/fsm-pricing"));
                        activity.startActivity(broswerView);
                    });
                }
            }
            // Any exception thrown before this point leaves the dialog unshown.
            mAlertDial.show();
        }catch(Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
    }
}
