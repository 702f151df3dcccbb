/*
 * Reads and writes one private SharedPreferences file through static typed helpers, with key
 * constants and a few named accessors for specific settings. The file is opened once, when the
 * companion is first used, from the FSM application instance. Every put and remove helper applies
 * its edit asynchronously; commitNotificationId alone writes synchronously and reports success.
 * The numbered and renamed getters just forward to the typed ones.
 */
package app.notes

import android.content.Context
import android.content.SharedPreferences
import com.zoho.platform.fsm.application.FSM

class Pref {
    companion object PrefAccessor {
        const val PREFERENCES_NAME: String = "appPreference"
        const val LAST_NOTI_ID_KEY: String = "last_noti_id"
        const val MAX_ERROR_LOG_FILES_KEY: String = "max_error_log_files_count"
        const val OFFLINE_WORK_ID_KEY: String = "offline_data_fetch_work_id"
        const val MAX_ATTEMPTS_KEY: String = "max_download_or_upload_attempts"
        const val LAST_OPEN_TIMESTAMP_KEY: String = "last_open_timestamp"
        const val LAST_SUCCESSFUL_SYNC_KEY: String = "last_successful_sync"
        const val LAST_USERS_SYNC_TIME_KEY: String = "last_successful_users_offline_data_sync_time"
        const val OFFLINE_MODE_KEY: String = "offline_mode"

        /**
         * Initialized on first companion access, so the FSM application instance must already be
         * available by then.
         */
        private val preferences: SharedPreferences =
            FSM.getApplicationInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun setOfflineMode(mode: Boolean): Unit? {
            return putBoolean(OFFLINE_MODE_KEY, mode)
        }

        @JvmStatic
        fun getInt(key: String, defaultValue: Int): Int {
            return preferences.getInt(key, defaultValue)
        }

        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            return preferences.getBoolean(key, defaultValue)
        }

        @JvmStatic
        fun getString(key: String, defaultValue: String?): String? {
            return preferences.getString(key, defaultValue)
        }

        @JvmStatic
        fun getLong(key: String, defaultValue: Long): Long {
            return preferences.getLong(key, defaultValue)
        }

        @JvmStatic
        fun getFloat(key: String, defaultValue: Float): Float {
            return preferences.getFloat(key, defaultValue)
        }

        /**
         * Each key is removed with its own editor and apply, not one batched edit.
         */
        @JvmStatic
        fun removeKeys(vararg keys: String) {
            for (key in keys) {
                removeNullableKey(key)
            }
        }

        @JvmStatic
        fun getNotificationId(): Int {
            // A stored 0 is treated like a missing value, so both yield 100.
            var notId = getInt(LAST_NOTI_ID_KEY, 100)
            if (notId == 0) notId = 100

            return notId
        }

        fun getMaxErrorLogFiles(): Int {
            // Defaults to 7 when the key was never written.
            return getInt(MAX_ERROR_LOG_FILES_KEY, 7)
        }

        @JvmStatic
        fun isOfflineMode(): Boolean {
            return getBoolean(OFFLINE_MODE_KEY, false)
        }

        @JvmStatic
        fun putLong(key: String, value: Long): Unit? {
            val editor = preferences.edit()
            // apply queues the disk write and returns at once; reads through this same preferences
            // object see the new value immediately.
            return editor?.putLong(key, value)?.apply()
        }

        @JvmStatic
        fun putString(key: String, value: String): Unit? {
            val editor = preferences.edit()
            return editor?.putString(key, value)?.apply()
        }

        @JvmStatic
        fun putFloat(key: String, value: Float): Unit? {
            val editor = preferences.edit()
            return editor?.putFloat(key, value)?.apply()
        }

        @JvmStatic
        fun putInt(key: String, value: Int): Unit? {
            val editor = preferences.edit()
            return editor?.putInt(key, value)?.apply()
        }

        fun getLastOpenTimestamp(): Long {
            return getLong(LAST_OPEN_TIMESTAMP_KEY, 0)
        }

        fun updateLastOpenTimestamp() {
            // Stores wall-clock milliseconds, so the value shifts if the device clock changes.
            putLong(LAST_OPEN_TIMESTAMP_KEY, System.currentTimeMillis())
        }

        /**
         * Returns 0 until a sync time is stored, which isDataSynced reads as never synced.
         */
        fun getLastSuccessfulSync(): Long {
            return getLong(LAST_SUCCESSFUL_SYNC_KEY, 0)
        }

        fun setLastSuccessfulSync(timeStamp: Long): Unit? {
            return putLong(LAST_SUCCESSFUL_SYNC_KEY, timeStamp)
        }

        fun getFetchWorkId(): String {
            // Falls back to a single space, not an empty string or null, both when the key is
            // absent and when the stored read yields null.
            return getString(OFFLINE_WORK_ID_KEY, " ") ?: " "
        }

        fun setFetchWorkId(id: String): Unit? {
            return putString(OFFLINE_WORK_ID_KEY, id)
        }

        @JvmStatic
        fun commitNotificationId(notifiationId: Int): Boolean {
            val editor = preferences.edit()?.putInt(LAST_NOTI_ID_KEY, notifiationId)
            // commit writes synchronously and returns false if the write failed; the !! throws if
            // edit() gave null.
            return editor!!.commit()
        }

        @JvmStatic
        fun removeKey(key: String) {
            preferences.edit().remove(key).apply()
        }

        fun clearFetchWorkId() {
            removeKey(OFFLINE_WORK_ID_KEY)
        }

        @JvmStatic
        fun removeNullableKey(key: String?): Unit? {
            val editor = preferences.edit()
            // Unlike removeKey, this accepts a null key and passes it to the editor as is.
            return editor?.remove(key)?.apply()
        }

        @JvmStatic
        fun putBoolean(key: String, value: Boolean): Unit? {
            val editor = preferences.edit()
            return editor?.putBoolean(key, value)?.apply()
        }

        fun getMaxDownloadAttempts(): Int {
            // Defaults to 3 attempts when no value is stored.
            return getInt(MAX_ATTEMPTS_KEY, 3)
        }

        fun setLastUsersSyncTime(timeStamp: Long): Unit? {
            return putLong(LAST_USERS_SYNC_TIME_KEY, timeStamp)
        }

        // The names the Java screens read these preferences by.
        @JvmStatic
        fun getString2(key: String, defaultValue: String?): String? = getString(key, defaultValue)

        @JvmStatic
        fun getString3(key: String, defaultValue: String?): String? = getString(key, defaultValue)

        @JvmStatic
        fun getBoolean2(key: String, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

        @JvmStatic
        fun getFloat2(key: String, defaultValue: Float): Float = getFloat(key, defaultValue)

        @JvmStatic
        fun remove(key: String) = removeKey(key)

        @JvmStatic
        fun isOfflineEnabled(): Boolean = isOfflineMode()

        /** A user is signed in on this device (the sign-in sets "isUserLoggedin", the logout clears it). */
        @JvmStatic
        fun isLoggedIn(): Boolean = getBoolean("isUserLoggedin", false)

        /** The org's data has been synced at least once. */
        @JvmStatic
        fun isDataSynced(): Boolean = getLastSuccessfulSync() > 0
    }
}
