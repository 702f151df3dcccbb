package com.zoho.desk.asap.asap_tickets;

import android.app.Activity;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

/**
 * Submit ticket's answer to the configuration sync: once the portal's configuration is stored, the
 * submit ticket flow starts with it; a failed sync is logged.
 */
class ErrorReporter implements ZDPortalCallback.ASAPSyncCallback {

    private final Activity activity;

    ErrorReporter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onASAPSyncSuccess() {
        ZDPortalSubmitTicket.launchSubmitTicket(activity, true);
    }

    @Override
    public void serverHitNeeded() {
    }

    @Override
    public void onException(ZDPortalException exception) {
        ZohoDeskPortalSDK.Logger.checkAndLogMessage("Submit Ticket could not sync the portal's configuration: " + exception.getErrorMsg());
    }
}
