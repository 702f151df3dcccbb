/*
 * Builds the status transitions offered for a record and the JSON payloads sent when one is
 * chosen. Reminders work with complete and snooze action types, while other modules send the
 * chosen transition key under a transition field. buildStatusTransitions takes the record's own
 * transitions, or fallback ones from buildTransitionOptions for its current status when it has
 * none, and then normalizeTransitions rewrites every entry to one shape. readFieldValue turns a
 * field stored as an object, a JSON string or a plain value into one string, and actionLabel
 * supplies display labels from string resources.
 */
package app.notes

import app.strings.PickListSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray
import org.json.JSONObject

object StatusTransitionUtil {
    /**
     * These are the action types returned by resolveActionType; only Reminders get complete or
     * snooze.
     */
    const val ACTION_UPDATE_STATUS = "updateStatus"
    const val ACTION_SNOOZE = "snooze"
    const val ACTION_COMPLETE = "complete"

    /**
     * These are snooze option ids. placeholderForOption maps each one to a placeholder, and maps
     * any other id, including OPTION_CUSTOM, to the one-hour placeholder.
     */
    const val OPTION_ONE_HOUR = "one_hour"
    const val OPTION_TOMORROW_MORNING = "tomorrow_morning"
    const val OPTION_TOMORROW_EVENING = "tomorrow_evening"
    const val OPTION_NEXT_WEEK = "next_week"
    const val OPTION_CUSTOM = "custom"

    /**
     * The escaped dollar keeps these as literal text such as ${ONE_HOUR}, which is sent as is in
     * the snooze payload.
     */
    const val PLACEHOLDER_ONE_HOUR = "\${ONE_HOUR}"
    const val PLACEHOLDER_TOMORROW_MORNING = "\${TOMORROW_MORNING}"
    const val PLACEHOLDER_TOMORROW_EVENING = "\${TOMORROW_EVENING}"
    const val PLACEHOLDER_NEXT_WEEK = "\${NEXT_WEEK}"

    const val KEY_TRANSITION = "transition"
    const val KEY_SNOOZE_DURATION = "snooze_duration"
    const val KEY_NEXT_SNOOZE_DATE_TIME = "next_snooze_date_time"

    const val STATUS_SCHEDULED = "Scheduled"
    const val STATUS_SNOOZED = "Snoozed"
    const val STATUS_NEW = "New"
    const val STATUS_IN_PROGRESS = "In Progress"
    const val STATUS_ON_HOLD = "On Hold"
    const val STATUS_OVERDUE = "Overdue"

    /**
     * For Reminders, an explicit action_type wins. Otherwise the key, or the id when the key is
     * empty, decides: anything but snooze, including an empty key, becomes complete. Every other
     * module gets updateStatus.
     */
    @JvmStatic
    fun resolveActionType(module: String, transition: JSONObject): String {
        if (module == "Reminders") {
            val actionType = transition.optString("action_type")
            if (actionType.isNotEmpty()) return actionType
            val key = transition.optString("key").ifEmpty { transition.optString("id") }
            return when (key) {
                ACTION_SNOOZE -> ACTION_SNOOZE
                else -> ACTION_COMPLETE
            }
        }
        return ACTION_UPDATE_STATUS
    }

