/*
 * Persists sync-time strings and an installation id in one private SharedPreferences file named
 * PrefKeys.appName, fetched from the SDK's app context on every call. Each value lives under a
 * prefix, an underscore and an id, and setters pair with getters by prefix: bot, canned, channel,
 * department and agent sync times. Writes use commit(), which blocks until the file is written,
 * and the suspend methods add no thread switch. Reads pass "" as the default, so a missing key
 * yields an empty string.
 */
package app.storage

import app.chat.repository.KeyValueStore
import app.core2.ZohoIMSDK

class SharedPreferencesStore : KeyValueStore {

    override fun storeValue(serviceOrgId: String, time: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit()
            .putString(PrefKeys.botSyncTime + "_" + serviceOrgId, time).commit()
    }

    /**
     * A null key is concatenated as the text "null"; department "7" with a null key is stored
     * under the canned prefix plus "_7_null", and getStringOrDefault must be called with the same
     * arguments to read it back.
     */
    override fun storeValueWithDefault(departmentId: String, key: String?, time: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit().putString(PrefKeys.cannedSyncTime + "_" + departmentId + "_" + key, time).commit()
    }


    override suspend fun getValue(key: String): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0)
            .getString(
                PrefKeys.channelSyncTime + "_" + key,
                ""
            )!!
    }

    override suspend fun saveValueAsync(key: String, value: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit()
            .putString(PrefKeys.channelSyncTime + "_" + key, value).commit()
    }

    /**
     * Despite the parameter name, this writes the given string as the installation id, which
     * getSessionId reads back.
     */
    override suspend fun removeValueAsync(key: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit()
            .putString(PrefKeys.installationId, key).commit()
    }

    override fun getStringOrDefault(departmentId: String, key: String?): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0)
            .getString(PrefKeys.cannedSyncTime + "_" + departmentId + "_" + key, "")!!
    }

    override fun getString2(serviceOrgId: String): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).getString(
            PrefKeys.botSyncTime + "_" + serviceOrgId,
            ""
        )!!
    }

    /**
     * Wipes the whole preferences file: every sync time under every prefix and the installation
     * id.
     */
    override fun clear2() {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit().clear()
            .commit()
    }

    /**
     * Removes only the channel sync-time entry that saveValueAsync and getValue use for this id.
     */
    override fun remove2(serviceOrgId: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit().remove(PrefKeys.channelSyncTime + "_" + serviceOrgId).commit()
    }


    override fun getValueOrEmpty(serviceOrgId: String): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).getString(PrefKeys.deptSyncTime + "_" + serviceOrgId, "")!!
    }

    override fun putString2(serviceOrgId: String, time: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit().putString(PrefKeys.deptSyncTime + "_" + serviceOrgId, time).commit()
    }

    override suspend fun getSessionId(): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0)
            .getString(PrefKeys.installationId, "")!!
    }

    override fun getSecureValue(channelId: String): String {
        return ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).getString(
            PrefKeys.agentSyncTime + "_" + channelId,
            ""
        )!!
    }

    override fun putSecureValue(channelId: String, time: String) {
        ZohoIMSDK.getInstance().appContext.getSharedPreferences(PrefKeys.appName, 0).edit().putString(PrefKeys.agentSyncTime + "_" + channelId, time).commit()
    }
}
