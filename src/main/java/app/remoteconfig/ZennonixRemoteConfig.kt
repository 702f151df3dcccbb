package app.remoteconfig

import android.content.SharedPreferences
import kotlin.text.equals
import com.zoho.apptics.core.b_2
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import zennonix.debug.DebugLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton Object to provide apis for fetching and using remote config data
 *
 */
object ZennonixRemoteConfig {

    var remoteConfigModule: RemoteConfigStore = RemoteConfigModuleImpl

    var ioScope = Dispatchers.IO

    var mainScope: CoroutineDispatcher = Dispatchers.Main

    /**
     * Resolved once from whichever remoteConfigModule is set at first access. Replacing the module
     * afterwards does not change these preferences.
     */
    private val prefs: SharedPreferences by lazy {
        remoteConfigModule.getPreferences()
    }

    /**
     * Store extra conditional values provided by the developer via this field
     */
    private val conditionValues = ConcurrentHashMap<String, List<String>>()

    /**
     * Adds conditionValue with [conditionKey] as key and [value] as value to [conditionValues] Map.
     *
     * @param conditionKey: Key with which the value needs to be stored.
     * @param value This is the value which needs to be added to the [conditionValues] Map
     */
    fun addConditionValue(conditionKey: String, value: String) {
        // Replaces any list already stored for the key rather than appending to it.
        conditionValues[conditionKey] = listOf(value)
    }

    /**
     * Adds conditionValues with [conditionKey] as key and [values] to [conditionValues] Map.
     *
     * @param conditionKey: Key with which the values needs to be stored.
     * @param values This list of values which needs to be stored into the [conditionValues] Map
     */
    fun setConditionValues(conditionKey: String, values: List<String>) {
        conditionValues[conditionKey] = values
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName]
     *
     * Calls the sibling fetchValue with fetchSettings param set to false
     *
     * Returns the text  in the onComplete block
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieved
     * @param onComplete: The lambda whose [String] argument stores the retrieved text
     */
    @JvmStatic
    fun fetchValue(paramName: String, onComplete: (String?) -> Unit) {
        // This overload falls back to the stored copy on fetch failure, while the fetchValues and
        // getValue defaults do not.
        fetchValue(paramName, onComplete, false, true)
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName] and conditionally retrieves
     * the config data
     *
     * Calls the sibling fetchValue with fetchFromCacheOnFailure param set to true
     *
     * Returns the text in the onComplete block
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieved
     * @param fetchSettings: A boolean that decides whether the supplied param api name returns data
     * from the remote config backend or return the data stored in the current session
     * @param onComplete: The lambda whose [String] argument stores the retrieved text
     */
    @JvmStatic
    fun fetchValue(paramName: String, onComplete: (String?) -> Unit, fetchSettings: Boolean) {
        fetchValue(paramName, onComplete, fetchSettings, true)
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName] and conditionally retrieves
     * the config data
     *
     * Returns the text  in the onComplete block
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieved
     * @param fetchSettings: A boolean that decides whether the supplied param api name returns data
     * from the remote config backend or return the data stored in the current session
     * @param fetchFromCacheOnFailure: A boolean that determines if data should be retrieved from
     * the cache if fetching from the config backend fails
     * @param onComplete: The lambda whose [String] argument stores the retrieved text
     */
    @JvmStatic
    fun fetchValue(
        paramName: String,
        onComplete: (String?) -> Unit,
        fetchSettings: Boolean,
        fetchFromCacheOnFailure: Boolean
    ) {
        // A new scope is created per call and never cancelled. onComplete always runs on mainScope
        // and gets null both when no config exists and when the parameter is unknown.
        CoroutineScope(ioScope).launch {
            val configs = getConfigs(fetchSettings, fetchFromCacheOnFailure)
            DebugLogger.log("Config JSON: $configs")
            if (configs == null) {
                DebugLogger.log("Configuration data is unavailable.")
                withContext(mainScope) {
                    onComplete(null)
                }
            } else {
                val value = resolveValue(configs, paramName)
                withContext(mainScope) {
                    onComplete(value)
                }
            }
        }
    }

    @JvmStatic
    fun fetchValues(paramValueMap: HashMap<String, String?>): HashMap<String, String?> {
        return fetchValues(paramValueMap, false, false)
    }

    @JvmStatic
    fun fetchValues(
        paramValueMap: HashMap<String, String?>,
        fetchSettings: Boolean
    ): HashMap<String, String?> {
        return fetchValues(paramValueMap, fetchSettings, false)
    }

