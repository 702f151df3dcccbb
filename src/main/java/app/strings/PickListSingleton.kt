package app.strings

import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import applogger.ZennonixLogger
import app.callback.ResultCallback
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import java.util.Collections
import java.util.concurrent.Executors
import org.json.JSONObject
import request.FlagRequest

/**
 * Holds the picklist translation mapping and lookups in both directions. The mapping is stored
 * in Prefs under `PICKLIST_TRANSLATION` and restored from there when the in-memory maps are empty.
 */
class PickListSingleton {

    companion object {

        /**
         * These are filled by loadMappingAsync on a worker thread and by loadMappingSync on the
         * caller's thread, so each map is synchronized.
         */
        private var currentMapping: JSONObject? = null
        private val forwardMap: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
        private val reverseMap: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())

        /**
         * Stores [mapping] and fills the forward/reverse lookups on a background thread.
         */
        @JvmStatic
        @Synchronized
        fun loadMappingAsync(mapping: JSONObject) {
            // currentMapping is set at once, but the maps fill later. Entries are added over
            // existing ones, so keys absent from the new mapping keep their earlier values.
            currentMapping = mapping
            // Build both directions so lookups by key and by value stay consistent.
            val task = Runnable {
                val keys = mapping.keys()
                while (keys.hasNext()) {
                    val enKey = keys.next()
                    val langValue = mapping.optString(enKey)
                    forwardMap[enKey] = langValue
                    // When two keys share a translated value, the key iterated last wins in
                    // reverseMap.
                    reverseMap[langValue] = enKey
                }
            }
            // Each call creates its own single-thread executor.
            Executors.newSingleThreadExecutor().apply { execute(task); shutdown() }
        }

        private fun loadMappingSync(mapping: JSONObject) {
            currentMapping = mapping
            val keys = mapping.keys()
            while (keys.hasNext()) {
                val enKey = keys.next()
                val langValue = mapping.optString(enKey)
                forwardMap[enKey] = langValue
                reverseMap[langValue] = enKey
            }
        }

        /** Looks [value] up among the mapping's keys; returns it unchanged when not mapped. */
        @JvmStatic
        fun getEngValue(value: String?): String {
            restoreFromPrefs()
            val localVal = forwardMap[value]
            return when {
                // A key mapped to "" returns "", not the input. A missing key returns the input,
                // and null input returns "".
                localVal.isNullOrEmpty() -> {
                    ZennonixLogger.debug(
                        "PickListSingleton",
                        "getEngValue: Picklist value not found in mapping for value:$value," +
                            " returning original value"
                    )
                    ZennonixLogger.debug("PickListSingleton", "Current Mapping: $forwardMap")
                    localVal ?: (value ?: "")
                }
                else -> localVal
            }
        }

        /** Looks [enValue] up among the mapping's values; returns it unchanged when not mapped. */
        @JvmStatic
        fun getLocalValue(enValue: String?): String {
            restoreFromPrefs()
            // Null input returns "".
            return reverseMap[enValue] ?: (enValue ?: "")
        }

        /** getEngValue under the name the Java screens call it by: the English value of a shown picklist value. */
        @JvmStatic
        fun getActualValue(value: String?): String = getEngValue(value)

        /** getLocalValue under the name the Java screens call it by: the shown value of an English picklist value. */
        @JvmStatic
        fun getPicklistValue(enValue: String?): String = getLocalValue(enValue)

        /** Fetches the translations again (after the modules' metadata changed); failures leave the old mapping. */
        @JvmStatic
        fun reload() = fetchTranslations(object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {}

            override fun onError(error: ZennonixTracker) {}
        })

        /** updateLocale under the name the sync calls it by. */
        @JvmStatic
        fun setLanguage(language: String) = updateLocale(language)

        /**
         * Fetches the translations from the server, stores them in Prefs and loads them into the
         * lookup maps.
         */
        @JvmStatic
        fun fetchTranslations(dataLoaderCallback: ResultCallback<Void>) {
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onSuccess(tokenValue: String?) {
                    val call = ApiClient.getBaseService().getPicklistValuesMap("Bearer $tokenValue", ZgidProvider.getZgid())
                    val handler = UseCaseHandler.getInstance(FSM.getContext())
                    val flag = FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setDisplayText("ONLINE_ONLY")
                        .build()
                    handler.execute(
                        ModuleDataUseCase(),
                        flag,
                        ModuleDataUseCase.ModuleDataRequest(call),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onError(error: ZennonixTracker) {
                                dataLoaderCallback.onError(error)
                            }

                            override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse) {
                                try {
                                    // Persist the translations, then load them into memory.
                                    val json = response.getContact()
                                    if (json != null) {
                                        // A missing "data" field throws and is caught below. The
                                        // caller is still told the fetch succeeded.
                                        val translation = json.get("data")
                                        // Prefs are written first so restoreFromPrefs can rebuild
                                        // the maps if memory is cleared.
                                        Pref.putString("PICKLIST_TRANSLATION", translation.toString())
                                        loadMappingAsync(JSONObject(translation.toString()))
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.logException(e)
                                }
                                dataLoaderCallback.onSuccess(null)
                            }
                        }
                    )
                }

                override fun onError(error: ZennonixTracker) {
                    dataLoaderCallback.onError(error)
                }
            })
        }

        @Synchronized
        fun clearCache() {
            currentMapping = null
            forwardMap.clear()
            reverseMap.clear()
        }

        private fun restoreFromPrefs() {
            // Runs whenever either map is empty, so a stored mapping that yields no entries is
            // re-parsed on every lookup.
            if ((currentMapping == null) || reverseMap.isEmpty() || forwardMap.isEmpty()) {
                val stored = Pref.getString("PICKLIST_TRANSLATION", "")
                if (!stored.isNullOrEmpty()) {
                    ZennonixLogger.debug("PickListSingleton", "Recreating PickListSingleton instance from Prefs")
                    // Stored text that is not valid JSON throws out of the calling lookup.
                    loadMappingSync(JSONObject(stored))
                }
            }
        }

        /** Reuses the stored mapping when the user language is unchanged; otherwise fetches it again. */
        @JvmStatic
        fun updateLocale(newLocale: String) {
            // USER_LANGUAGE is only read here, never written.
            val sameLocale = (Pref.getString("USER_LANGUAGE", "") == newLocale)
            val stored = Pref.getString("PICKLIST_TRANSLATION", "")
            if (sameLocale && !stored.isNullOrEmpty()) {
                loadMappingAsync(JSONObject(stored))
                return
            }
            // Clearing both Prefs and memory first makes lookups return their input unchanged
            // until the fetch completes.
            Pref.removeKeys("PICKLIST_TRANSLATION")
            clearCache()
            fetchTranslations(object : ResultCallback<Void> {
                // If the fetch fails, the maps stay empty and lookups keep returning their input.
                override fun onError(error: ZennonixTracker) {
                    // Failures are ignored here.
                }
                override fun onSuccess(result: Void?) {
                    // The fetch already updates the maps and Prefs.
                }
            })
        }
    }
}
