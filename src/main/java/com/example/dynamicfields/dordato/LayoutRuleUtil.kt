/*
 * Evaluates JSON layout rules against form field values and collects the field names those rules
 * touch. evaluateRuleQueries walks each query of a rule, gating it by form type, evaluating its
 * criteria, and chaining it to a sub-query or parent query, with results cached per index. A
 * criteria pattern is tokenized into numbers, parentheses and and/or, then evaluated recursively;
 * each number is looked up in criteria_details and checked through compareCondition. Field and
 * condition values first pass through normalizeFieldValue and normalizeConditionValue, so objects,
 * booleans and arrays compare as lowercase strings or string lists. Field names are normalized by
 * stripping module prefixes and dotted qualifiers, which the collect and lookup helpers rely on to
 * match names.
 */
package com.example.dynamicfields.dordato

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Framework-free helpers for layout-rule criteria / fields.
 */
object LayoutRuleUtil {

    /**
     * pos is the index of the first token not yet consumed, so callers can continue parsing from
     * there; result is the boolean value of what was consumed.
     */
    data class EvalResult(val pos: Int, val result: Boolean)

    enum class TokenType {
        LPAREN,
        RPAREN,
        NUMBER,
        AND,
        OR,
    }

    /**
     * value is only meaningful for NUMBER tokens; every other type keeps the default 0.
     */
    data class Token(
        val type: TokenType,
        val value: Int = 0,
    )

    private fun foldCase(s: String): String = s.lowercase()

    /**
     * Builds an array of trimmed, normalized string values and drops entries that become empty, so
     * ["A", null, " "] yields ["A"].
     */
    private fun normalizeConditionArray(arr: JSONArray): JSONArray {
        val out = JSONArray()
        for (i in 0 until arr.length()) {
            val v = normalizeFieldValue(arr.opt(i)).trim()
            if (v.isNotEmpty()) out.put(v)
        }
        return out
    }

    /**
     * Returns the value as a list when it is a JSONArray or a string that parses as one; a string
     * such as "[a" fails to parse and yields null, as does any other type.
     */
    fun multiValueList(value: Any?): JSONArray? = when (value) {
        is JSONArray -> value
        is String -> {
            val t = value.trim()
            if (t.startsWith("[")) {
                try {
                    JSONArray(t)
                } catch (_: Exception) {
                    null
                }
            } else {
                null
            }
        }
        else -> null
    }

    /**
     * Compares a list-valued field as a set of lowercase strings; returns null for comparators it
     * does not handle, so compareCondition falls back to string comparison.
     */
    private fun compareMultiValue(
        fieldValArray: JSONArray,
        comparator: String,
        conditionVal: Any,
    ): Boolean? {
        val fvLower = ArrayList<String>(fieldValArray.length())
        for (i in 0 until fieldValArray.length()) {
            val raw = normalizeFieldValue(fieldValArray.opt(i)).trim()
            fvLower.add(foldCase(raw))
        }
        // Empty entries and entries that isNonePicklistToken accepts are excluded, so a list
        // holding only such entries counts as empty for is_empty.
        val fvUnique = fvLower.filter { s ->
            s.isNotEmpty() && !LayoutRuleFieldValueUtil.isNonePicklistToken(s)
        }.toCollection(ArrayList())

        val cvLower = when (conditionVal) {
            is JSONArray -> {
                val tmp = ArrayList<String>(conditionVal.length())
                for (i in 0 until conditionVal.length()) {
                    tmp.add(foldCase(conditionVal.optString(i).trim()))
                }
                tmp
            }
            else -> listOf(foldCase(conditionVal.toString().trim()))
        }

        val containsAny = cvLower.any { it in fvUnique }
        // Equal when the sizes match and every condition value appears in the field list,
        // regardless of order, e.g. field ["A","B"] with condition ["b","a"] gives true.
        val isEqualish = fvUnique.size == cvLower.size && cvLower.all { it in fvUnique }

        return when (comparator) {
            "in", "contains" -> containsAny
            "not_in", "not_contains" -> !containsAny
            "equal" -> isEqualish
            "not_equal" -> !isEqualish
            "is_empty" -> fvUnique.isEmpty()
            "is_not_empty" -> fvUnique.isNotEmpty()
            else -> null
        }
    }

