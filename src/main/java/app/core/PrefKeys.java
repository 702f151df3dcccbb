/*
 * Holds the name of one preferences store and the key strings kept in it, all as compile-time
 * constants. Because public static final String fields are inlined into the classes that use them,
 * a changed literal reaches a caller only after that caller is rebuilt. Every key literal here is
 * distinct, and a new key must not reuse an existing string. The literal, not the constant name,
 * is what gets stored: IS_LAST_CRASH_FROM_PLATFORM_KEY, for example, maps to a string ending in
 * "Type".
 */
package app.core;

import androidx.annotation.NonNull;

public final class PrefKeys {
    /**
     * Shared instance; the class declares no constructor, so the implicit public one still allows
     * others.
     */
    @NonNull
    public static final PrefKeys instance = new PrefKeys();

    /**
     * Store name under which every key below is meant to be read and written.
     */
    @NonNull
    public static final String ZENNONIX_PREFS_NAME = "zennonix-core";

    /**
     * Keys from here to ENGAGEMENT_TRACKING_STATUS_KEY mix camelCase and snake_case literals, so
     * each must be copied exactly when read back.
     */
    @NonNull
    public static final String DEVICE_TRACKING_STATUS_KEY = "deviceTrackingStatus";
    @NonNull
    public static final String TRACKING_STATUS_DIRTY_KEY = "isTrackingStatusDirty";
    @NonNull
    public static final String UPDATES_FLAG_TIME_KEY = "getUpdatesFlagTime";
    @NonNull
    public static final String UPDATES_FETCHED_FOR_KEY = "updatesFetchedFor";
    @NonNull
    public static final String UPDATES_FETCHED_VERSION_KEY = "updatesFetchedVersion";
    @NonNull
    public static final String NF_STATUS_KEY = "nf_status";
    @NonNull
    public static final String TIMEZONE_PREF_KEY = "timezone_pref";
    @NonNull
    public static final String UPDATES_LANG_KEY = "updatesLang";
    @NonNull
    public static final String VERSION_ARCHIVED_KEY = "is_version_archived";
    @NonNull
    public static final String ERROR_TRACKING_STATUS_KEY = "error_tracking_status";
    @NonNull
    public static final String ENGAGEMENT_TRACKING_STATUS_KEY = "engagement_tracking_status";
    @NonNull
    public static final String RANDOM_ID_KEY = "randomId";
    @NonNull
    public static final String MIGRATED_FROM_OLD_SDK_KEY = "isMigratedFromOldSDK";
    /**
     * Sync timestamps and their matching blocked flags come in pairs for engagement and
     * exceptions, while logs keep their time and blocked flag apart.
     */
    @NonNull
    public static final String LAST_STATS_SYNC_TIME_KEY = "lastStatsSyncedTime";
    @NonNull
    public static final String LAST_ENGAGEMENT_SYNC_TIME_KEY = "lastEngagementSyncedTime";
    @NonNull
    public static final String ENGAGEMENT_SYNC_BLOCKED_KEY = "isEngagementSyncBlocked";
    @NonNull
    public static final String LAST_EXCEPTIONS_SYNC_TIME_KEY = "lastExceptionsSyncedTime";
    @NonNull
    public static final String EXCEPTION_SYNC_BLOCKED_KEY = "isExceptionSyncBlocked";
    @NonNull
    public static final String LAST_LOGS_SYNC_TIME_KEY = "lastLogsSyncedTime";
    /**
     * The crash entries work as a set: the stored info, whether it was tracked, and where it came
     * from.
     */
    @NonNull
    public static final String LAST_CRASH_INFO_KEY = "lastCrashInfo";
    @NonNull
    public static final String IS_LAST_CRASH_TRACKED_KEY = "isLastCrashTracked";

    @NonNull
    public static final String UPDATES_INFO_KEY = "updatesInfo";

    @NonNull
    public static final String ZAQ_DATA_KEY = "zaqData";

    @NonNull
    public static final String LOGS_TRACKING_ENABLED_KEY = "isLogsTrackingEnabled";

    @NonNull
    public static final String LOGS_SYNC_BLOCKED_KEY = "isLogsSyncBlocked";

    @NonNull
    public static final String IS_LAST_CRASH_FROM_JS_KEY = "isLastCrashFromJs";

    @NonNull
    public static final String IS_LAST_CRASH_FROM_PLATFORM_KEY = "isLastCrashFromPlatFormType";

    @NonNull
    public static final String IS_ENCRYPTED_KEY = "is_enc";

    /**
     * The literal is the generic "key", so no other entry kept under ZENNONIX_PREFS_NAME may reuse
     * it.
     */
    @NonNull
    public static final String ENCRYPTION_KEY = "key";

    /**
     * Like the others, this literal is distinct from every other key in the store.
     */
    @NonNull
    public static final String BASE_DC_KEY = "base_dc";
}
