/*
 * Turns a lookup field's JSON filter definition into a SQL-like criteria string built from the
 * current record's values. buildCriteria, or buildCriteriaOrEmpty for nullable inputs, parses the
 * definition and hands its query array to buildQueryCriteria. That method walks the conditions,
 * recurses into nested queries, and resolves each condition's value through findValue and
 * collectValues. Those two read the record's JSON in several shapes and rely on extractId and
 * asJsonArray to accept both parsed JSON and serialized strings.
 */
package app.lookup3

import app.analytics3.ZennonixTracker
import org.json.JSONArray
import org.json.JSONObject

object CriteriaHelper {

    /**
     * Result of one build: criteria is the filter text (empty when there is nothing to filter, or
     * the marker ui_reference). fieldNames lists each condition's fsm_search_criteria in visit
     * order, including those from nested queries. The flag is set when a level's conditions all
     * resolved to no value while nulls were not accepted.
     */
    data class CriteriaResult(
        val criteria: String,
        val fieldNames: List<String>,
        val criteriasAreNullAndNotAccepted: Boolean
    )

    @JvmStatic
    fun buildCriteria(fieldJson: JSONObject, recordData: JSONObject): CriteriaResult {
        return try {
            val queryString = fieldJson.optString("fsm_refer_from_fields", "null")
            if (queryString == "null" || queryString.isEmpty()) {
                CriteriaResult("", emptyList(), false)
            } else {
                val referObject = (try { JSONObject(queryString) } catch (_: Exception) { null }) ?: return CriteriaResult("", emptyList(), false)
                val queryArray = referObject.optJSONArray("query") ?: return CriteriaResult("", emptyList(), false)
                buildQueryCriteria(queryArray, recordData)
            }
        } catch (e: Exception) {
            // Any exception while building is reported as non-fatal, so the caller still receives
            // an empty result instead of a crash.
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
            CriteriaResult("", emptyList(), false)
        }
    }

    @JvmStatic
    fun buildCriteriaOrEmpty(fieldJson: JSONObject?, recordData: JSONObject?): CriteriaResult {
        // Null inputs short-circuit to the same empty result that buildCriteria gives for an
        // absent definition.
        if (fieldJson == null || recordData == null) {
            return CriteriaResult("", emptyList(), false)
        }
        return buildCriteria(fieldJson, recordData)
    }

