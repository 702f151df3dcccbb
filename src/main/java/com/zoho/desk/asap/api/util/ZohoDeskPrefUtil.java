/*
 * Keeps the SDK's settings in the private SharedPreferences file ZohoDeskASAPPrefs, through one
 * process-wide instance bound to the application context. ZohoDeskAPIImpl.init calls savePortal
 * first, and checkAndSyncASAPConfig then reads the data centre, org id and app id from here. On
 * success, saveASAPConfiguration stores the desk domain, module flags and names, and sets
 * initFetchDone. getDomainFromResponse prefers getDeskDomain over getDcDomain, and
 * afterConfiguration skips the network call while isInitFetchDone is true. Every getter returns a
 * fixed default until its key is written.
 */
package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.response.ASAPConfiguration;
import com.zoho.desk.asap.api.response.ASAPLocale;
import com.zoho.desk.asap.api.response.ZDPHCPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal SDK's stored settings: the portal the app is initialised with and what the portal's
 * configuration call returned.
 */
public class ZohoDeskPrefUtil {

    /**
     * EncryptionSession opens this same file for its "<keystore>_encryptionId" entries, so new
     * keys here must not take that form.
     */
    private static final String PREFS = "ZohoDeskASAPPrefs";
    /**
     * These names are the keys already stored on devices; renaming one makes its getter return the
     * default, since the value stays under the old name.
     */
    private static final String ORG_ID = "orgId";
    private static final String APP_ID = "appId";
    private static final String DC_DOMAIN = "dcDomain";
    private static final String DESK_DOMAIN = "deskDomain";
    private static final String INIT_FETCH_DONE = "initFetchDone";
    private static final String DEPARTMENT_ID = "departmentId";
    private static final String COMMUNITY_ROOT_CATEGORIES = "communityRootCategIds";
    private static final String LOCALES = "locales";
    private static final String KB_FOR_ANDROID = "isKBAvailForAndroid";
    private static final String COMMUNITY_FOR_ANDROID = "isCommunityAvailForAndroid";
    private static final String TICKETS_FOR_ANDROID = "isTicketsAvailForAndroid";
    private static final String ANSWER_BOT_ENABLED = "isAnswerBotEnabled";
    private static final String ZBM_ENABLED = "isZBMEnabled";
    private static final String GC_ENABLED = "isGCEnabled";
    private static final String KB_NAME = "kbDisplayName";
    private static final String COMMUNITY_NAME = "communityDisplayName";
    private static final String TICKETS_NAME = "ticketsDisplayName";
    private static final String SIQ_NAME = "siqDisplayName";
    private static final String GC_NAME = "gcDisplayName";
    private static final String ZBM_NAME = "zbmDisplayName";
    private static final String ANSWER_BOT_NAME = "answerBotDisplayName";
    private static final String SHOW_ZOHO_TAG = "showZohoTag";
    private static final String HC_PUBLIC = "isHelpCenterPublic";
    private static final String HC_ID = "helpCenterId";
    private static final String KB_VISIBLE = "isKBVisible";
    private static final String FORUM_VISIBLE = "isForumVisible";
    private static final String CC_TICKETS = "isCCTicketsEnabled";
    private static final String ACCOUNTS_TICKETS = "isAccountsTicketsEnabled";
    private static final String PAYLOAD_ENCRYPTION = "isPayloadEncryptionEnabled";
    private static final String GUEST_SUBMIT_TICKET = "showSubmitTicketForGuest";
    private static final String FEEDBACK_ON_DISLIKE = "feedbackFormOnDislike";
    private static final String USER_SIGNED_IN = "isUserSignedIn";
    private static final String USER_ID = "currentUserID";
    private static final String USER_NAME = "currentUserName";
    private static final String USER_EMAIL = "currentUserEmailID";
    private static final String USER_PHOTO = "currentUserPhotoURL";
    private static final String USER_TIME_ZONE = "userTimeZone";
    private static final String LOGIN_AFTER_SCOPE_MIGRATION = "newLoginAfterScopeMigration";
    private static final String LIVE_CHAT_INITIATED = "isLiveChatInitiated";
    private static final String CACHE_CLEARED_TIME = "cacheClearedTime";

    private static ZohoDeskPrefUtil instance;

