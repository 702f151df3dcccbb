/*
 * Turns blueprint "before criteria" JSON into readable, localized sentences: each criteria_details
 * entry (field, comparator, value) becomes one sentence built from string resources, with special
 * handling for date placeholders, empty values, between ranges, booleans, ISO dates and nested
 * objects. getCriteriaMessage and joinCriteriaMessages link the sentences with "and" or "or",
 * chosen from criteria_pattern. parseBlockedContent instead builds PopupContent: one group per
 * blocked rule and module, where each condition item carries the records tied to it. Criteria keys
 * are sorted so numeric keys come in numeric order. Exceptions are logged through ZennonixTracker,
 * and the caller then gets whatever was built before the failure.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import app.notes.DateUtils
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONArray
import org.json.JSONObject

internal object BeforeCriteriaMessage {

    /**
     * One record listed under a condition; module is the mapped module name given to
     * parseRecordsByCondition, or empty when there was none.
     */
    data class PopupRecord(
        val id: String,
        val label: String,
        val module: String
    )

    /**
     * records is empty only when the rule carried no record data at all; otherwise items without
     * records are never created.
     */
    data class PopupItem(
        val condition: String,
        val records: List<PopupRecord>
    )

    /**
     * title comes from getModuleLabel and is empty when no module could be resolved.
     */
    data class PopupGroup(
        val title: String,
        val items: List<PopupItem>
    )

    data class PopupContent(
        val groups: List<PopupGroup>
    )

    /**
     * Comparator to format resource. The between formats take field label, low and high; every
     * other format takes field label and value. Comparators not listed here fall back to
     * formatTemplate in buildCriteriaMessage.
     */
    private val operatorLabelIds = mapOf(
        "equal" to R.string.blueprint_before_criteria_op_equal,
        "not_equal" to R.string.blueprint_before_criteria_op_not_equal,
        "in" to R.string.blueprint_before_criteria_op_in,
        "not_in" to R.string.blueprint_before_criteria_op_not_in,
        "greater_than" to R.string.blueprint_before_criteria_op_greater_than,
        "greater_equal" to R.string.blueprint_before_criteria_op_greater_equal,
        "less_than" to R.string.blueprint_before_criteria_op_less_than,
        "less_equal" to R.string.blueprint_before_criteria_op_less_equal,
        "between" to R.string.blueprint_before_criteria_op_between,
        "not_between" to R.string.blueprint_before_criteria_op_not_between,
        "contains" to R.string.blueprint_before_criteria_op_contains,
        "not_contains" to R.string.blueprint_before_criteria_op_not_contains,
        "starts_with" to R.string.blueprint_before_criteria_op_starts_with,
        "ends_with" to R.string.blueprint_before_criteria_op_ends_with,
        "like" to R.string.blueprint_before_criteria_op_like,
        "not_like" to R.string.blueprint_before_criteria_op_not_like
    )

    /**
     * Matched only when the whole value is exactly one of these strings; the match yields the
     * "within" format filled with this label, whatever the comparator.
     */
    private val placeholderLabelIds = mapOf(
        "\${NEXTMONTH}" to R.string.common_text_next_month,
        "\${NEXTWEEK}" to R.string.common_text_next_week,
        "\${YESTERDAYMINUS}" to R.string.common_text_yesterday_or_earlier,
        "\${TODAY}" to R.string.common_action_today,
        "\${YESTERDAY}" to R.string.common_text_yesterday,
        "\${THISWEEK}" to R.string.common_text_this_week,
        "\${THISMONTH}" to R.string.common_text_this_month,
        "\${LASTWEEK}" to R.string.common_text_last_week,
        "\${LASTMONTH}" to R.string.common_text_last_month,
        "\${THISYEAR}" to R.string.common_text_this_year,
        "\${LASTYEAR}" to R.string.common_text_last_year,
        "\${LAST6MONTHS}" to R.string.common_text_last_6_months
    )

    /**
     * Decides the wording when the value is empty: for these comparators the field is required;
     * for all others it must be empty. For example, not_equal with "" reads as required.
     */
    private val negatedOperators = setOf(
        "not_equal",
        "not_in",
        "not_contains",
        "not_like"
    )

    @JvmStatic
    fun getCriteriaMessage(data: JSONObject?, module: String?): String? {
        if (data == null) return null
        // Only the before_criteria sub-object is read; without it the result is null, as it is
        // when no sentence could be built.
        val beforeCriteria = data.optJSONObject("before_criteria") ?: return null
        return joinCriteriaMessages(beforeCriteria, module)
    }

    @JvmStatic
    fun parseBlockedContent(sections: JSONObject?, fallbackModule: String?): PopupContent {
        val groups = mutableListOf<PopupGroup>()
        try {
            if (sections == null) return PopupContent(groups)
            // Accepts a top-level blocked array or one nested under details; with neither,
            // sections itself is treated as one rule.
            val blockedArray = sections.optJSONArray("blocked")
                ?: sections.optJSONObject("details")?.optJSONArray("blocked")
            if (blockedArray != null) {
                for (i in 0 until blockedArray.length()) {
                    // Non-object entries in the blocked array are skipped.
                    val ruleObj = blockedArray.optJSONObject(i) ?: continue
                    addPopupGroup(groups, ruleObj, fallbackModule)
                }
            } else {
                addPopupGroup(groups, sections, fallbackModule)
            }
        } catch (e: Exception) {
            // Groups added before the exception stay in the result.
            ZennonixTracker.delegate.log(e)
        }
        return PopupContent(groups)
    }

    private fun addPopupGroup(groups: MutableList<PopupGroup>, ruleObj: JSONObject, fallbackModule: String?) {
        // A rule either nests its criteria under before_criteria or carries criteria_details
        // directly, in which case the rule object itself is used; with neither, the rule adds
        // nothing.
        val beforeCriteria = ruleObj.optJSONObject("before_criteria")
            ?: if (ruleObj.optJSONObject("criteria_details") != null) ruleObj else null
            ?: return
        // Module priority: module_ref_name, then module, then the caller's fallback.
        val rawModule = ruleObj.optString("module_ref_name").ifEmpty {
            ruleObj.optString("module").ifEmpty { fallbackModule.orEmpty() }
        }
        val moduleName = mapModuleName(rawModule)
        val criteriaDetails = beforeCriteria.optJSONObject("criteria_details") ?: return
        // Null means the rule had no record data; a non-null map, even an empty one, filters the
        // conditions below.
        val recordsByCondition = parseRecordsByCondition(ruleObj, moduleName)

        val items = mutableListOf<PopupItem>()
        getSortedCriteriaKeys(criteriaDetails).forEach { key ->
            val obj = criteriaDetails.optJSONObject(key) ?: return@forEach
            val condition = buildCriteriaMessage(obj, moduleName) ?: return@forEach
            val itemRecords = recordsByCondition?.get(key).orEmpty()
            // When record data exists, conditions no record is tied to are left out; without
            // record data every condition is shown with no records.
            if (recordsByCondition != null && itemRecords.isEmpty()) return@forEach
            items.add(PopupItem(condition, itemRecords))
        }

        // A rule whose conditions all produced nothing adds no group.
        if (items.isNotEmpty()) {
            groups.add(PopupGroup(getModuleLabel(moduleName), items))
        }
    }

    @JvmStatic
    fun collectCriteriaMessages(data: JSONObject?, module: String?): List<String> {
        val messages = mutableListOf<String>()
        if (data == null) return messages

        try {
            val criteriaDetails = data.optJSONObject("criteria_details") ?: return messages
            // Numeric keys sort ascending and non-numeric keys count as Int.MAX_VALUE, so they end
            // up after all numeric keys in their iteration order, because the sort is stable. For
            // "10", "a", "2" the order is "2", "10", "a".
            criteriaDetails.keys()
                .asSequence()
                .toList()
                .sortedWith { a, b -> (a.toIntOrNull() ?: Int.MAX_VALUE).compareTo(b.toIntOrNull() ?: Int.MAX_VALUE) }
                .forEach { key ->
                    val entry = criteriaDetails.optJSONObject(key) ?: return@forEach
                    val message = buildCriteriaMessage(entry, module) ?: return@forEach
                    messages.add(message)
                }
        } catch (e: Exception) {
            ZennonixTracker.delegate.log(e)
        }
        return messages
    }

    @JvmStatic
    fun joinCriteriaMessages(data: JSONObject?, module: String?): String? {
        val messages = collectCriteriaMessages(data, module)
        if (messages.isEmpty()) return null
        // The connector is read from the same object that holds criteria_details. For example,
        // pattern "1 or 2" with two messages gives "A or B".
        val connector = getLogicalJoiner(data)
        return messages.joinToString(" $connector ")
    }

    /**
     * The checks run in a fixed order: exact placeholder strings first, then a two-value between,
     * then empty values, then the generic format.
     */
    private fun buildCriteriaMessage(entry: JSONObject, module: String?): String? {
        val fieldRef = entry.opt("field")
        val fieldLabel = getFieldLabel(fieldRef, module)
        val comparator = entry.optString("comparator")
        val rawValue = entry.opt("value")

        if (rawValue is String) {
            // The EMPTY and NOTEMPTY markers are checked before the date placeholders and ignore
            // the comparator.
            when (rawValue) {
                "\${EMPTY}" -> return StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_must_empty,
                    fieldLabel
                )

                "\${NOTEMPTY}" -> return StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_must_required,
                    fieldLabel
                )

                in placeholderLabelIds -> return StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.blueprint_before_criteria_op_within,
                    fieldLabel,
                    StringUtils.getStringValue(FSM.getApplicationInstance(), placeholderLabelIds.getValue(rawValue))
                )
            }
        }

        // The value is now null, a display String, or a List of non-empty display Strings.
        val value = toDisplayValueOrList(rawValue)

        val isEmptyValue = value == null ||
            (value is String && value.isEmpty()) ||
            (value is List<*> && value.isEmpty())

        // Needs exactly two items left after filtering; a between range with only one usable item
        // falls through to the generic path and is shown comma-joined.
        if ((comparator == "between" || comparator == "not_between") && value is List<*> && value.size == 2) {
            return operatorLabelIds[comparator]?.let {
                StringUtils.getStringValue(FSM.getApplicationInstance(), it, fieldLabel, value[0], value[1])
            }
        }

        // Null, "", JSON null and arrays with no usable items all land here.
        if (isEmptyValue) {
            return if (comparator in negatedOperators) {
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_must_required,
                    fieldLabel
                )
            } else {
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_must_empty,
                    fieldLabel
                )
            }
        }

        // For example, comparator "in" with ["A","B"] fills the in format with the field label and
        // "A, B".
        val stringValue = if (value is List<*>) value.joinToString(", ") else value.toString()
        // Without a known comparator, the format is field, comparator, value as raw text; for
        // example, comparator "foo" gives "Field foo 5", and an empty comparator becomes
        // "matches".
        return operatorLabelIds[comparator]?.let {
            StringUtils.getStringValue(FSM.getApplicationInstance(), it, fieldLabel, stringValue)
        } ?: formatTemplate("{0} {1} {2}", fieldLabel, comparator.takeIf { it.isNotEmpty() } ?: "matches", stringValue)
    }

    /** Resolves a readable label for a field reference; uses "Field" when there is no usable field reference. */
    private fun getFieldLabel(fieldRef: Any?, module: String?): String {
        // A JSON field reference is identified by api_name, or by id when api_name is empty.
        val rawField = when (fieldRef) {
            is String -> fieldRef
            is JSONObject -> fieldRef.optString("api_name").ifEmpty { fieldRef.optString("id") }
            else -> ""
        }
        if (rawField.isEmpty()) return "Field"
        // For an object reference, field_label then display_label take priority over humanizing
        // the api name.
        if (fieldRef is JSONObject) {
            val displayLabel = fieldRef.optString("field_label").ifEmpty { fieldRef.optString("display_label") }
            if (displayLabel.isNotEmpty()) return displayLabel
        }
        // For example, "Account.Owner_Name" becomes "Account > Owner Name".
        return formatModulePath(rawField)
    }

    /**
     * Each {index} marker is replaced with the matching argument in order; null arguments become
     * empty text.
     */
    private fun formatTemplate(template: String, vararg args: Any?): String {
        var formatted = template
        args.forEachIndexed { index, value ->
            formatted = formatted.replace("{$index}", value?.toString().orEmpty())
        }
        return formatted
    }

    private fun toDisplayValueOrList(value: Any?): Any? {
        if (value == null || value == JSONObject.NULL) return null
        // Items that turn out null or empty are dropped, so an array with none left becomes an
        // empty list and is treated as an empty value.
        if (value is JSONArray) {
            val items = mutableListOf<String>()
            for (i in 0 until value.length()) {
                val item = toDisplayValue(value.opt(i))
                if (!item.isNullOrEmpty()) items.add(item)
            }
            return items
        }
        return toDisplayValue(value)
    }

    private fun toDisplayValue(value: Any?): String? {
        if (value == null || value == JSONObject.NULL) return null
        // JSON booleans and the strings "true" and "false" are both shown as Yes or No.
        if (value is Boolean) return if (value) "Yes" else "No"
        if (value is JSONObject) {
            // An object is shown by display_value, then api_name, then name, and finally by its id
            // as text, or null when it has no id.
            val display = value.optString("display_value").ifEmpty { value.optString("api_name") }
                .ifEmpty { value.optString("name") }
            if (display.isNotEmpty()) return display
            return value.opt("id")?.takeIf { it != JSONObject.NULL }?.toString()
        }

        // Escaped commas ("\,") in the raw value are shown as plain commas.
        val stringValue = value.toString().replace("\\,", ",")
        if (stringValue.isEmpty()) return ""
        if (stringValue == "true") return "Yes"
        if (stringValue == "false") return "No"

        // Any string that is not a recognized date is shown unchanged.
        return formatIsoDate(stringValue) ?: stringValue
    }

    private fun formatIsoDate(value: String): String? {
        return try {
            val formatted = when {
                // Date-times are matched only by the prefix "yyyy-MM-ddT"; plain dates must be
                // exactly "yyyy-MM-dd". Both go to DateUtils.formatDateTime.
                Regex("^\\d{4}-\\d{2}-\\d{2}T").containsMatchIn(value) -> DateUtils.formatDateTime(value)
                Regex("^\\d{4}-\\d{2}-\\d{2}$").containsMatchIn(value) -> DateUtils.formatDateTime(value)
                else -> null
            }
            // An empty formatted result, or an exception, gives null, so the caller keeps the raw
            // string.
            return formatted?.takeIf { it.isNotEmpty() }
        } catch (_: Exception) {
            null
        }
    }

    private fun mapModuleName(module: String?): String {
        if (module.isNullOrEmpty()) return ""
        // Only WorkOrders and ServiceAppointments are renamed; every other name passes through
        // unchanged.
        return when (module) {
            "WorkOrders" -> "Work_Orders"
            "ServiceAppointments" -> "Service_Appointments"
            "Estimates" -> "Estimates"
            "Requests" -> "Requests"
            else -> module
        }
    }

    private fun getModuleLabel(module: String?): String {
        if (module.isNullOrEmpty()) return ""
        return try {
            // The ModulesSingleton name is preferred; the humanized path is used when that name is
            // empty or the lookup throws.
            ModulesSingleton.getModuleName(module, true).takeIf { it.isNotEmpty() } ?: formatModulePath(module)
        } catch (_: Exception) {
            formatModulePath(module)
        }
    }

    private fun formatModulePath(path: String): String {
        return path.split(".").joinToString(" > ") { humanizePart(it) }
    }

    private fun humanizePart(part: String): String {
        // Underscores become spaces and runs of whitespace collapse to one, so "Work__Orders "
        // becomes "Work Orders".
        return part.replace('_', ' ').replace(Regex("\\s+"), " ").trim()
    }

    /** Groups records by criteria key, read from criteria_records, failed_records or records. */
    private fun parseRecordsByCondition(ruleObj: JSONObject, module: String?): Map<String, List<PopupRecord>>? {
        // The three record formats are tried in this order, and the first one present decides the
        // result.
        val criteriaRecords = ruleObj.optJSONObject("criteria_records")
        if (criteriaRecords != null) {
            val byCondition = linkedMapOf<String, List<PopupRecord>>()
            val keys = criteriaRecords.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val recordsArray = criteriaRecords.optJSONArray(key) ?: continue
                val records = mutableListOf<PopupRecord>()
                for (j in 0 until recordsArray.length()) {
                    val rec = recordsArray.optJSONObject(j) ?: continue
                    // The id is read from record_id first, then id; the name falls back to the id,
                    // and records without any id are skipped.
                    val id = rec.optString("record_id").ifEmpty { rec.optString("id") }
                    val name = rec.optString("record_name").ifEmpty { rec.optString("name") }.ifEmpty { id }
                    if (id.isNotEmpty()) {
                        records.add(PopupRecord(id, name, module.orEmpty()))
                    }
                }
                if (records.isNotEmpty()) {
                    // Keys whose records all lack ids are left out of the map.
                    byCondition[key] = records
                }
            }
            return byCondition
        }

        ruleObj.optJSONArray("failed_records")?.let { failedArray ->
            val byCondition = linkedMapOf<String, MutableList<PopupRecord>>()
            for (i in 0 until failedArray.length()) {
                val recordObj = failedArray.optJSONObject(i) ?: continue
                // This format reads id before record_id, and name before record_name.
                val id = recordObj.optString("id").ifEmpty { recordObj.optString("record_id") }
                val name = recordObj.optString("name").ifEmpty { recordObj.optString("record_name") }.ifEmpty { id }
                if (id.isEmpty()) continue
                val record = PopupRecord(id, name, module.orEmpty())
                // Each record is filed under every key listed in failed_conditions, so it can
                // appear under several conditions; records without that array are skipped.
                val failedConditions = recordObj.optJSONArray("failed_conditions") ?: continue
                for (j in 0 until failedConditions.length()) {
                    val criteriaKey = failedConditions.optString(j)
                    if (criteriaKey.isNotEmpty()) {
                        byCondition.getOrPut(criteriaKey) { mutableListOf() }.add(record)
                    }
                }
            }
            return byCondition
        }

        // A flat records list is attached to every criteria key alike, and an empty list gives
        // null.
        val recordsArray = ruleObj.optJSONArray("records") ?: return null
        val records = mutableListOf<PopupRecord>()
        for (j in 0 until recordsArray.length()) {
            val rec = recordsArray.optJSONObject(j) ?: continue
            val id = rec.optString("record_id").ifEmpty { rec.optString("id") }
            val name = rec.optString("record_name").ifEmpty { rec.optString("name") }.ifEmpty { id }
            if (id.isNotEmpty()) {
                records.add(PopupRecord(id, name, module.orEmpty()))
            }
        }
        if (records.isEmpty()) return null

        // Criteria are found the same way as in addPopupGroup, so the keys here match the items
        // built there.
        val criteriaSource = ruleObj.optJSONObject("before_criteria")
            ?: if (ruleObj.optJSONObject("criteria_details") != null) ruleObj else null
        val criteriaDetails = criteriaSource?.optJSONObject("criteria_details") ?: return null
        return getSortedCriteriaKeys(criteriaDetails).associateWith { records }
    }

    private fun getSortedCriteriaKeys(criteriaDetails: JSONObject): List<String> {
        // Numeric keys come first in numeric order, then the other keys alphabetically; "b", "10",
        // "2", "a" becomes "2", "10", "a", "b".
        return criteriaDetails.keys()
            .asSequence()
            .toList()
            .sortedWith { a, b ->
                val aNum = a.toIntOrNull()
                val bNum = b.toIntOrNull()
                when {
                    aNum != null && bNum != null -> aNum.compareTo(bNum)
                    aNum != null -> -1
                    bNum != null -> 1
                    else -> a.compareTo(b)
                }
            }
    }

    private fun getLogicalJoiner(data: JSONObject?): String {
        val pattern = data?.optString("criteria_pattern").orEmpty()
        // Word boundaries keep words such as "order" from counting as "or".
        val hasAnd = Regex("\\band\\b", RegexOption.IGNORE_CASE).containsMatchIn(pattern)
        val hasOr = Regex("\\bor\\b", RegexOption.IGNORE_CASE).containsMatchIn(pattern)
        // "or" is used only when the pattern has or and no and; mixed, missing or empty patterns
        // give "and". For example, "(1 and 2) or 3" gives "and".
        return if (hasOr && !hasAnd) "or" else "and"
    }
}