    /**
     * Condition objects sit at even indices and connector objects at odd ones, so an array of
     * length 5 holds 3 conditions (5 / 2 + 1). Each written condition opens a parenthesis that
     * stays open until after the loop, where the number to close is derived from the counters
     * below.
     */
    fun buildQueryCriteria(queryArray: JSONArray, fieldValues: JSONObject): CriteriaResult {
        if (queryArray.length() == 0) {
            return CriteriaResult("", emptyList(), false)
        }

        // A ui_reference type on the first entry returns that word as a marker instead of criteria
        // text, and later entries are not inspected.
        if (queryArray.length() > 0 && queryArray.optJSONObject(0)?.optString("type", "") == "ui_reference") {
            return CriteriaResult("ui_reference", emptyList(), false)
        }

        var criteria = ""
        var finalCriteria = ""
        var criteriasAreNullAndNotAccepted = false
        // criteriasAreNull counts is-null clauses written. criteriasAreNotNull counts conditions
        // dropped for having no value while null was accepted or unspecified. nullNotAcceptedCount
        // counts those dropped while null was explicitly not accepted.
        var criteriasAreNull = 0
        var criteriasAreNotNull = 0
        var nullNotAcceptedCount = 0
        // Number of clauses whose opening parenthesis is still open; it is used to close them when
        // this level contains a nested query.
        var writtenClauses = 0
        val fieldNameList = mutableListOf<String>()
        var isNestedCriteria = false
        var nestedCriteria = ""
        var underlyingField: String
        var required: Boolean?
        var fsm_is_null_accepted: Boolean?
        var typeOfQuery: String
        var values: List<String>
        var j = 0

        // Conditions sit at even indices, the connectors between them at odd ones
        while (j < queryArray.length()) {
            underlyingField = ""
            required = null
            fsm_is_null_accepted = null
            typeOfQuery = ""
            values = emptyList()
            nestedCriteria = ""

            val queryObject = queryArray.optJSONObject(j)
            if (queryObject == null) {
                j += 2
                continue
            }

            // Static conditions carry a fixed fsm_search_value or an isNull test instead of
            // reading the record; when both are present, only the value is used.
            if (queryObject.has("fsm_search_type") && !queryObject.isNull("fsm_search_type")) {
                if (queryObject.has("fsm_search_value")) {
                    underlyingField = queryObject.optString("fsm_search_value", "")
                } else if (queryObject.has("isNull")) {
                    required = queryObject.optBoolean("isNull")
                }
                typeOfQuery = queryObject.optString("fsm_search_criteria", "")
                fieldNameList.add(typeOfQuery)
            } else {
                val queryType = queryObject.optString("type", "")

                // A nested query is built recursively, and its already balanced text replaces or
                // wraps the criteria so far. An empty nested result is skipped entirely and adds
                // no connector.
                if (queryType == "nestedquery") {
                    val nestedQueryArray = queryObject.optJSONArray("query") ?: JSONArray()
                    typeOfQuery = ""
                    val nestedResult = buildQueryCriteria(nestedQueryArray, fieldValues)
                    nestedCriteria = nestedResult.criteria
                    fieldNameList.addAll(nestedResult.fieldNames)

                    criteriasAreNullAndNotAccepted = criteriasAreNullAndNotAccepted || nestedResult.criteriasAreNullAndNotAccepted
                    isNestedCriteria = true

                    if (nestedCriteria.isNotEmpty()) {
                        required = null
                        fsm_is_null_accepted = null
                        underlyingField = ""
                    } else {
                        j += 2
                        continue
                    }
                } else {
                    val referringValue = queryObject.optString("fsm_referring_value", "")
                    typeOfQuery = ""

                    // fsm_referring_value names the record field as entity___field, so
                    // Company___id gives entity Company and field id.
                    val parts = referringValue.split("___")
                    if (parts.size >= 2) {
                        val referringEntityField = parts[0]
                        val referringField = parts[1]
                        required = null
                        fsm_is_null_accepted = null

                        if (queryObject.has("isNull")) {
                            required = queryObject.optBoolean("isNull")
                        }

                        if (queryObject.has("fsm_is_null_accepted")) {
                            fsm_is_null_accepted = queryObject.optBoolean("fsm_is_null_accepted")
                        }

                        // A missing single value becomes the sentinel 0. Together with an empty
                        // values list, this marks the condition as having nothing to match.
                        underlyingField = findValue(fieldValues, referringEntityField, referringField)
                            ?: "0"

                        values = collectValues(fieldValues, referringEntityField, referringField)

                        typeOfQuery = queryObject.optString("fsm_search_criteria", "")
                        fieldNameList.add(typeOfQuery)
                    }
                }
            }

            var connector = ""
            // The connector is read from the preceding odd entry, and only once some criteria has
            // been written, so dropped leading conditions leave no dangling connector; a connector
            // value AND becomes " AND ".
            if (j > 0 && criteria.isNotEmpty()) {
                connector = " ${queryArray.optJSONObject(j - 1)?.optString("connector", "") ?: ""} "
            }

            criteria = when {
                // With a connector, the criteria so far is wrapped together with the nested text:
                // (a = '1' with AND and (b = '2') gives ((a = '1' AND (b = '2')). The still-open
                // first clause is closed later through writtenClauses.
                nestedCriteria.isNotEmpty() -> {
                    if (connector.isNotEmpty()) {
                        "($criteria$connector$nestedCriteria)"
                    } else {
                        nestedCriteria
                    }
                }

                required != null -> {
                    writtenClauses++
                    criteria += if (required) {
                        criteriasAreNull++
                        "$connector($typeOfQuery is null"
                    } else {
                        "$connector($typeOfQuery is not null"
                    }
                    criteria
                }

                else -> {
                    when {
                        // Conditions with no resolved value are counted rather than written. After
                        // the loop, the counters decide how many parentheses to close and whether
                        // the level is flagged.
                        fsm_is_null_accepted == true && underlyingField == "0" && values.isEmpty() -> {
                            criteriasAreNotNull++
                        }
                        fsm_is_null_accepted == false && underlyingField == "0" && values.isEmpty() -> {
                            nullNotAcceptedCount++
                        }
                        fsm_is_null_accepted == null && underlyingField == "0" && values.isEmpty() -> {
                            criteriasAreNotNull++
                        }
                        // A list of values takes precedence over the single value: ids 7 and O'X
                        // on field Status give (Status in ('7','O''X').
                        values.isNotEmpty() -> {
                            criteria += "$connector($typeOfQuery in (${values.joinToString(",") { "'${quoteLiteral(it)}'" }})"
                            writtenClauses++
                        }
                        else -> {
                            criteria += "$connector($typeOfQuery = '${quoteLiteral(underlyingField)}'"
                            writtenClauses++
                        }
                    }
                    criteria
                }
            }

            j += 2
        }

        if (!isNestedCriteria) {
            // If every condition lacked a value while null was not accepted, no clause was written
            // and the level is flagged; for example, 3 conditions with nullNotAcceptedCount 3.
            if (nullNotAcceptedCount == queryArray.length() / 2 + 1) {
                finalCriteria = criteria
                criteriasAreNullAndNotAccepted = true
            } else if (criteriasAreNotNull <= 0 || criteriasAreNull > 0 || criteriasAreNotNull + criteriasAreNull != queryArray.length() / 2 + 1) {
                // Close one parenthesis for every condition that was written out
                finalCriteria = criteria
                // The loop runs once per condition and appends a parenthesis only after the
                // dropped-condition counts are used up, so 3 conditions with 1 dropped append 2.
                // When every condition was dropped with null accepted and none tested for null,
                // this branch is skipped and the result stays empty.
                for (i in 0 until (queryArray.length() / 2 + 1)) {
                    when {
                        criteriasAreNotNull > 0 -> {
                            criteriasAreNotNull--
                            continue
                        }
                        nullNotAcceptedCount > 0 -> {
                            nullNotAcceptedCount--
                            continue
                        }
                        else -> {
                            finalCriteria += ")"
                            continue
                        }
                    }
                }
            }
        } else {
            // A nested level closes exactly the clauses it opened, because the nested text itself
            // arrives balanced from the recursive call.
            finalCriteria = criteria + ")".repeat(writtenClauses)
        }

        return CriteriaResult(finalCriteria, fieldNameList, criteriasAreNullAndNotAccepted)
    }

