package com.zoho.desk.asap.api;

import android.content.Context;
import android.util.Log;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

/**
 * The portal SDK's entry point: the app initialises it once with its portal (org id, app id, data
 * centre); the knowledge base, community, tickets and home modules then talk to that portal.
 */
public class ZohoDeskPortalSDK {

    private static ZohoDeskPortalSDK instance;

    private final Context context;

    private ZohoDeskPortalSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ZohoDeskPortalSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPortalSDK(context);
        }
        return instance;
    }

    /**
     * Stores the portal the app belongs to, prepares the API client for it and starts the modules
     * that are part of the app.
     */
    public void initDesk(long orgId, String appId, DataCenter dataCenter) {
        ZohoDeskAPIImpl.getInstance(context).init(orgId, appId, dataCenter);
    }

    /** The data centre that serves the portal, with the address of its desk server. */
    public enum DataCenter {
        IN("https://desk.zoho.in/");

        private final String domain;

        DataCenter(String domain) {
            this.domain = domain;
        }

        /**
         * The desk server's address, ending with a slash. The system property desk.url points the
         * SDK at another server (a local one in tests and on this machine).
         */
        public String getDomain() {
            String url = System.getProperty("desk.url");
            if (url == null || url.isEmpty()) {
                return domain;
            }
            return url.endsWith("/") ? url : url + "/";
        }
    }

    /** The SDK's messages to the app's developer; they go to the device log once enabled. */
    public static class Logger {
        private static final String TAG = "ZohoDeskPortalSDK";
        private static boolean enabled = false;

        public static void enableLogs() {
            enabled = true;
        }

        public static void checkAndLogMessage(String message) {
            if (enabled) {
                Log.d(TAG, message);
            }
        }
    }
}
