/*
 * Starts the community screen once the SDK reports its configuration is done, or logs a message
 * and starts nothing when the portal has community turned off. show only hands open to
 * afterConfiguration as a callback, so the availability check runs inside that callback and not at
 * the call to show.
 */
package com.zoho.desk.asap.asap_community;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;

/**
 * Opens the portal's community at its category list.
 */
public class ZDPortalCommunity {

    public static void show(Activity activity) {
        ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).afterConfiguration(() -> open(activity));
    }

    private static void open(Activity activity) {
        // When community is unavailable the caller gets nothing back but the log line.
        if (!ZDPCommonUtil.Companion.getInstance(activity).isCommunityAvailable()) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Community is disabled in the portal configuration.");
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), ZDPBaseActivity.class);
        // The launched ZDPBaseActivity gets the string Community under the key onLangChanged, and
        // nothing else from here.
        intent.putExtra("onLangChanged", "Community");
        activity.startActivity(intent);
    }
}
