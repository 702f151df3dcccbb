package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The portal SDK's stored settings: the portal the app is initialised with and what the portal's
 * configuration call returned.
 */
public class ZohoDeskPrefUtil {

    private static final String PREFS = "ZohoDeskASAPPrefs";
    private static final String ORG_ID = "orgId";
    private static final String APP_ID = "appId";
    private static final String DC_DOMAIN = "dcDomain";
    private static final String DESK_DOMAIN = "deskDomain";
    private static final String INIT_FETCH_DONE = "initFetchDone";
    private static final String USER_TIME_ZONE = "userTimeZone";

    private static ZohoDeskPrefUtil instance;

    private final SharedPreferences prefs;

    private ZohoDeskPrefUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ZohoDeskPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPrefUtil(context);
        }
        return instance;
    }

    public long getOrgId() {
        return prefs.getLong(ORG_ID, 0L);
    }

    public String getAppId() {
        return prefs.getString(APP_ID, null);
    }

    public String getDcDomain() {
        return prefs.getString(DC_DOMAIN, null);
    }

    /** Stores the portal of an initialisation; a new portal needs its configuration fetched again. */
    public void savePortal(long orgId, String appId, String dcDomain) {
        boolean samePortal = orgId == getOrgId() && appId.equals(getAppId());
        SharedPreferences.Editor editor = prefs.edit()
                .putLong(ORG_ID, orgId)
                .putString(APP_ID, appId)
                .putString(DC_DOMAIN, dcDomain);
        if (!samePortal) {
            editor.remove(DESK_DOMAIN).remove(INIT_FETCH_DONE);
        }
        editor.apply();
    }

    public String getDeskDomain() {
        return prefs.getString(DESK_DOMAIN, null);
    }

    public void setDeskDomain(String deskDomain) {
        prefs.edit().putString(DESK_DOMAIN, deskDomain).apply();
    }

    public boolean isInitFetchDone() {
        return prefs.getBoolean(INIT_FETCH_DONE, false);
    }

    public void setInitFetchDone(boolean done) {
        prefs.edit().putBoolean(INIT_FETCH_DONE, done).apply();
    }

    /** The signed-in user's time zone from the portal profile, or null. */
    public String getUserTimeZone() {
        return prefs.getString(USER_TIME_ZONE, null);
    }

    public void setUserTimeZone(String userTimeZone) {
        prefs.edit().putString(USER_TIME_ZONE, userTimeZone).apply();
    }
}
