/*
 * Holds fixed string constants, most of them key names for stored sync times, and returns each one
 * again through a static getter, so callers can use either the field or the method and get the
 * same String instance.
 */
package app.storage;

import androidx.annotation.NonNull;

public final class PrefKeys {

    @NonNull
    public static final String appName = "ZohoIM";

    @NonNull
    public static final String installationId = "instalationId";


    @NonNull
    public static final String channelSyncTime = "KEY_CHANNEL_SYNC_TIME";

    @NonNull
    public static final String cannedSyncTime = "KEY_CANNED_SYNC_TIME";

    @NonNull
    public static final String agentSyncTime = "KEY_AGENT_SYNC_TIME";

    @NonNull
    public static final String deptSyncTime = "KEY_DEPT_SYNC_TIME";

    @NonNull
    public static final String botSyncTime = "KEY_BOT_SYNC_TIME";

    /**
     * Each getter returns its field unchanged, so changing a constant's value changes what both
     * the field and its getter give.
     */
    @NonNull
    public static final String getAgentSyncTime() {
        return agentSyncTime;
    }

    @NonNull
    public static final String getBotSyncTime() {
        return botSyncTime;
    }

    @NonNull
    public static final String getCannedSyncTime() {
        return cannedSyncTime;
    }

    @NonNull
    public static final String getChannelSyncTime() {
        return channelSyncTime;
    }

    @NonNull
    public static final String getDeptSyncTime() {
        return deptSyncTime;
    }

    @NonNull
    public static final String getInstallationId() {
        return installationId;
    }

    @NonNull
    public static final String getAppName() {
        return appName;
    }


}
