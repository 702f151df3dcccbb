/*
 * Caches JSON arrays in preferences under a key made from an API or module name plus a fixed
 * suffix, wrapping each array with its creation time in milliseconds. Readers either take the
 * stored array whatever its age or only while it is fresh. filterNamesByIds maps ids to names
 * through the age-unchecked copy. Each method catches its own exceptions and logs them to the
 * tracker.
 */
package app.fields.ui

import app.analytics3.ZennonixTracker
import app.notes.Pref
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

object FilterPreferenceUtil {
    const val THREE_HOUR_PREF_SUFFIX = "_THREE_HOUR_PREF"
    const val CACHE_HOURS = 3

    @JvmStatic
    fun getCacheKey(apiName: String?): String = "${apiName}$THREE_HOUR_PREF_SUFFIX"

    @JvmStatic
    fun getCachedData(fieldApi: String): JSONArray? {
        try {
            val cacheKey = getCacheKey(fieldApi)
            // An absent or empty stored string becomes null, so no parse is tried and the method
            // returns null.
            val cachedJson = Pref.getString(cacheKey, "")?.takeIf { it.isNotEmpty() }
            return cachedJson?.let {
                JSONObject(it).optJSONArray("data")
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
        return null
    }

    @JvmStatic
    fun getCachedDataIfFresh(fieldApi: String): JSONArray? {
        try {
            val cacheKey = getCacheKey(fieldApi)
            val cachedJson = Pref.getString(cacheKey, "")?.takeIf { it.isNotEmpty() }

            cachedJson?.let {
                val cachedData = JSONObject(it)
                // A missing Created_Time reads as 0, so the age is huge and the entry counts as
                // stale.
                if (isWithinCacheWindow(cachedData.optLong("Created_Time", 0))) {
                    return cachedData.optJSONArray("data")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
        return null
    }

    @JvmStatic
    fun isTerritoryLookup(fieldApi: String, dataType: String): Boolean = dataType.equals("lookup", true) && fieldApi.equals("Territory", true)

    @JvmStatic
    fun filterNamesByIds(
        fieldApiName: String,
        selectedIds: JSONArray?,
    ): List<String>? {
        if (selectedIds == null) return null

        return try {
            val cachedArray = getCachedData(fieldApiName) ?: return null
            val selectedIdsList = mutableListOf<String>()

            for (i in 0 until selectedIds.length()) {
                selectedIdsList.add(selectedIds.optString(i))
            }

            val selectedNames = mutableListOf<String>()
            for (i in 0 until cachedArray.length()) {
                val item = cachedArray.optJSONObject(i) ?: continue
                val id = item.optString("id")
                // Names come out in cache order, not selection order; an id repeated in the cache
                // adds its name once per entry.
                if (id.isNotEmpty() && id in selectedIdsList) {
                    // Falls back to the capitalised "Name" key when "name" is absent or empty.
                    val name = item.optString("name", item.optString("Name"))
                    if (name.isNotEmpty()) {
                        selectedNames.add(name)
                    }
                }
            }

            selectedNames
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            null
        }
    }

    @JvmStatic
    fun cacheData(
        data: JSONArray?,
        module: String,
    ) {
        val response = JSONObject()
        try {
            response.put("data", data)
            response.put("Created_Time", Date().time)

            // Readers find this entry only if they pass the same string as fieldApi.
            val cacheKey = getCacheKey(module)
            Pref.putString(cacheKey, response.toString())
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    // True when the timestamp lies within the last three hours.
    @JvmStatic
    fun isWithinCacheWindow(cachedTime: Long): Boolean {
        val timeDifference = (Date().time - cachedTime)
        // Example: an entry written 7,200,000 ms ago passes, while a future timestamp gives a
        // negative difference and fails.
        return timeDifference > 0L && timeDifference < 10800000L
    }
}
