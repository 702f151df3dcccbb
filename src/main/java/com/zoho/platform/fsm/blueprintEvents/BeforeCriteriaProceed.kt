/*
 * Recognises "before criteria blocked" and "proceed token expired" errors and reads the proceed
 * flag and token from the error's JSON message. It also builds a record_transitions request body.
 * parseError turns a raw response into a ZennonixTracker built from a code and the error JSON. The
 * two checks test detail first and then search the message. extractProceedInfo relies on
 * isBeforeCriteriaBlocked and then parses the message again with parseJson. buildTransitionPayload
 * tries tasks, then transition_cascade, then the fallback transitions, and
 * copyWithParentTransitions and wrapInRecordTransitions shape the chosen item.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import app.blueprint.BlueprintManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BeforeCriteriaProceed {

    const val PROCEED_TOKEN_EXPIRED_CODE = "PROCEED_TOKEN_EXPIRED"
    const val BEFORE_CRITERIA_BLOCKED_CODE = "BEFORE_CRITERIA_BLOCKED"

    /**
     * A null error is never blocked. Otherwise detail must equal the code, ignoring case, or the
     * message only has to contain it anywhere, so a longer JSON message that mentions the code
     * also matches. A null message gives false.
     */
    @JvmStatic
    fun isBeforeCriteriaBlocked(error: ZennonixTracker?): Boolean {
        if (error == null) return false
        val code = error.detail
        if (code != null && code.equals(BEFORE_CRITERIA_BLOCKED_CODE, ignoreCase = true)) return true

        return error.message?.contains(BEFORE_CRITERIA_BLOCKED_CODE, ignoreCase = true) ?: false
    }

    /**
     * Uses the same two-step test as isBeforeCriteriaBlocked, against PROCEED_TOKEN_EXPIRED.
     */
    @JvmStatic
    fun isProceedTokenExpired(error: ZennonixTracker?): Boolean {
        if (error == null) return false
        val code = error.detail
        if (code != null && code.equals(PROCEED_TOKEN_EXPIRED_CODE, ignoreCase = true)) return true

        return error.message?.contains(PROCEED_TOKEN_EXPIRED_CODE, ignoreCase = true) ?: false
    }

    /**
     * Null or blank input gives a generic "Internal error" tracker, and text that is not JSON is
     * wrapped unchanged. For JSON, details.error is used when it is an object, else the whole
     * object. The code comes from that object, else from the top level. For example,
     * {"code":"X","details":{"error":{"m":1}}} gives code X with {"m":1} as the error JSON.
     */
    @JvmStatic
    fun parseError(responseOrMessage: String?): ZennonixTracker {
        if (responseOrMessage.isNullOrBlank()) {
            return ZennonixTracker("Internal error")
        }
        return try {
            val json = JSONObject(responseOrMessage)
            val errorObj = json.optJSONObject("details")?.let {
                if (it.has("error") && it.optJSONObject("error") != null) it.getJSONObject("error") else null
            } ?: json

            // optString returns "" for a missing key, so ifEmpty falls back to the top-level code.
            val code = errorObj.optString("code")
                .ifEmpty { json.optString("code") }
            if (code.isNotEmpty()) {
                ZennonixTracker(code, errorObj.toString())
            } else {
                ZennonixTracker(errorObj.toString())
            }
        } catch (e: Exception) {
            ZennonixTracker(responseOrMessage)
        }
    }

    /**
     * Reads the proceed flag, the proceed token and the details from a before-criteria-blocked error.
     */
    @JvmStatic
    fun extractProceedInfo(error: ZennonixTracker?): ProceedInfo? {
        // Returns null unless the error counts as blocked and its message parses as a JSON object.
        if (error == null || !isBeforeCriteriaBlocked(error)) return null
        return try {
            val json = parseJson(error.message) ?: return null
            // Flags are read from a details object when one exists. Both other branches use the
            // top-level object, so the flags may sit at either level.
            val details = if (json.has("details") && json.optJSONObject("details") != null) {
                json.getJSONObject("details")
            } else if (json.has("proceed_allowed") || json.has("proceed_token") || json.has("blocked")) {
                json
            } else {
                json
            }
            // A missing proceed_allowed reads as false and a missing proceed_token as "", so a
            // ProceedInfo is still returned when neither key exists.
            val proceedAllowed = details.optBoolean("proceed_allowed")
            val proceedToken = details.optString("proceed_token")
            ProceedInfo(proceedAllowed, proceedToken, details)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    /**
     * Null, blank or invalid text gives null instead of throwing.
     */
    @JvmStatic
    fun parseJson(responseOrMessage: String?): JSONObject? {
        if (responseOrMessage.isNullOrBlank()) return null
        return try {
            JSONObject(responseOrMessage)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds a record_transitions payload with empty parent_transitions from the tasks,
     * the transition cascade or the fallback transitions.
     */
    @JvmStatic
    fun buildTransitionPayload(
        fullResponse: JSONObject?,
        recordId: String,
        module: String,
        fallbackTransitions: JSONArray?
    ): JSONObject? {
        // The first source that applies wins: a non-empty tasks object, then the cascade as
        // normalised by BlueprintManager, then the fallback array, which is used only with a
        // non-empty recordId. The method returns null when none applies or when anything throws.
        return try {
            // Check if fullResponse has the "tasks" object
            val tasks = fullResponse?.optJSONObject("tasks")
            if (tasks != null && tasks.length() > 0) {
                return wrapInRecordTransitions(copyWithParentTransitions(tasks), recordId, module)
            }
            val cascade = fullResponse?.optJSONArray("transition_cascade")
            if (cascade != null && cascade.length() > 0) {
                val normalized = BlueprintManager.normalizeTransitionBody(
                    JSONObject().put("transition_cascade", cascade).toString()
                )
                val arr = normalized?.optJSONArray("record_transitions")
                if (arr != null && arr.length() > 0) {
                    var selected: JSONObject? = null
                    // Prefer the transition of this record, else the first one
                    for (i in 0 until arr.length()) {
                        val obj = arr.optJSONObject(i)
                        // An empty recordId matches the first non-null entry. If nothing matches,
                        // entry 0 is taken, and when that is null the code goes on to the
                        // fallback.
                        if (obj != null && (obj.optString("recordId") == recordId || recordId.isEmpty())) {
                            selected = obj
                            break
                        }
                    }
                    if (selected == null) selected = arr.optJSONObject(0)

                    if (selected != null) {
                        return wrapInRecordTransitions(copyWithParentTransitions(selected), recordId, module)
                    }
                }
            }

            // This item is built directly rather than through wrapInRecordTransitions, so
            // fallbackTransitions is stored as given.
            if (fallbackTransitions != null && fallbackTransitions.length() > 0 && recordId.isNotEmpty()) {
                return JSONObject().apply {
                    put("record_transitions", JSONArray().put(JSONObject().apply {
                        put("recordId", recordId)
                        put("module", module)
                        put("transitions", fallbackTransitions)
                        put("parent_transitions", JSONArray())
                    }))
                }
            }

            null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    @Throws(JSONException::class)
    fun copyWithParentTransitions(fullResponse: JSONObject): JSONObject {
        val copy = JSONObject(fullResponse.toString())
        copy.put("parent_transitions", JSONArray())
        return copy
    }

    /**
     * Changes item in place. It fills recordId and module only when they are missing and the
     * argument is non-empty. When transitions is absent, it copies transition_tasks into
     * transitions, or an empty array if transition_tasks is not an array. It then returns
     * {"record_transitions":[item]}.
     */
    @Throws(JSONException::class)
    fun wrapInRecordTransitions(
        item: JSONObject,
        recordId: String,
        module: String
    ): JSONObject {
        if (item.optString("recordId").isEmpty() && recordId.isNotEmpty()) {
            item.put("recordId", recordId)
        }
        if (item.optString("module").isEmpty() && module.isNotEmpty()) {
            item.put("module", module)
        }
        if (!item.has("transitions")) {
            if (item.has("transition_tasks")) {
                item.put("transitions", item.optJSONArray("transition_tasks") ?: JSONArray())
            }
        }
        if (!item.has("parent_transitions")) {
            item.put("parent_transitions", JSONArray())
        }
        return JSONObject().apply {
            put("record_transitions", JSONArray().put(item))
        }
    }

    /**
     * tokenString may be empty, and detailsObject is the object the flags were read from.
     */
    data class ProceedInfo(
        val isProceedAllowed: Boolean,
        val tokenString: String,
        val detailsObject: JSONObject
    )
}
