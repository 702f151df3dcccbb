package com.zoho.zennonix.appupdates;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.google.android.play.core.appupdate.AppUpdateManager;

import org.json.JSONObject;

import app.update.prefs.AppUpdateData;
import kotlin.coroutines.Continuation;

/**
 * What the in-app update flow needs from its module: the update settings from the server (fresh,
 * cached, or parsed into the offered update), the module's preferences, Play's update manager,
 * the installer and the statistics of each alert.
 */
public interface AppUpdateDataSource {
    Object loadSettings(Continuation<? super JSONObject> continuation);

    Object loadCachedSettings(Continuation<? super JSONObject> continuation);

    Object loadUserInfo(Continuation<? super AppUpdateData> continuation);

    LiveData<JSONObject> observeSettings();

    /** Whether Play services can run the in-app update flow on this device. */
    boolean isSupported(Context context);

    SharedPreferences getPreferences();

    /** The device's API level. */
    int getVersion();

    AppUpdateManager getUpdateManager();

    void registerCallback(String updateId, ZennonixInAppUpdates.UpdateEvent stats);

    /** Keeps the update last offered; getUser gives it back. */
    void setListener(AppUpdateData update);

    AppUpdateData getUser();

    String getAppId();

    /** The package that installed the app, or null. */
    String getToken();
}