    private final SharedPreferences prefs;
    /**
     * Turns the list settings (community root categories and locales) into JSON strings, since
     * SharedPreferences cannot hold lists.
     */
    private final Gson gson = new Gson();

    private ZohoDeskPrefUtil(Context context) {
        // Taking the application context keeps this static instance from holding an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls on different threads create only one instance; the
     * context passed to any later call is not used.
     */
    public static synchronized ZohoDeskPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPrefUtil(context);
        }
        return instance;
    }

    public long getOrgId() {
        // Returns 0 until savePortal has run; savePortal compares the new org id against this
        // value.
        return prefs.getLong(ORG_ID, 0L);
    }

    public String getAppId() {
        return prefs.getString(APP_ID, null);
    }

    /** The stored data centre's desk server (read when asked, so that desk.url applies). */
    public String getDcDomain() {
        // The file holds the enum constant's name, written by savePortal, and valueOf maps it
        // back. A name that DataCenter doesn't have makes valueOf throw IllegalArgumentException.
        // Returns null before any savePortal.
        String dataCenter = prefs.getString(DC_DOMAIN, null);
        return dataCenter == null ? null : ZohoDeskPortalSDK.DataCenter.valueOf(dataCenter).getDomain();
    }

    /**
     * Stores the portal of an initialisation; a new portal needs its configuration fetched again.
     * Returns whether the portal is another than the stored one.
     */
    public boolean savePortal(long orgId, String appId, ZohoDeskPortalSDK.DataCenter dataCenter) {
        // A stored appId means an earlier initialisation ran; on the first one this is false, so
        // nothing gets cleared.
        boolean hadPortal = prefs.contains(APP_ID);
        // appId must be non-null, because equals is called on it. On the first run getAppId() is
        // null, so equals gives false and samePortal is false.
        boolean samePortal = orgId == getOrgId() && appId.equals(getAppId());
        SharedPreferences.Editor editor = prefs.edit()
                .putLong(ORG_ID, orgId)
                .putString(APP_ID, appId)
                .putString(DC_DOMAIN, dataCenter.name());
        // For a portal other than the stored one, dropping the desk domain makes
        // getDomainFromResponse fall back to the data centre. Dropping initFetchDone makes
        // afterConfiguration fetch the configuration again.
        if (!samePortal) {
            editor.remove(DESK_DOMAIN).remove(INIT_FETCH_DONE);
        }
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // getters that checkAndSyncASAPConfig calls next already see the new portal.
        editor.apply();
        // Only the org and app ids decide sameness. Traced: the first init with (1, a) gives
        // false, and init again with (1, a) gives false. A later init with (2, a) gives true,
        // which makes ZohoDeskAPIImpl.init run the clear-data contracts. A changed data centre
        // with the same ids returns false and keeps the stored desk domain.
        return hadPortal && !samePortal;
    }

    public String getDeskDomain() {
        // Null until saveASAPConfiguration stores a domain, and null again after savePortal sees
        // another portal.
        return prefs.getString(DESK_DOMAIN, null);
    }

    public boolean isInitFetchDone() {
        // False on a fresh install and after a portal change; saveASAPConfiguration sets it to
        // true.
        return prefs.getBoolean(INIT_FETCH_DONE, false);
    }

    public void setInitFetchDone(boolean done) {
        // Setting false makes the next afterConfiguration call fetch the configuration before
        // running its action.
        prefs.edit().putBoolean(INIT_FETCH_DONE, done).apply();
    }

    /* ------------ the portal's configuration (mobile/asapApp) ------------ */

    /** Stores what the portal's configuration call returned; the modules read it from here. */
    public void saveASAPConfiguration(ASAPConfiguration configuration) {
        // One editor writes every value together with initFetchDone, so a reader never sees the
        // flag without the rest. putString with a null value removes the key, so a configuration
        // without a desk domain leaves getDomainFromResponse on the data centre's domain.
        prefs.edit()
                .putString(DESK_DOMAIN, configuration.getDeskDomain())
                .putString(DEPARTMENT_ID, configuration.getDepartmentId())
                .putString(HC_ID, configuration.getHelpCenterId())
                .putString(COMMUNITY_ROOT_CATEGORIES, gson.toJson(configuration.getCommunityRootCategoryIds()))
                .putString(LOCALES, gson.toJson(configuration.getLocales()))
                .putBoolean(KB_FOR_ANDROID, configuration.isKBEnabledForAndroid())
                .putBoolean(COMMUNITY_FOR_ANDROID, configuration.isCommunityEnabledForAndroid())
                .putBoolean(TICKETS_FOR_ANDROID, configuration.isTicketsEnabledForAndroid())
                .putBoolean(ANSWER_BOT_ENABLED, configuration.isAnswerBotEnabledForAndroid())
                .putBoolean(ZBM_ENABLED, configuration.isZBMEnabledForAndroid())
                .putBoolean(GC_ENABLED, configuration.isGCEnabledForAndroid())
                .putString(KB_NAME, configuration.getKBDisplayName())
                .putString(COMMUNITY_NAME, configuration.getCommunityDisplayName())
                .putString(TICKETS_NAME, configuration.getTicketsDisplayName())
                .putString(SIQ_NAME, configuration.getSIQDisplayName())
                .putString(GC_NAME, configuration.getGCDisplayName())
                .putString(ZBM_NAME, configuration.getZBMDisplayName())
                .putString(ANSWER_BOT_NAME, configuration.getAnswerBotDisplayName())
                .putBoolean(SHOW_ZOHO_TAG, configuration.showZohoTag())
                .putBoolean(INIT_FETCH_DONE, true)
                .apply();
    }

    /** The help centre of the portal, as its configuration named it. */
    public String getHelpCenterId() {
        return prefs.getString(HC_ID, null);
    }

    public String getDepartmentId() {
        // Defaults to an empty string rather than null, so callers test for emptiness.
        return prefs.getString(DEPARTMENT_ID, "");
    }

    public List<String> getCommunityRootCategIds() {
        // Gson returns null for a null string, so this is null before the configuration is saved.
        // It is also null when the configuration had no list, since that was stored as the JSON
        // null.
        return gson.fromJson(prefs.getString(COMMUNITY_ROOT_CATEGORIES, null), new TypeToken<List<String>>() {}.getType());
    }

    public List<ASAPLocale> getLocales() {
        // Decoded the same way as the community categories, but a missing or null list becomes a
        // new empty list, so callers can iterate without a check.
        List<ASAPLocale> locales = gson.fromJson(prefs.getString(LOCALES, null), new TypeToken<List<ASAPLocale>>() {}.getType());
        return locales != null ? locales : new ArrayList<>();
    }

    /**
     * The module flags default to false, so each module counts as unavailable until a
     * configuration is stored.
     */
    public boolean isKBAvailForAndroid() { return prefs.getBoolean(KB_FOR_ANDROID, false); }
    public boolean isCommunityAvailForAndroid() { return prefs.getBoolean(COMMUNITY_FOR_ANDROID, false); }
    public boolean isTicketsAvailForAndroid() { return prefs.getBoolean(TICKETS_FOR_ANDROID, false); }
    public boolean isAnswerBotEnabled() { return prefs.getBoolean(ANSWER_BOT_ENABLED, false); }
    public boolean isZBMEnabled() { return prefs.getBoolean(ZBM_ENABLED, false); }
    public boolean isGCEnabled() { return prefs.getBoolean(GC_ENABLED, false); }
    public boolean showZohoTag() { return prefs.getBoolean(SHOW_ZOHO_TAG, false); }

    /**
     * Null until a configuration stores a name; a null name in a later configuration also removes
     * the key.
     */
    public String getKbDisplayName() { return prefs.getString(KB_NAME, null); }
    public String getCommunityDisplayName() { return prefs.getString(COMMUNITY_NAME, null); }
    public String getTicketsDisplayName() { return prefs.getString(TICKETS_NAME, null); }
    public String getSiqDisplayName() { return prefs.getString(SIQ_NAME, null); }
    public String getGcDisplayName() { return prefs.getString(GC_NAME, null); }
    public String getZbmDisplayName() { return prefs.getString(ZBM_NAME, null); }
    public String getAnswerBotDisplayName() { return prefs.getString(ANSWER_BOT_NAME, null); }

    /* ------------ the help centre's preferences ------------ */

    public void saveHCPreferences(ZDPHCPreferences preferences) {
        // One editor writes these together; a null feedback setting removes its key, so
        // showFeedbackFormOnDislike falls back to the HIDE key.
        prefs.edit()
                .putBoolean(HC_PUBLIC, preferences.isHelpCenterPublic())
                .putBoolean(KB_VISIBLE, preferences.isKBVisible())
                .putBoolean(FORUM_VISIBLE, preferences.isForumsVisible())
                .putBoolean(CC_TICKETS, preferences.isSecondaryContactsEnabled())
                .putBoolean(ACCOUNTS_TICKETS, preferences.isAccountsTicketsEnabled())
                .putBoolean(PAYLOAD_ENCRYPTION, preferences.isPayLoadEncryptionEnabled())
                .putBoolean(GUEST_SUBMIT_TICKET, preferences.showSubmitTicketForGuest())
                .putString(FEEDBACK_ON_DISLIKE, preferences.showFeedbackFormOnDislike())
                .apply();
    }

    /**
     * Before any preferences are stored, the help centre counts as public, the knowledge base and
     * forum as visible, and guest ticket submission as shown. CC tickets, account tickets and
     * payload encryption count as off.
     */
    public boolean isHelpCenterPublic() { return prefs.getBoolean(HC_PUBLIC, true); }
    public boolean isKBVisisble() { return prefs.getBoolean(KB_VISIBLE, true); }
    public boolean isForumVisible() { return prefs.getBoolean(FORUM_VISIBLE, true); }
    public boolean isCCTicketsEnabled() { return prefs.getBoolean(CC_TICKETS, false); }
    public boolean isAccountsTicketsEnabled() { return prefs.getBoolean(ACCOUNTS_TICKETS, false); }
    public boolean isPayloadEncryptionEnabled() { return prefs.getBoolean(PAYLOAD_ENCRYPTION, false); }
    public boolean showSubmitTicketForGuest() { return prefs.getBoolean(GUEST_SUBMIT_TICKET, true); }

    public String showFeedbackFormOnDislike() {
        // Stored as the string key rather than the enum; when absent, this returns
        // ArticleFeedbackFormOnDislike.HIDE's key.
        return prefs.getString(FEEDBACK_ON_DISLIKE, ArticleFeedbackFormOnDislike.HIDE.getKey());
    }

    /* ------------ the signed-in user ------------ */

    public boolean isUserSignedIn() {
        // False until saveUser is called with a non-null id.
        return prefs.getBoolean(USER_SIGNED_IN, false);
    }

    /** Stores the signed-in user's profile; clearing it (null id) signs the user out. */
    public void saveUser(String id, String name, String emailId, String photoURL, String timeZone) {
        // The signed-in flag follows the id alone. Passing null for every value stores false, and
        // since putString with null removes a key, every user getter then returns null.
        prefs.edit()
                .putBoolean(USER_SIGNED_IN, id != null)
                .putString(USER_ID, id)
                .putString(USER_NAME, name)
                .putString(USER_EMAIL, emailId)
                .putString(USER_PHOTO, photoURL)
                .putString(USER_TIME_ZONE, timeZone)
                .apply();
    }

    /**
     * Each returns null when the user has signed out or never signed in.
     */
    public String getCurrentUserID() { return prefs.getString(USER_ID, null); }
    public String getCurrentUserName() { return prefs.getString(USER_NAME, null); }
    public String getCurrentUserEmailID() { return prefs.getString(USER_EMAIL, null); }
    public String getCurrentUserPhotoURL() { return prefs.getString(USER_PHOTO, null); }

    /** The signed-in user's time zone from the portal profile, or null. */
    public String getUserTimeZone() { return prefs.getString(USER_TIME_ZONE, null); }

    /** The sign-in generation of the user's token: 2 and up once it carries the new scopes. */
    public int getNewLoginAfterScopeMigration() {
        // Returns 0 when the key was never written.
        return prefs.getInt(LOGIN_AFTER_SCOPE_MIGRATION, 0);
    }

    public boolean isLiveChatInitiated() {
        return prefs.getBoolean(LIVE_CHAT_INITIATED, false);
    }

    /* ------------ caches ------------ */

    public long getCacheClearedTime() {
        // 0 means no clearing time was ever recorded.
        return prefs.getLong(CACHE_CLEARED_TIME, 0L);
    }

    public void setCacheClearedTime(long time) {
        // Stores the caller's value as it is; nothing here checks it against the current time.
        prefs.edit().putLong(CACHE_CLEARED_TIME, time).apply();
    }
}