    /**
     * runBlocking holds the calling thread until getConfigs returns, which may include
     * remoteConfigModule.fetchData().
     */
    @JvmStatic
    fun fetchValues(
        paramValueMap: HashMap<String, String?>,
        fetchSettings: Boolean,
        fetchFromCacheOnFailure: Boolean
    ) = runBlocking {
        val configs = getConfigs(fetchSettings, fetchFromCacheOnFailure)
        if (configs == null) {
            // When no config is available the map comes back untouched, so the values the caller
            // put in act as fallbacks.
            paramValueMap
        } else {
            DebugLogger.log("Config JSON: $configs")
            // Only values of existing keys are reassigned, which is not a structural change to the
            // HashMap, so iterating and writing together does not throw
            // ConcurrentModificationException. The caller's map is changed in place; keys unknown
            // to the config become null.
            paramValueMap.forEach { entry ->
                paramValueMap[entry.key] = resolveValue(configs, entry.key)
            }
            paramValueMap
        }
    }

    @JvmStatic
    fun fetchValues(
        paramValueMap: HashMap<String, String?>,
        onComplete: (HashMap<String, String?>) -> Unit,
    ) {
        fetchValues(paramValueMap, onComplete, false, false)
    }

    @JvmStatic
    fun fetchValues(
        paramValueMap: HashMap<String, String?>,
        onComplete: (HashMap<String, String?>) -> Unit,
        fetchSettings: Boolean
    ) {
        fetchValues(paramValueMap, onComplete, fetchSettings, false)
    }

    @JvmStatic
    fun fetchValues(
        paramValueMap: HashMap<String, String?>,
        onComplete: (HashMap<String, String?>) -> Unit,
        fetchSettings: Boolean,
        fetchFromCacheOnFailure: Boolean
    ) {
        // This overload and its siblings always use Dispatchers.IO and Dispatchers.Main, not
        // ioScope and mainScope.
        CoroutineScope(Dispatchers.IO).launch {
            val configs = getConfigs(fetchSettings, fetchFromCacheOnFailure)

            if (configs == null) {
                DebugLogger.log("Configuration data is unavailable.")
                withContext(Dispatchers.Main) {
                    onComplete(paramValueMap)
                }
            } else {
                DebugLogger.log("Config JSON: $configs")
                paramValueMap.forEach { entry ->
                    paramValueMap[entry.key] = resolveValue(configs, entry.key)
                }
                withContext(Dispatchers.Main) {
                    onComplete(paramValueMap)
                }
            }
        }
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName]
     *
     * Calls the sibling function with fetchSettings as value set to false
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieve
     * @return The text to which the param's API name is mapped to, is returned by this function
     */
    fun getValue(paramName: String): String? {
        return getValue(paramName, false, false)
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName] and conditionally retrieves
     * the config data
     *
     * Calls the sibling function with fetchFromCacheOnFailure param set to false
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieved
     * @param fetchSettings: A boolean which decides whether the supplied param api name returns data
     * from the remote config backend or return the data stored in the current session
     * @return The text to which the param's API name is mapped to, is returned by this function
     */
    fun getValue(paramName: String, fetchSettings: Boolean): String? {
        return getValue(paramName, fetchSettings, false)
    }

    /**
     * An api to retrieve text for a parameter passed to it as [paramName] and conditionally retrieves
     * the config data
     *
     * @param paramName: The API name of the data parameter whose text has to be retrieved
     * @param fetchSettings: A boolean which decides whether the supplied param api name returns data
     * from the remote config backend or return the data stored in the current session
     * @param fetchFromCacheOnFailure: A boolean which determines if data should be retrieved from
     * the cache if fetching from the config backend fails
     * @return The text to which the param's API name is mapped to, is returned by this function
     */
    fun getValue(
        paramName: String,
        fetchSettings: Boolean,
        fetchFromCacheOnFailure: Boolean
    ) = runBlocking {
        val configs = getConfigs(fetchSettings, fetchFromCacheOnFailure)
        if (configs == null) {
            null
        } else {
            DebugLogger.log("Config JSON: $configs")
            resolveValue(configs, paramName)
        }
    }