    @JvmStatic
    fun isSnoozeTransition(module: String, transition: JSONObject): Boolean {
        return module == "Reminders" &&
            resolveActionType(module, transition) == ACTION_SNOOZE
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, so hELLO becomes HELLO.
     */
    fun capitalizeFirst(part: String): String {
        if (part.isEmpty()) {
            return part
        }
        return part[0].uppercaseChar() + part.substring(1)
    }

    /**
     * For Reminders, snooze sends the default one-hour duration and complete sends an empty
     * object. Other modules send {"data":[{"transition": key}]}, using the id when the key is
     * empty; for example, key start_work gives transition start_work.
     */
    @JvmStatic
    fun buildTransitionPayload(module: String, transition: JSONObject): JSONObject {
        return if (module == "Reminders") {
            if (resolveActionType(module, transition) == ACTION_SNOOZE) {
                buildSnoozeDurationPayload(OPTION_ONE_HOUR)
            } else {
                JSONObject()
            }
        } else {
            val key = transition.optString("key")
            val transitionId = key.ifEmpty { transition.optString("id") }
            JSONObject().put(
                "data",
                JSONArray().put(
                    JSONObject().put(KEY_TRANSITION, transitionId)
                )
            )
        }
    }

    // Maps the status to its pick list value, falling back to the given status.
    @JvmStatic
    fun normalizeStatus(status: String): String {
        // Empty input returns at once, without a pick list lookup.
        if (status.isEmpty()) {
            return ""
        }
        val pickListValue = PickListSingleton.getEngValue(status)
        return pickListValue.ifEmpty { status }
    }

    /**
     * Wraps the date-time as {"data":[{"next_snooze_date_time": value}]}; the string is passed on
     * without any check.
     */
    @JvmStatic
    fun buildSnoozeDateTimePayload(isoDateTime: String): JSONObject {
        return JSONObject().put(
            "data",
            JSONArray().put(
                JSONObject().put(KEY_NEXT_SNOOZE_DATE_TIME, isoDateTime)
            )
        )
    }

    @JvmStatic
    fun buildSnoozeDurationPayload(optionId: String): JSONObject {
        return JSONObject().put(
            "data",
            JSONArray().put(
                JSONObject().put(KEY_SNOOZE_DURATION, placeholderForOption(optionId))
            )
        )
    }

    @JvmStatic
    fun placeholderForOption(optionId: String): String {
        return when (optionId) {
            OPTION_TOMORROW_MORNING -> PLACEHOLDER_TOMORROW_MORNING
            OPTION_TOMORROW_EVENING -> PLACEHOLDER_TOMORROW_EVENING
            OPTION_NEXT_WEEK -> PLACEHOLDER_NEXT_WEEK
            else -> PLACEHOLDER_ONE_HOUR
        }
    }

    /** statusFieldName under the name the Java record screens call it by. */
    @JvmStatic
    fun getStatusFieldName(module: String): String = statusFieldName(module)

    /**
     * Reminders keep their status in Reminder_Status; every other module uses Status.
     */
    @JvmStatic
    fun statusFieldName(module: String): String {
        return if (module == "Reminders") {
            "Reminder_Status"
        } else {
            "Status"
        }
    }

    /**
     * Returns an empty string for a missing field. An object value yields actual_value, else name,
     * else display_value; for example, {"Status":{"name":"New"}} gives New.
     */
    @JvmStatic
    fun readFieldValue(record: JSONObject, field: String): String {
        val rawValue = record.opt(field) ?: return ""
        if (rawValue is JSONObject) {
            return rawValue.optString("actual_value").ifEmpty {
                rawValue.optString("name").ifEmpty {
                    rawValue.optString("display_value")
                }
            }
        }
        val raw = rawValue.toString().trim()
        // A JSON null value prints as null, so it is treated as empty, the same as a blank string.
        if (raw.isEmpty() || raw.equals("null", ignoreCase = true)) {
            return ""
        }
        // A string that looks like an object is parsed and read with the same key order; if
        // parsing fails, the trimmed text itself is returned.
        return if (raw.startsWith("{")) {
            try {
                val obj = JSONObject(raw)
                obj.optString("actual_value").ifEmpty {
                    obj.optString("name").ifEmpty {
                        obj.optString("display_value")
                    }
                }
            } catch (e: Exception) {
                raw
            }
        } else {
            raw
        }
    }

    @JvmStatic
    fun readStatusValue(module: String, record: JSONObject): String {
        return readFieldValue(record, statusFieldName(module))
    }

    /**
     * Returns null when no transitions remain. Otherwise the result pairs the current status, as
     * read and not normalized, under process_info.field_value with the normalized list.
     */
    @JvmStatic
    fun buildStatusTransitions(module: String, record: JSONObject): JSONObject? {
        var transitions = record.optJSONArray("transitions")
        // A missing or empty transitions array on the record falls back to the built-in options
        // for its status.
        if (transitions == null || transitions.length() == 0) {
            transitions = buildTransitionOptions(module, readStatusValue(module, record))
        }
        if (transitions == null || transitions.length() == 0) {
            return null
        }
        transitions = normalizeTransitions(transitions)
        // Normalizing drops non-object entries and entries without a key, id or action_type, so
        // the list can become empty here.
        if (transitions.length() == 0) {
            return null
        }
        return JSONObject()
            .put("process_info", JSONObject().put("field_value", readStatusValue(module, record)))
            .put("transitions", transitions)
    }

    // Fallback transitions for records that carry none of their own.
    @JvmStatic
    fun buildTransitionOptions(module: String, statusRaw: String): JSONArray? {
        // Only Reminders in Scheduled or Snoozed, and Tasks in New, Overdue, In Progress or On
        // Hold, get fallbacks; every other case returns null.
        val status = normalizeStatus(statusRaw)
        if (status.isEmpty()) return null
        if (module == "Reminders") {
            return when (status) {
                STATUS_SCHEDULED, STATUS_SNOOZED -> defaultReminderTransitions()
                else -> null
            }
        }
        if (module == "Tasks") {
            return when (status) {
                // Each row is a key, a target and an optional third value "true" that marks the
                // primary action.
                STATUS_NEW, STATUS_OVERDUE ->
                    buildTransitionArray(
                        arrayOf(
                            arrayOf("start_work", "In Progress", "true"),
                            arrayOf("put_on_hold", "On Hold"),
                            arrayOf("complete_work", "Completed"),
                            arrayOf("cancel", "Cancelled")
                        )
                    )
                STATUS_IN_PROGRESS ->
                    buildTransitionArray(
                        arrayOf(
                            arrayOf("complete_work", "Completed", "true"),
                            arrayOf("put_on_hold", "On Hold"),
                            arrayOf("cancel", "Cancelled")
                        )
                    )
                STATUS_ON_HOLD ->
                    buildTransitionArray(
                        arrayOf(
                            arrayOf("resume_work", "In Progress", "true"),
                            arrayOf("complete_work", "Completed"),
                            arrayOf("cancel", "Cancelled")
                        )
                    )
                else -> null
            }
        }
        return null
    }

    /**
     * Gives every entry a name, id, key, target, action_type, type and is_primary. The key is the
     * first non-empty of key, id and action_type, and both id and key hold it. For example,
     * {"id":"cancel"} becomes key cancel with the cancel string as name, an empty action_type and
     * type secondary.
     */
    fun normalizeTransitions(transitions: JSONArray): JSONArray {
        val normalized = JSONArray()
        for (i in 0 until transitions.length()) {
            val transition = transitions.optJSONObject(i) ?: continue
            val key = transition.optString("key").ifEmpty { transition.optString("id") }
                .ifEmpty { transition.optString("action_type") }
            if (key.isEmpty()) continue
            // Accepts is_primary either as the string true in any case or as a boolean true.
            val isPrimary = transition.optString("is_primary").equals("true", ignoreCase = true) ||
                transition.optBoolean("is_primary", false)
            val label = transition.optString("label").ifEmpty {
                transition.optString("name").ifEmpty {
                    actionLabel(key)
                }
            }
            normalized.put(
                JSONObject()
                    .put("name", label)
                    .put("id", key)
                    .put("key", key)
                    .put("target", transition.optString("target"))
                    .put(
                        "action_type",
                        transition.optString("action_type").ifEmpty {
                            // When an entry has no action_type, one is derived only for the
                            // complete and snooze keys; other keys get an empty one.
                            when (key) {
                                ACTION_COMPLETE -> ACTION_COMPLETE
                                ACTION_SNOOZE -> ACTION_SNOOZE
                                else -> ""
                            }
                        }
                    )
                    .put("type", if (isPrimary) "primary" else "secondary")
                    .put("is_primary", isPrimary)
            )
        }
        return normalized
    }

    /**
     * Known keys map to string resources. Any other key is turned into a label from its words, so
     * put_on_hold gives Put On Hold.
     */
    fun actionLabel(action: String): String {
        val resId = when (action) {
            ACTION_COMPLETE -> R.string.common_text_complete_rec
            ACTION_SNOOZE -> R.string.common_action_snooze
            "start_work" -> R.string.common_action_blueprint_start_work
            "complete_work" -> R.string.common_action_blueprint_complete_work
            "resume_work" -> R.string.common_action_blueprint_resume_work
            "cancel" -> R.string.common_action_cancel
            else -> 0
        }
        if (resId != 0) {
            return StringUtils.getStringValue(FSM.getApplicationInstance(), resId)
        }
        // Without a string resource, derive a title-cased label from the key.
        return action.replace('_', ' ').split(' ').joinToString(" ") { word ->
            capitalizeFirst(word)
        }
    }

    /**
     * Complete comes first as the primary action and snooze second as a secondary one. is_primary
     * is stored as a string, which normalizeTransitions accepts.
     */
    fun defaultReminderTransitions(): JSONArray {
        val transitions = JSONArray()
        transitions.put(
            JSONObject()
                .put("key", ACTION_COMPLETE)
                .put("target", "Completed")
                .put("action_type", ACTION_COMPLETE)
                .put("is_primary", "true")
                .put("label", actionLabel(ACTION_COMPLETE))
        )
        transitions.put(
            JSONObject()
                .put("key", ACTION_SNOOZE)
                .put("target", "Snoozed")
                .put("action_type", ACTION_SNOOZE)
                .put("is_primary", "false")
                .put("label", actionLabel(ACTION_SNOOZE))
        )
        return transitions
    }

    /**
     * Each entry needs at least a key and a target, and a missing third element means not primary.
     * No action_type is written, so normalizeTransitions fills it in from the key.
     */
    fun buildTransitionArray(entries: Array<Array<String>>): JSONArray {
        val transitions = JSONArray()
        for (entry in entries) {
            val key = entry[0]
            val target = entry[1]
            val isPrimary = if (entry.size > 2) entry[2] else "false"
            transitions.put(
                JSONObject()
                    .put("key", key)
                    .put("target", target)
                    .put("is_primary", isPrimary)
                    .put("label", actionLabel(key))
            )
        }
        return transitions
    }
}
