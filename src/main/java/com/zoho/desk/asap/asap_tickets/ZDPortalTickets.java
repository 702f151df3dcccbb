/*
 * Starts the portal's base activity on its tickets screen, but only when the portal configuration
 * enables my tickets.
 */
package com.zoho.desk.asap.asap_tickets;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;

/**
 * Opens the signed-in user's tickets (my tickets).
 */
public class ZDPortalTickets {

    public static void show(Activity activity) {
        // When this is disabled, the call logs a message and returns without starting anything.
        if (!ZDPCommonUtil.Companion.getInstance(activity).isMyTicketsAvailable()) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("My tickets is disabled in the portal configuration.");
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), ZDPBaseActivity.class);
        // The base activity receives "tickets" under the key onLangChanged.
        intent.putExtra("onLangChanged", "tickets");
        activity.startActivity(intent);
    }
}