    /**
     * An internal function which fetches configs from the remote config backend depending on
     * parameters passed to it
     *
     * @param fetchSettings: A boolean which decides whether the supplied param api name returns data
     * from the remote config backend or return the data stored in the current session
     * @param fetchFromCacheOnFailure: A boolean which determines if data should be retrieved from
     * the cache if fetching from the config backend fails
     * @return The Map of RemoteConfigParams and RemoteConfigConditions objects (hierarchically in a Pair)
     * is return by the function
     */
    private suspend fun getConfigs(
        fetchSettings: Boolean,
        fetchFromCacheOnFailure: Boolean
    ): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? {
        return if (!fetchSettings) {
            /**
             * If the settings are not to be fetched from the server, the session cache is tried first
             */
            if (remoteConfigModule.getConfigs() != null) {
                /**
                 * If the settings data is present in the current session, it is returned from the
                 * session cache
                 */
                DebugLogger.log("Fetch from RCModule  session cache.")
                remoteConfigModule.getConfigs()
            } else {
                /**
                 * If the settings data is not present in the current session, it is fetched from the
                 * server and stored into the shared preferences
                 */
                val it = remoteConfigModule.fetchData()
                DebugLogger.log("Fetch from hot fetch config. Config JSON: $it")
                if (it != null) {
                    // The raw JSON is saved only after it parses, so the last good "rc_data" stays
                    // available to the cache fallback.
                    val configs = parseConfigs(it)
                    if (configs != null) {
                        prefs.edit().putString("rc_data", it.toString()).apply()
                        remoteConfigModule.setConfigs(configs)
                        DebugLogger.log("Built configuration JSON and stored into RCModule session cache. Config JSON: $configs")
                        configs
                    } else {
                        // A parse failure of freshly fetched data returns null without trying the
                        // stored "rc_data".
                        null
                    }
                } else {
                    if (fetchFromCacheOnFailure) {
                        DebugLogger.log("Fetch from cache if the cold fetch failed.")
                        val s = prefs.getString("rc_data", null)
                        if (s == null) {
                            null
                        } else {
                            // Configs read from preferences are not put into the session cache, so
                            // the next call tries fetchData again.
                            parseConfigs(JSONObject(s))
                        }
                    } else {
                        null
                    }
                }
            }
        } else {
            /**
             * If fetching the settings from server is required by the developer, the settings are
             * fetched and, on failure, the session cache or the shared preferences are used
             */
            val it = remoteConfigModule.fetchSettings()
            if (it != null) {
                val configs = parseConfigs(it)
                if (configs != null) {
                    remoteConfigModule.setConfigs(configs)
                    DebugLogger.log("Built configuration JSON and stored into RCModule session cache. Config JSON: $configs")
                    configs
                }else{
                    if (fetchFromCacheOnFailure) {
                        remoteConfigModule.getConfigs()
                            ?: prefs.getString("rc_data", null)?.let { s -> parseConfigs(JSONObject(s)) }
                    } else {
                        null
                    }
                }
            } else {
                if (fetchFromCacheOnFailure) {
                    // On failure the session cache is preferred over the persisted copy.
                    if (remoteConfigModule.getConfigs() != null) {
                        DebugLogger.log("Fetch from cache if the cold fetch failed.")
                        remoteConfigModule.getConfigs()
                    } else {
                        val s = prefs.getString("rc_data", null)
                        if (s == null) {
                            null
                        } else {
                            DebugLogger.log("Fetch from sharedPreference if the cold fetch failed.")
                            parseConfigs(JSONObject(s))
                        }
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Any missing key or wrong type anywhere in the payload aborts the whole parse and returns
     * null; there is no partial result.
     */
    private fun parseConfigs(fetchedData: JSONObject): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? {
        try {
            val mainObj = fetchedData
            val ruleParams = HashMap<String, RemoteConfigParam>()
            val ruleCondition = HashMap<String, RemoteConfigCondition>()
            val botsPage = Pair(ruleParams, ruleCondition)
            val conditions = mainObj.getJSONArray("all_condition")

            for (i in 0 until conditions.length()) {
                //Condition
                val temp = conditions.getJSONObject(i)
                // The id is turned into a string to match the ""-prefixed int keys built from the
                // parameter side below, e.g. 12 becomes "12" on both sides.
                val conditionID = temp.getInt("conditionid").toString()
                val conditionName = temp.getString("conditionname")
                val cond = RemoteConfigCondition(conditionID, conditionName)
                val applyTo = temp.getString("appliesto")
                cond.description = applyTo
                // "criterias" holds a JSON array encoded as a string, not a nested array, so it is
                // parsed a second time here.
                val conditionCriterias = JSONArray(temp.getString("criterias"))
                for (j in 0 until conditionCriterias.length()) {
                    val temp2 = conditionCriterias.getJSONObject(j)
                    val av = arrayListOf<String>()
                    try {
                        // "value" may be an array encoded as a string or a plain scalar.
                        // "[\"1.0\",\"2.0\"]" gives ["1.0","2.0"], while "IN" fails to parse and
                        // is stored as ["IN"].
                        val avTemp = JSONArray(temp2.getString("value"))
                        for (k in 0 until avTemp.length()) {
                            av.add(avTemp.getString(k))
                        }
                    } catch (e: java.lang.Exception) {
                        av.add(temp2.getString("value"))
                    }
                    // Criteria with the same key overwrite each other, so only the last one per
                    // key is kept.
                    cond.parameterValues[temp2.getString("key")] = av
                }
                // resolveValue looks this map up by the stringified "conditionid" from the
                // parameter side, so this key must be that same string.
                botsPage.second[cond.conditionID] = cond
            }

            val parameters = mainObj.getJSONArray("all_parameter")
            for (i in 0 until parameters.length()) {
                val temp = parameters.getJSONObject(i)
                // optInt returns 0 when "status" is absent, so only an explicit status of 3 drops
                // the parameter. The same rule applies to condition entries below.
                if(temp.optInt("status") == 3){
                    continue
                }
                val pid = temp.getInt("paramid").toString()
                val pname = temp.getString("paramname")
                val paramDefValue = temp.getString("defaultvalue")
                val param = RemoteConfigParam(pid, pname, paramDefValue)
                val defValues = temp.getJSONArray("conditions")
                for (j in 0 until defValues.length()) {
                    val temp2 = defValues.getJSONObject(j)
                    if(temp2.optInt("status") != 3){
                        param.conditionValues["" + temp2.getInt("conditionid")] =
                            temp2.getString("value")
                    }

                }

                // Keys are lowercased here and lookups lowercase paramName, so names match
                // case-insensitively. Two labels differing only in case collide, and the later one
                // wins.
                botsPage.first[param.paramName.lowercase()] = param
            }

            return botsPage
        } catch (e: Throwable) {
            DebugLogger.error("ZennonixRemoteConfig: \n${e.stackTraceToString()}")
            return null
        }
    }

    /**
     * Resolves the final value for a parameter based on its conditions.
     *
     * For each condition, criteria rows are OR-logic: any matching row
     * satisfies the condition. If all criteria rows in a condition fail,
     * the next condition is evaluated. A criterion that throws is logged and skipped.
     *
     * Returns [RemoteConfigParam.defaultValueText] if no condition matches,
     * or null if the parameter is unknown.
     */
    private fun resolveValue(
        configs: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>,
        paramName: String
    ): String? {
        val param = configs.first[paramName.lowercase()]
        if (param == null) {
            return null
        } else {
            // The first condition that matches, in this map's iteration order, decides the value.
            for (cv in param.conditionValues) {
                // Condition ids with no parsed condition are skipped.
                val cond = configs.second[cv.key]
                if (cond != null) {
                    val criteria = cond.parameterValues
                    if (criteria != null) {
                        for (pv in criteria) {
                            try {
                                when (pv.key) {
                                    "appversion" -> {
                                        // List.contains uses equals, so matching is exact and
                                        // case-sensitive.
                                        if (pv.value.contains(b_2.h_4.g())) {
                                            DebugLogger.log("Criteria Matched.")
                                            return cv.value
                                        }
                                    }

                                    "osversion" -> {
                                        if (pv.value.contains(b_2.h_4.k())) {
                                            DebugLogger.log("Criteria Matched.")
                                            return cv.value
                                        }
                                    }

                                    "devicetype" -> {
                                        // Only the first listed value is compared. An empty list
                                        // throws IndexOutOfBoundsException, which the catch below
                                        // logs, and the next criterion is tried.
                                        val isSameDeviceType = pv.value[0].equals(b_2.h_4.m().g(), true)
                                        if (isSameDeviceType) {
                                            DebugLogger.log("Criteria Matched.")
                                            return cv.value
                                        }
                                    }

                                    "countries" -> {
                                        if (pv.value.contains(b_2.h_4.j())) {
                                            DebugLogger.log("Criteria Matched.")
                                            return cv.value;
                                        }
                                    }

                                    else -> {
                                        // Any other key is matched against values set through
                                        // addConditionValue or setConditionValues. With nothing
                                        // set for the key the criterion never matches.
                                        val v = conditionValues[pv.key]
                                        if (v != null && containsAny(pv.value, v)) {
                                            DebugLogger.log("Criteria Matched.")
                                            return cv.value
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                DebugLogger.error("ZennonixRemoteConfig: \n ${e.stackTraceToString()}")
                            }
                        }
                    }
                }
            }
            DebugLogger.log("Returns default value.")
            return param.defaultValue
        }
    }

    /**
     * True when the lists share at least one element. Either list being empty gives false.
     */
    private fun containsAny(list: List<String>, list1: List<String>): Boolean {
        for (i in list1) {
            if (list.contains(i)) {
                return true
            }
        }
        return false
    }
}
