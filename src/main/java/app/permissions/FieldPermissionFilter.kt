/*
 * Every entry point reduces its input to a list of field names and passes it through
 * filterAllowedFields. That method keeps the fields isFieldAllowed accepts against
 * FieldsSingleton, then has ensureMinimumFields remove duplicates or supply a fallback, so a
 * filtered list is never empty. A module with a blank name or no loaded fields skips filtering.
 * The COQL methods rewrite only the matched select clause, whether the query is raw text or a
 * select_query value inside a JSON object, and they return their input unchanged on any exception.
 */
package app.permissions

import logging.Logger
import app.strings.FieldsSingleton
import org.json.JSONObject

/**
 * Filters requested field lists and COQL select queries down to the fields available for each module.
 * Dotted field references are checked by their parent field.
 */
object FieldPermissionFilter {
    private val log = Logger("FieldPermissionUtil")

    /**
     * Bookkeeping fields that are accepted for every module without consulting FieldsSingleton.
     */
    private val alwaysAllowedFields = setOf(
        "id",
        "\$currency_symbol",
        "\$permissions",
        "\$inactive"
    )

    /**
     * The pattern is case-insensitive and lets dot match newlines; group 1 lazily takes the field
     * list up to the first from, and group 2 takes the module up to whitespace, a semicolon or a
     * parenthesis, so "select Email, Owner.name from Leads where x" yields "Email, Owner.name" and
     * "Leads".
     */
    private val selectPattern = Regex(
        """(?is)select\s+(.+?)\s+from\s+([^\s;(]+)"""
    )

    @JvmStatic
    fun filterAllowedFields(module: String, fields: List<String>): List<String> {
        // Without field metadata nothing can be checked, so the list comes back as given, not even
        // trimmed.
        if (module.isBlank() || !hasFields(module)) {
            return fields
        }

        val cleanFields = fields.map { it.trim() }.filter { it.isNotEmpty() }
        val allowed = cleanFields.filter { field ->
            isFieldAllowed(module, field)
        }

        if (allowed.size < cleanFields.size) {
            log.method("filterAllowedFields")
                .message("module=$module removed=${cleanFields.size - allowed.size} kept=${allowed.size}")
        }

        return ensureMinimumFields(module, allowed)
    }

    @JvmStatic
    fun filterFieldsCsv(module: String, fieldsCsv: String): String {
        if (fieldsCsv.isBlank()) {
            return fieldsCsv
        }

        // Empty pieces, such as the middle of "a,,b", are dropped, and the result is rejoined with
        // no spaces.
        val fields = fieldsCsv.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return filterAllowedFields(module, fields).joinToString(",")
    }

    @JvmStatic
    fun filterCoqlQuery(query: String): String {
        if (query.isBlank()) {
            return query
        }

        return try {
            val trimmed = query.trim()
            // A leading brace means a JSON body whose select_query holds the query; anything else
            // is treated as the query itself.
            if (trimmed.startsWith("{")) {
                val json = JSONObject(trimmed)
                val selectQuery = json.optString("select_query", "")
                if (selectQuery.isNotEmpty()) {
                    json.put("select_query", filterSelectQuery(selectQuery))
                }
                json.toString()
            } else {
                filterSelectQuery(trimmed)
            }
        } catch (error: Exception) {
            log.method("filterCoqlQuery").logException(error)
            query
        }
    }

    @JvmStatic
    fun filterCoqlRequestBody(bodyString: String): String {
        if (bodyString.isBlank()) {
            return bodyString
        }

        return try {
            val json = JSONObject(bodyString)
            if (json.has("select_query")) {
                val selectQuery = json.optString("select_query", "")
                if (selectQuery.isNotEmpty()) {
                    json.put("select_query", filterSelectQuery(selectQuery))
                }
            }
            json.toString()
        } catch (error: Exception) {
            log.method("filterCoqlRequestBodyJson").logException(error)
            bodyString
        }
    }

    @JvmStatic
    fun filterSelectQuery(selectQuery: String): String {
        if (selectQuery.isBlank()) {
            return selectQuery
        }

        val match = selectPattern.find(selectQuery) ?: return selectQuery
        val selectFields = match.groupValues[1]
        val module = match.groupValues[2]

        val fields = selectFields.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        val filteredFields = filterAllowedFields(module, fields)
        // The lists are equal when nothing was dropped or deduplicated, and also when
        // filterAllowedFields skipped filtering, so the original text survives with its spacing.
        if (filteredFields == fields) {
            return selectQuery
        }

        val replacement = "select ${filteredFields.joinToString(",")} from $module"
        // Only the matched select...from span is replaced, so a where clause is kept: "select a, b
        // from Leads where x" with b dropped becomes "select a from Leads where x".
        return selectQuery.replaceRange(match.range, replacement)
    }

    @JvmStatic
    fun isFieldAllowed(moduleApiName: String, field: String): Boolean {
        val trimmedField = field.trim()
        if (trimmedField.isEmpty()) {
            return false
        }
        if (alwaysAllowedFields.contains(trimmedField)) {
            return true
        }

        if (!trimmedField.contains(".")) {
            return FieldsSingleton.hasField(moduleApiName, trimmedField)
        }

        // A dotted reference such as "Owner.name" is allowed whenever its parent "Owner" exists in
        // the module.
        val parentField = trimmedField.substringBefore(".")
        return FieldsSingleton.hasField(moduleApiName, parentField)
    }

    /**
     * A non-empty list is deduplicated, keeping first occurrences. An empty one is replaced by a
     * single field; because "id" is the first candidate and needs no lookup, that field is "id".
     */
    private fun ensureMinimumFields(module: String, fields: List<String>): List<String> {
        if (fields.isNotEmpty()) {
            return fields.distinct()
        }

        val candidateFields = listOf("id", "Name", "Full_Name", "Company_Name")
        for (field in candidateFields) {
            if (field == "id" || FieldsSingleton.hasField(module, field)) {
                log.method("ensureMinimumFields").message("fallback module=$module field=$field")
                return listOf(field)
            }
        }

        log.method("ensureMinimumFields").message("fallback module=$module field=id")
        return listOf("id")
    }

    private fun hasFields(module: String): Boolean {
        return FieldsSingleton.obtainInstance().getFields(module).isNotEmpty()
    }
}