    /**
     * Doubles single quotes, so O'Neil is embedded as 'O''Neil'.
     */
    private fun quoteLiteral(value: String): String {
        return value.replace("'", "''")
    }

    fun findValue(
        fieldValues: JSONObject,
        fieldName: String,
        nestedField: String
    ): String? {
        // Looks under the field name at the top level first and inside the entity object second.
        // It returns null when neither holds a non-empty id.
        val direct = extractId(fieldValues.opt(nestedField))
        if (!direct.isNullOrEmpty()) return direct

        val nestedObj = fieldValues.optJSONObject(fieldName)
        if (nestedObj != null) {
            val nested = extractId(nestedObj.opt(nestedField))
            if (!nested.isNullOrEmpty()) return nested
        }
        return null
    }

    /**
     * Tries four record shapes in order and returns the ids from the first shape that yields any.
     * The shapes are: line items under the record's first key, an array of item objects under the
     * entity name, an array under the field name, and an array inside the entity object. An empty
     * list means none matched.
     */
    fun collectValues(
        fieldValues: JSONObject,
        fieldName: String,
        nestedField: String
    ): List<String> {
        val values = mutableListOf<String>()

        // The first key returned by keys() is treated as a line-item container, unless it equals
        // the entity name ignoring case.
        val lineItemKey = fieldValues.keys().asSequence().firstOrNull()
        if (!lineItemKey.isNullOrEmpty() && !lineItemKey.equals(fieldName, ignoreCase = true)) {
            val lineItemObj = fieldValues.optJSONObject(lineItemKey)
            val arr = asJsonArray(lineItemObj?.opt(fieldName))
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i) ?: continue
                    // Each item's field may hold a single id or an array of ids, and both forms
                    // are collected.
                    extractId(item.opt(nestedField))?.let { values.add(it) }
                    val itemNestedArr = asJsonArray(item.opt(nestedField))
                    if (itemNestedArr != null) {
                        for (j in 0 until itemNestedArr.length()) {
                            extractId(itemNestedArr.opt(j))?.let { values.add(it) }
                        }
                    }
                }
            }
            if (values.isNotEmpty()) return values
        }

        val directArr = asJsonArray(fieldValues.opt(fieldName))
        if (directArr != null && directArr.length() > 0) {
            val firstItem = directArr.optJSONObject(0)
            // This shape is used only when the first item has the field, so arrays of plain values
            // fall through to the later lookups.
            if (firstItem != null && (firstItem.has(nestedField) || firstItem.optJSONArray(nestedField) != null)) {
                for (i in 0 until directArr.length()) {
                    val item = directArr.optJSONObject(i) ?: continue
                    extractId(item.opt(nestedField))?.let { values.add(it) }
                    val itemNestedArr = asJsonArray(item.opt(nestedField))
                    if (itemNestedArr != null) {
                        for (j in 0 until itemNestedArr.length()) {
                            extractId(itemNestedArr.opt(j))?.let { values.add(it) }
                        }
                    }
                }
                if (values.isNotEmpty()) return values
            }
        }

        val topLevelArr = asJsonArray(fieldValues.opt(nestedField))
        if (topLevelArr != null) {
            for (i in 0 until topLevelArr.length()) {
                extractId(topLevelArr.opt(i))?.let { values.add(it) }
            }
            if (values.isNotEmpty()) return values
        }

        val nestedObj = fieldValues.optJSONObject(fieldName)
        if (nestedObj != null) {
            val nestedArr = asJsonArray(nestedObj.opt(nestedField))
            if (nestedArr != null) {
                for (i in 0 until nestedArr.length()) {
                    extractId(nestedArr.opt(i))?.let { values.add(it) }
                }
            }
        }
        return values
    }

    /**
     * Accepts an object with an id, a serialized object, or a plain string. An empty string, the
     * text null, numbers, arrays and unparsable object strings all give null.
     */
    fun extractId(value: Any?): String? {
        when (value) {
            is JSONObject -> {
                val id = value.optString("id", "")
                return id.ifEmpty { null }
            }

            is String -> {
                if (value.startsWith("{")) {
                    return try {
                        JSONObject(value).optString("id", "").ifEmpty { null }
                    } catch (_: Exception) {
                        null
                    }
                }
                return value.ifEmpty { null }.takeIf { it != "null" }
            }

            else -> return null
        }
    }

    /**
     * Parses strings that start with [ into an array; any other value, or a parse failure, gives
     * null.
     */
    fun asJsonArray(value: Any?): JSONArray? {
        return when (value) {
            is JSONArray -> value
            is String -> {
                if (value.startsWith("[")) {
                    try {
                        JSONArray(value)
                    } catch (_: Exception) {
                        null
                    }
                } else null
            }

            else -> null
        }
    }
}