    /**
     * Compares one field value with a condition value under the named comparator; a null
     * comparator is treated as "equal". Text comparisons use lowercase on both sides, while
     * numeric comparisons parse the trimmed field text as a Double.
     */
    fun compareCondition(rawValue: Any?, comparator: String?, rawConditionVal: Any?): Boolean {
        val fieldVal = normalizeFieldValue(rawValue).trim()
        // A non-list comparator reduces an array condition to its last non-empty element; "in" and
        // "not_in" keep a filtered array. Array elements are then normalized to trimmed strings.
        val conditionVal: Any = when (val nc = normalizeConditionValue(rawConditionVal, (comparator ?: "equal").lowercase())) {
            is JSONArray -> {
                val arr = JSONArray()
                for (i in 0 until nc.length()) {
                    arr.put(normalizeFieldValue(nc.opt(i)).trim())
                }
                arr
            }
            else -> normalizeFieldValue(nc).trim()
        }

        val comp = (comparator ?: "equal").lowercase()
        var f = foldCase(fieldVal)

        // List-valued fields are tried as sets first; if the comparator is not set-aware, the list
        // is flattened to "a, b" and the string branches below apply.
        val multi = multiValueList(rawValue)
        if (multi != null) {
            val mv = compareMultiValue(
                multi,
                comp,
                if (rawConditionVal is JSONArray) normalizeConditionArray(rawConditionVal) else conditionVal,
            )
            if (mv != null) return mv
            val parts = ArrayList<String>()
            for (i in 0 until multi.length()) {
                parts.add(foldCase(normalizeFieldValue(multi.opt(i)).trim()))
            }
            f = parts.filter { it.isNotEmpty() }.joinToString(", ")
        }

        // Array conditions are compared as the array itself; scalar conditions case-insensitively
        val target: Any = if (conditionVal is JSONArray) conditionVal else foldCase(conditionVal.toString())

        return when (comp) {
            "equal" -> f == target
            "not_equal" -> f != target
            "in" -> {
                val list = when (conditionVal) {
                    is JSONArray -> (0 until conditionVal.length()).map { foldCase(conditionVal.opt(it)?.toString() ?: "") }
                    else -> listOf(foldCase(conditionVal.toString()))
                }
                list.any { it == f }
            }
            "not_in" -> {
                val list = when (conditionVal) {
                    is JSONArray -> (0 until conditionVal.length()).map { foldCase(conditionVal.opt(it)?.toString() ?: "") }
                    else -> listOf(foldCase(conditionVal.toString()))
                }
                !list.any { it == f }
            }
            "between", "not_between" -> {
                // Needs at least two elements, both numeric, along with a numeric field; bounds
                // are inclusive, so field "5" with ["1","10"] is inside. Any parse failure yields
                // false for both between and not_between.
                if (conditionVal is JSONArray && conditionVal.length() >= 2) {
                    val fnum = fieldVal.toDoubleOrNull()
                    val start = conditionVal.optString(0).toDoubleOrNull()
                    val end = conditionVal.optString(1).toDoubleOrNull()
                    if (fnum != null && start != null && end != null) {
                        val inside = fnum >= start && fnum <= end
                        if (comp == "between") inside else !inside
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            "less_than" -> fieldVal.toDoubleOrNull()?.let { n -> n < (conditionVal.toString().toDoubleOrNull() ?: 0.0) } ?: false
            "less_equal" -> fieldVal.toDoubleOrNull()?.let { n -> n <= (conditionVal.toString().toDoubleOrNull() ?: 0.0) } ?: false
            "greater_than" -> fieldVal.toDoubleOrNull()?.let { n -> n > (conditionVal.toString().toDoubleOrNull() ?: 0.0) } ?: false
            "greater_equal" -> fieldVal.toDoubleOrNull()?.let { n -> n >= (conditionVal.toString().toDoubleOrNull() ?: 0.0) } ?: false
            "like" -> f.contains(target.toString())
            "not_like" -> !f.contains(target.toString())
            "starts_with" -> f.startsWith(target.toString())
            "ends_with" -> f.endsWith(target.toString())
            "contains" -> f.contains(target.toString())
            "not_contains" -> !f.contains(target.toString())
            "is_empty" -> fieldVal.isEmpty() || rawValue == null || rawValue == JSONObject.NULL
            "is_not_empty" -> fieldVal.isNotEmpty() && rawValue != null && rawValue != JSONObject.NULL
            else -> f == target.toString()
        }
    }

    /**
     * Splits a lowercased pattern such as "1 and (2 or 3)" into NUMBER(1), AND, LPAREN, NUMBER(2),
     * OR, NUMBER(3), RPAREN. It returns null on any other character, or when and/or is not
     * followed by whitespace, a parenthesis or the end, e.g. "1 andx 2".
     */
    private fun tokenizeCriteriaPattern(pattern: String?): List<Token>? {
        val s = (pattern.orEmpty()).lowercase()
        val tokens = ArrayList<Token>()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            when {
                // Only the space character is skipped between tokens; other whitespace such as a
                // tab reaches the else branch and rejects the pattern.
                c == ' ' -> i++
                c == '(' -> {
                    tokens.add(Token(TokenType.LPAREN))
                    i++
                }
                c == ')' -> {
                    tokens.add(Token(TokenType.RPAREN))
                    i++
                }
                c.isDigit() -> {
                    var numStr = ""
                    while (i < s.length && s[i].isDigit()) {
                        numStr += s[i]
                        i++
                    }
                    // toInt throws NumberFormatException for a digit run outside the Int range,
                    // and nothing in this file catches it.
                    tokens.add(Token(TokenType.NUMBER, numStr.toInt()))
                }
                s.startsWith("and", i) && (i + 3 >= s.length || s[i + 3].isWhitespace() || s[i + 3] == '(' || s[i + 3] == ')') -> {
                    tokens.add(Token(TokenType.AND))
                    i += 3
                }
                s.startsWith("or", i) && (i + 2 >= s.length || s[i + 2].isWhitespace() || s[i + 2] == '(' || s[i + 2] == ')') -> {
                    tokens.add(Token(TokenType.OR))
                    i += 2
                }
                else -> return null
            }
        }
        return tokens
    }

    /**
     * Parses term (and|or term)* strictly left to right with no precedence, so "1 or 2 and 3"
     * evaluates as (1 or 2) and 3. It stops at the first token that is not an operator and returns
     * its position.
     */
    private fun evaluateCriteriaExpression(
        tokens: List<Token>,
        startPos: Int,
        evaluateKey: (String) -> Boolean,
    ): EvalResult? {
        if (tokens.isEmpty()) return null
        val firstTerm = evaluateCriteriaTerm(tokens, startPos, evaluateKey) ?: return null
        var pos = firstTerm.pos
        var result = firstTerm.result

        while (pos < tokens.size) {
            val type = tokens[pos].type
            if (type != TokenType.AND && type != TokenType.OR) break
            pos++
            val termRes = evaluateCriteriaTerm(tokens, pos, evaluateKey) ?: return null
            result = if (type == TokenType.AND) result && termRes.result else result || termRes.result
            pos = termRes.pos
        }

        return EvalResult(pos, result)
    }

    /**
     * A term is a number, whose key is checked through evaluateKey, or a parenthesized expression
     * that must end with RPAREN; anything else, or running out of tokens, yields null.
     */
    private fun evaluateCriteriaTerm(
        tokens: List<Token>,
        startPos: Int,
        evaluateKey: (String) -> Boolean,
    ): EvalResult? {
        if (startPos >= tokens.size) return null
        val token = tokens[startPos]
        return when (token.type) {
            TokenType.NUMBER -> EvalResult(startPos + 1, evaluateKey(token.value.toString()))
            TokenType.LPAREN -> {
                val inner = evaluateCriteriaExpression(tokens, startPos + 1, evaluateKey) ?: return null
                if (inner.pos < tokens.size && tokens[inner.pos].type == TokenType.RPAREN) {
                    EvalResult(inner.pos + 1, inner.result)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Evaluates a criteria object and treats any parse failure as false. With criteria_details,
     * the pattern (default "1") names detail keys; without it, the object itself is read as a
     * single condition holding field, comparator and value.
     */
    fun evaluateCriteria(cond: JSONObject?, getFieldValue: (String) -> Any?): Boolean {
        if (cond == null) return false
        // A pattern number with no matching entry in criteria_details evaluates to false rather
        // than failing the parse.
        val matchesKey: (String) -> Boolean = matchesKey@{ key: String ->
            val det = cond.optJSONObject("criteria_details")?.optJSONObject(key) ?: return@matchesKey false
            val fieldApi = getCriteriaFieldApiName(det)
            val fieldVal = getFieldValue(normalizeActionFieldApiName(fieldApi))
            compareCondition(fieldVal, det.optString("comparator"), det.opt("value"))
        }
        val hasDetails = cond.optJSONObject("criteria_details") != null

        if (hasDetails) {
            val patternRaw = cond.optString("criteria_pattern").takeIf { it.isNotBlank() } ?: "1"
            val tokens = tokenizeCriteriaPattern(patternRaw) ?: return false
            if (tokens.isEmpty()) return false
            val expr = evaluateCriteriaExpression(tokens, 0, matchesKey) ?: return false
            // Trailing tokens make the whole criteria false, e.g. "1 2" stops after the first term
            // at position 1 of 2.
            if (expr.pos != tokens.size) return false
            return expr.result
        }
        if (cond.has("comparator") && cond.has("field")) {
            val fieldVal = getFieldValue(normalizeActionFieldApiName(getCriteriaFieldApiName(cond)))
            return compareCondition(fieldVal, cond.optString("comparator"), cond.opt("value"))
        }
        return false
    }

    fun evaluateQueryCriteria(query: JSONObject, getFieldValue: (String) -> Any?): Boolean {
        return evaluateCriteria(query.optJSONObject("criteria"), getFieldValue)
    }

    /**
     * Evaluates query i once and memoizes it in cache. stack holds the indices on the current
     * chain, so a cycle back to one of them returns false instead of recursing forever.
     * Out-of-range indices and non-object entries are also false.
     */
    private fun matches(
        queriesSize: Int,
        cache: Array<Boolean?>,
        originalQueries: JSONArray,
        formType: String,
        getFieldValue: (String) -> Any?,
        i: Int,
        stack: Set<Int>,
    ): Boolean {
        if (i < 0 || i >= queriesSize || stack.contains(i)) return false
        if (cache[i] != null) return cache[i]!!

        val query = originalQueries.optJSONObject(i) ?: return false
        // A query matches only if its form type allows it and its own criteria pass, and then only
        // if its linked sub-query or parent also matches.
        var result = shouldExecuteQuery(query, formType)
        result = result && evaluateQueryCriteria(query, getFieldValue)
        // A JSON null sub_query_id is treated like an absent one, so the parent_index branch can
        // still apply.
        val subId = if (query.isNull("sub_query_id")) "" else query.optString("sub_query_id")

        if (subId.isNotEmpty()) {
            // The sub-query is the first query whose condition_id equals subId; if none exists,
            // this query fails.
            val foundIndex = (0 until queriesSize).firstOrNull { q ->
                originalQueries.optJSONObject(q)?.optString("condition_id") == subId
            }
            result = result && foundIndex != null && matches(
                queriesSize, cache, originalQueries, formType, getFieldValue, foundIndex, stack + i,
            )
        } else if (query.has("parent_index") && !query.isNull("parent_index")) {
            val parentIndex = query.optInt("parent_index", -1)
            result = result && matches(
                queriesSize, cache, originalQueries, formType, getFieldValue, parentIndex, stack + i,
            )
        }

        cache[i] = result
        return result
    }

    /**
     * Returns one boolean per query, in the same order. The shared cache means each query's
     * criteria are evaluated at most once per call, even when several queries chain to it.
     */
    fun evaluateRuleQueries(
        queries: JSONArray,
        formType: String,
        getFieldValue: (String) -> Any?,
    ): BooleanArray {
        val n = queries.length()
        val cache = arrayOfNulls<Boolean>(n)
        val res = BooleanArray(n)
        for (i in 0 until n) {
            res[i] = matches(n, cache, queries, formType, getFieldValue, i, emptySet())
        }
        return res
    }

    /**
     * Turns a field reference into a bare API name. A JSONObject is read through api_name,
     * sys_ref_name, field_api, reference and name in that order. The given prefix is stripped as
     * "prefix." and then "prefix___", and whatever follows the first remaining dot is returned.
     * For example, "Jobs.status" with prefix "Jobs" gives "status", and "a.b.c" without a prefix
     * gives "b.c".
     */
    fun normalizeActionFieldApiName(value: Any?, prefix: String? = null): String {
        val apiName = when (value) {
            null -> ""
            is JSONObject -> {
                var s = value.optString("api_name")
                if (s.isEmpty()) s = value.optString("sys_ref_name")
                if (s.isEmpty()) s = value.optString("field_api")
                if (s.isEmpty()) s = value.optString("reference")
                if (s.isEmpty()) s = value.optString("name")
                s
            }
            else -> value.toString()
        }.trim()

        if (apiName.isEmpty()) return ""

        var s = apiName
        val px = prefix?.takeIf { it.isNotEmpty() }
        if (px != null) {
            val dotPrefix = "$px."
            if (s.startsWith(dotPrefix)) {
                s = s.substring(dotPrefix.length)
            }
            val uderPrefix = "${px}___"
            if (s.startsWith(uderPrefix)) {
                s = s.substring(uderPrefix.length)
            }
        }

        val dot = s.indexOf('.')
        return if (dot >= 0) s.substring(dot + 1) else s
    }

    /**
     * A field given as an object contributes its api_name; a string is used as is; a missing field
     * or any other type yields "".
     */
    fun getCriteriaFieldApiName(cond: JSONObject): String {
        val field = cond.opt("field") ?: return ""
        return when (field) {
            is JSONObject -> field.optString("api_name")
            is String -> field
            else -> ""
        }
    }

    /**
     * execute_on defaults to "create_edit", which excludes every other form type. Unrecognized
     * execute_on values run on every form type.
     */
    fun shouldExecuteQuery(query: JSONObject, formType: String): Boolean {
        val executeOn = query.optString("execute_on", "create_edit")
        return when (executeOn) {
            "create" -> formType == "create"
            "edit" -> formType == "edit"
            "create_edit" -> formType == "create" || formType == "edit"
            else -> true
        }
    }

    /**
     * Accepts a top-level "rules" array, a "data" array, or a "data" object holding "rules";
     * anything else gives an empty array. A "rules" key that is not an array yields an empty
     * result, without checking "data".
     */
    fun parseRulesArrayFromResponse(json: JSONObject?): JSONArray {
        if (json == null) return JSONArray()
        if (json.has("rules")) {
            return json.optJSONArray("rules") ?: JSONArray()
        }
        if (json.has("data")) {
            val data = json.opt("data")
            if (data is JSONArray) return data
            val dObj = data as? JSONObject
            if (dObj != null && dObj.has("rules")) {
                return dObj.optJSONArray("rules") ?: JSONArray()
            }
        }
        return JSONArray()
    }

    /**
     * Keeps insertion order and drops duplicates. getJSONObject throws JSONException if a rule
     * entry is not an object.
     */
    fun collectPrimaryFieldApiNames(rules: JSONArray, moduleName: String?): Set<String> {
        val out = LinkedHashSet<String>()
        for (i in 0 until rules.length()) {
            val rule = rules.getJSONObject(i)
            val pf = rule.optJSONObject("primary_field") ?: continue
            val key = normalizeActionFieldApiName(pf.optString("api_name"), moduleName)
            if (key.isNotEmpty()) out.add(key)
        }
        return out
    }

    /**
     * Gathers the fields whose changes can alter rule outcomes: each rule's primary field plus
     * every field referenced by query criteria. Names are normalized without a module prefix, so
     * only dotted qualifiers are removed.
     */
    fun collectWatchedFieldApiNames(rules: JSONArray): Set<String> {
        val names = LinkedHashSet<String>()
        for (ri in 0 until rules.length()) {
            val rule = rules.getJSONObject(ri)
            rule.optJSONObject("primary_field")?.let { pf ->
                val n = normalizeActionFieldApiName(pf.optString("api_name"))
                if (n.isNotEmpty()) names.add(n)
            }

            rule.optJSONArray("queries")?.let { queries ->
                for (qi in 0 until queries.length()) {
                    val query = queries.getJSONObject(qi)
                    val criteria = query.optJSONObject("criteria") ?: continue
                    criteria.optJSONObject("criteria_details")?.let { details ->
                        val iter = details.keys()
                        while (iter.hasNext()) {
                            val key = iter.next()
                            val det = details.getJSONObject(key)
                            getCriteriaFieldApiName(det).let { fname ->
                                val n = normalizeActionFieldApiName(fname)
                                if (n.isNotEmpty()) names.add(n)
                            }
                        }
                    } ?: run {
                        if (criteria.has("field")) {
                            val fname = getCriteriaFieldApiName(criteria)
                            val n = normalizeActionFieldApiName(fname)
                            if (n.isNotEmpty()) names.add(n)
                        }
                    }
                }
            }
        }
        return names
    }

    /**
     * Collects the targets of Show_Fields actions across all queries. Names that are also primary
     * fields are excluded, so a rule never lists its own trigger field as something to show.
     */
    fun collectShowFieldApiNames(rules: JSONArray, moduleName: String?): Set<String> {
        val primaryKeys = collectPrimaryFieldApiNames(rules, moduleName)
        val targets = LinkedHashSet<String>()

        for (ri in 0 until rules.length()) {
            val queries = rules.getJSONObject(ri).optJSONArray("queries") ?: continue
            for (qi in 0 until queries.length()) {
                val actions = queries.getJSONObject(qi).optJSONArray("actions") ?: continue
                for (ai in 0 until actions.length()) {
                    val act = actions.getJSONObject(ai)
                    if (act.optString("type") != "Show_Fields") continue
                    val tfs = act.optJSONArray("fields") ?: continue
                    for (fi in 0 until tfs.length()) {
                        val target = tfs.get(fi)
                        val tName = getActionFieldApiName(target, moduleName)
                        if (tName.isNotEmpty() && !primaryKeys.contains(tName)) {
                            targets.add(tName)
                        }
                    }
                }
            }
        }
        return targets
    }

    /**
     * Reduces a value to comparable text. Null and JSONObject.NULL become "", booleans become
     * "true"/"false", and an object yields its first non-null key among actual_value, id, name and
     * value. Text that isNonePicklistToken accepts is then replaced with "".
     */
    fun normalizeFieldValue(raw: Any?): String {
        if (raw == null || raw == JSONObject.NULL) return ""
        if (raw is Boolean) return if (raw) "true" else "false"
        var s = when (raw) {
            is JSONObject -> {
                when {
                    raw.has("actual_value") && !raw.isNull("actual_value") -> raw.optString("actual_value")
                    raw.has("id") && !raw.isNull("id") -> raw.optString("id")
                    raw.has("name") && !raw.isNull("name") -> raw.optString("name")
                    raw.has("value") && !raw.isNull("value") -> raw.optString("value")
                    else -> ""
                }
            }
            else -> raw.toString()
        }
        if (LayoutRuleFieldValueUtil.isNonePicklistToken(s)) {
            s = ""
        }
        return s
    }

    /**
     * Shapes a condition value for the comparator. For non-list comparators an array collapses to
     * its last non-null, non-empty element, e.g. ["a","","b"] gives "b", and an array with nothing
     * usable gives "". For "in"/"not_in" an array is filtered to its non-empty elements. Arrays
     * for between comparators and all non-array values are returned unchanged.
     */
    fun normalizeConditionValue(value: Any?, comparator: String): Any? {
        val multiValueComparators = listOf("in", "not_in", "between", "not_between")
        if (value is JSONArray && !multiValueComparators.contains(comparator)) {
            val filtered = ArrayList<Any>()
            for (i in 0 until value.length()) {
                val v: Any? = value.opt(i)
                val x = if (v != null && v != "" && v != JSONObject.NULL) v else null
                if (x != null) filtered.add(x)
            }
            if (filtered.isNotEmpty()) return filtered.last()
            return ""
        }
        if (value is JSONArray && (comparator == "in" || comparator == "not_in")) {
            val arr = JSONArray()
            for (i in 0 until value.length()) {
                val opt = value.opt(i)
                val x = if (
                    opt != null &&
                    opt != JSONObject.NULL &&
                    opt.toString().isNotEmpty()
                ) {
                    opt
                } else {
                    null
                }
                if (x != null) arr.put(x)
            }
            return arr
        }
        return value
    }

    /**
     * Strings and objects both end in normalizeActionFieldApiName with the module prefix. Unlike
     * the object branch there, objects here do not fall back to "name".
     */
    fun getActionFieldApiName(f: Any?, moduleName: String?): String {
        if (f == null) return ""
        return when (f) {
            is String -> normalizeActionFieldApiName(f, moduleName)
            is JSONObject -> {
                var apiName = f.optString("api_name")
                if (apiName.isEmpty()) apiName = f.optString("sys_ref_name")
                if (apiName.isEmpty()) apiName = f.optString("field_api")
                if (apiName.isEmpty()) apiName = f.optString("reference")
                val norm = normalizeActionFieldApiName(apiName, moduleName)
                norm
            }
            else -> ""
        }
    }

    /**
     * A field matches if any of sys_ref_name, field_api or api_name equals the name exactly, or
     * fsm_field_api_name ends in "___name". As a last check, api_name is compared after its dotted
     * qualifier is removed. An empty name never matches.
     */
    fun fieldMatchesApiName(field: JSONObject, normalizedApiName: String): Boolean {
        if (normalizedApiName.isEmpty()) return false
        if (field.optString("sys_ref_name") == normalizedApiName) return true
        if (field.optString("field_api") == normalizedApiName) return true
        if (field.optString("api_name") == normalizedApiName) return true
        val fsmApi = field.optString("fsm_field_api_name")
        if (fsmApi.contains("___") && fsmApi.substringAfterLast("___") == normalizedApiName) return true
        return normalizeActionFieldApiName(field.optString("api_name"), null) == normalizedApiName
    }

    @Throws(JSONException::class)
    fun getSetValueFromField(field: JSONObject): Any? {
        if (field.has("_value") && !field.isNull("_value") && field.optString("_value").trim().isNotEmpty()) {
            return field.get("_value")
        }
        if (field.has("value") && !field.isNull("value") && field.optString("value").trim().isNotEmpty()) {
            return field.get("value")
        }
        return null
    }

    /**
     * Normalizes fieldName with the module prefix, the same way the primary field names are
     * normalized, before checking membership. An empty name or an empty rule list is never
     * primary.
     */
    fun isLayoutRulePrimaryField(rules: JSONArray, fieldName: String?, moduleName: String?): Boolean {
        if (fieldName.isNullOrEmpty() || rules.length() == 0) return false
        val n = normalizeActionFieldApiName(fieldName, moduleName)
        val primarySet = collectPrimaryFieldApiNames(rules, moduleName)
        return primarySet.contains(n)
    }

    fun shouldSkipLayoutRuleActionField(
        rules: JSONArray,
        fieldName: String?,
        moduleName: String?,
    ): Boolean = isLayoutRulePrimaryField(rules, fieldName, moduleName)

    /**
     * Finds the property key for apiName in the "module___name" form. The direct key is checked
     * first, and otherwise the first key with that prefix and remainder is returned. Null means
     * the name normalizes to empty or no key fits.
     */
    fun resolveFieldKeyInProperties(
        fieldKeys: Iterable<String>,
        moduleName: String,
        apiName: String,
    ): String? {
        val target = normalizeActionFieldApiName(apiName, moduleName)
        if (target.isEmpty()) return null
        val direct = "${moduleName}___$target"
        if (fieldKeys.contains(direct)) return direct
        val prefix = "${moduleName}___"
        return fieldKeys.firstOrNull { key ->
            key.startsWith(prefix) && key.substring(prefix.length) == target
        }
    }
}
