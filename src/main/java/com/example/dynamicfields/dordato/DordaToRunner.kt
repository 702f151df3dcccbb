/*
 * Evaluates a form's layout rules in rounds. Each round reads live field values through the
 * callback, evaluates every active rule's queries and collects show, mandatory, lock, section and
 * set-value effects. It applies only the transitions recorded against the tracking sets in
 * DordaToState, and repeats while set-value writes change something. Unmatched queries are
 * collected before matched ones, so for the same field a matching query's effect overwrites a
 * non-matching one. After a run with setValues false, fields newly hidden during that run have
 * their values cleared. The edit-mode snapshot taken after opening limits later set-value actions
 * to queries whose criteria fields the user has changed.
 */
package com.example.dynamicfields.dordato

import java.util.Collections
import java.util.IdentityHashMap
import kotlin.jvm.JvmName
import org.json.JSONArray
import org.json.JSONObject

/**
 * Evaluates layout rules from a JSONArray against a form's current field values
 * and applies effects through a [DordaToUiCallback].
 */
class DordaToRunner(
    private val state: DordaToState,
    private var uiCallback: DordaToUiCallback?,
) {
    /**
     * Reentrancy guard: it is set for the whole of runDordaTo, so callbacks that trigger another
     * evaluation return early, and it is reset in the finally block.
     */
    private var layoutRuleEvaluating = false

    /** Aggregated effects for a single field across all matching queries. */
    class FieldEffect {
        /**
         * Null means no query touched this aspect in the round, and applyFieldEffects then leaves
         * the field's current state alone.
         */
        var visible: Boolean? = null
        var mandatory: Boolean? = null
        var locked: Boolean? = null
    }

    /* ───────────────────── public API ───────────────────── */

    @get:JvmName("isLayoutRuleEvaluating")
    val isLayoutRuleEvaluating: Boolean get() = layoutRuleEvaluating

    /**
     * With a null callback, runDordaTo and snapshotEditLoadValues return without doing anything.
     */
    fun setUiCallback(uiCallback: DordaToUiCallback?) {
        this.uiCallback = uiCallback
    }

    /** Evaluate layout rules on form open / edit load. */
    fun evaluateDordaToOnOpen(isEditMode: Boolean) {
        // Edit tracking is reset before the run, so isSetValueAllowed sees no snapshot. The
        // snapshot is then taken after the run, capturing the values as loaded.
        state.editLoadValues = null
        state.editChangedFields.clear()
        runDordaTo(isEditMode)
        if (isEditMode) snapshotEditLoadValues()
    }

    /** Re-evaluate all rules when field values change. */
    fun evaluateAllDordaTo() {
        runDordaTo(false)
    }

    /** Re-evaluate after the given fields changed; all rules are evaluated. */
    fun evaluateDordaToForFields(changedApiNames: Collection<String>) {
        // The argument is not read; every call evaluates all rules.
        evaluateAllDordaTo()
    }

    /* ───────────────────── core engine ───────────────────── */

    private fun runDordaTo(setValues: Boolean) {
        // These early returns skip the finally block, so initialEvalDone stays unchanged when
        // there is no callback, a run is already active or there are no rules.
        val cb = uiCallback ?: return
        if (layoutRuleEvaluating || !state.hasRules()) return
        layoutRuleEvaluating = true
        try {
            // Collects fields newly hidden in any round, so they can be cleared once the rounds
            // settle.
            val cascadeTouched = LinkedHashSet<String>()
            var round = 0
            // At most five rounds run: if every round reports a change, round reaches 5 after the
            // fifth call and the loop breaks.
            while (evaluateRound(cb, setValues, cascadeTouched)) {
                round++
                if (round >= MAX_SET_VALUE_ROUNDS) break
            }
            if (!setValues) {
                clearHiddenFields(cascadeTouched, cb)
            }
            cb.onDordaToApplied()
        } finally {
            layoutRuleEvaluating = false
            // After the first completed run, later set-value writes pass true to the callback.
            state.initialEvalDone = true
        }
    }

    private fun evaluateRound(
        cb: DordaToUiCallback,
        setValues: Boolean,
        cascadeTouched: MutableSet<String>,
    ): Boolean {
        val formType = cb.getFormType()
        // Values are read on each call, so later rounds see values written by earlier rounds.
        val fieldValueOf: (String) -> Any? = { api -> cb.getLayoutRuleFieldValue(api) }

        // Runs before evaluation, so edits made since load count toward isSetValueAllowed in this
        // round.
        trackEditChangedFields(fieldValueOf)

        val matchedQueries = mutableListOf<Pair<JSONObject, JSONObject>>()
        val unmatchedQueries = mutableListOf<Pair<JSONObject, JSONObject>>()
        // Membership is by reference identity of the query object.
        val skipSetValueQueries = Collections.newSetFromMap(IdentityHashMap<JSONObject, Boolean>())

        for (i in 0 until state.rules.length()) {
            val rule = state.rules.optJSONObject(i) ?: continue
            // A rule is skipped only when it has an "active" key that reads false; a missing key
            // counts as active.
            if (rule.has("active") && !rule.optBoolean("active", true)) continue
            val queries = rule.optJSONArray("queries") ?: continue
            // The callback must return a non-null form type here. The result is indexed in step
            // with queries.
            val evaluations = LayoutRuleUtil.evaluateRuleQueries(queries, formType!!, fieldValueOf)
            for (j in 0 until queries.length()) {
                val query = queries.optJSONObject(j) ?: continue
                if (evaluations[j]) {
                    matchedQueries.add(Pair(rule, query))
                    // With setValues true, every matched query lands in the skip set, so its
                    // Set_Value actions are dropped. With setValues false, they are dropped only
                    // when isSetValueAllowed refuses.
                    if (!setValues && isSetValueAllowed(queries, j)) continue
                    skipSetValueQueries.add(query)
                } else {
                    unmatchedQueries.add(Pair(rule, query))
                }
            }
        }

        val pendingEffects = LinkedHashMap<String, FieldEffect>()
        val sectionEffects = LinkedHashMap<String, Boolean>()
        val setValues2 = LinkedHashMap<String, Any>()

        for ((rule, query) in unmatchedQueries) {
            collectEffects(rule, query, false, pendingEffects, sectionEffects, setValues2)
        }
        for ((rule, query) in matchedQueries) {
            // Skipped queries write into a throwaway map, so their show, mandatory and lock
            // effects still apply but their values are discarded.
            collectEffects(rule, query, true, pendingEffects, sectionEffects,
                if (skipSetValueQueries.contains(query)) HashMap() else setValues2)
        }

        applyFieldEffects(pendingEffects, cascadeTouched, cb)
        applySectionEffects(sectionEffects, cb)
        // Only set-value changes decide whether another round runs; field and section changes do
        // not.
        return applySetValues(setValues2, cb)
    }

    private fun collectEffects(
        rule: JSONObject,
        query: JSONObject,
        matched: Boolean,
        pendingEffects: MutableMap<String, FieldEffect>,
        sectionEffects: MutableMap<String, Boolean>,
        setValues: MutableMap<String, Any>,
    ) {
        val actions = query.optJSONArray("actions") ?: return
        val moduleName = state.moduleName

        for (ai in 0 until actions.length()) {
            val action = actions.optJSONObject(ai) ?: continue
            val actionType = action.optString("type")
            if (actionType == "Show_Sections") {
                val sections = action.optJSONArray("sections") ?: continue
                for (si in 0 until sections.length()) {
                    val sec = sections.optJSONObject(si) ?: continue
                    // Sections are keyed by api_name, falling back to section_name. A later query
                    // overwrites an earlier one for the same key.
                    val name = sec.optString("api_name").ifEmpty { sec.optString("section_name") }
                    if (name.isNotEmpty()) sectionEffects[name] = matched
                }
                continue
            }
            val fields = action.optJSONArray("fields") ?: continue
            for (fi in 0 until fields.length()) {
                val fieldEntry = fields.get(fi)
                val fieldName = LayoutRuleUtil.getActionFieldApiName(fieldEntry, moduleName)
                if (fieldName.isEmpty()) continue
                // A field that is another rule's primary field takes no effects from this rule.
                if (state.isOtherRulesPrimaryField(rule, fieldName)) continue
                when (actionType) {
                    "Show_Fields" -> {
                        pendingEffects.getOrPut(fieldName) { FieldEffect() }.visible = matched
                    }
                    "Mandatory_Fields" -> {
                        pendingEffects.getOrPut(fieldName) { FieldEffect() }.mandatory = matched
                    }
                    "Set_Value" -> {
                        if (matched) {
                            val fieldObj = fieldEntry as? JSONObject ?: JSONObject()
                            val rawVal = LayoutRuleUtil.getSetValueFromField(fieldObj)
                            // Null and JSON null values are ignored. A later matched query setting
                            // the same field overwrites the value.
                            if (rawVal != null && rawVal != JSONObject.NULL) {
                                setValues[fieldName] = rawVal
                            }
                        }
                    }
                    "Set_Lock" -> {
                        pendingEffects.getOrPut(fieldName) { FieldEffect() }.locked = matched
                    }
                }
            }
        }
    }

    private fun applyFieldEffects(
        pendingEffects: Map<String, FieldEffect>,
        cascadeTouched: MutableSet<String>,
        cb: DordaToUiCallback,
    ) {
        val moduleName = state.moduleName
        for ((fieldName, eff) in pendingEffects) {
            // For example, module "M" and field "F" give the key "M___F".
            val fieldKey = "${moduleName}___$fieldName"
            when (eff.visible) {
                // Callbacks fire only on transitions: set add or remove returns false when the
                // state is already as requested.
                true -> if (state.ruleHiddenFieldApiNames.remove(fieldName)) {
                    cb.showLayoutRuleField(moduleName, fieldName)
                }
                // Primary fields are never hidden.
                false -> if (!state.isPrimaryField(fieldName)) {
                    if (state.ruleHiddenFieldApiNames.add(fieldName)) {
                        // Only fields that were not already hidden are recorded for clearing.
                        cascadeTouched.add(fieldName)
                        cb.hideLayoutRuleField(moduleName, fieldName)
                    }
                }
                null -> {}
            }
            when (eff.mandatory) {
                true -> if (state.ruleMandatoryFieldKeys.add(fieldKey)) {
                    cb.applyLayoutRuleMandatory(fieldKey, true)
                }
                false -> if (state.ruleMandatoryFieldKeys.remove(fieldKey)) {
                    cb.applyLayoutRuleMandatory(fieldKey, false)
                }
                null -> {}
            }
            when (eff.locked) {
                true -> if (state.ruleLockedFieldKeys.add(fieldKey)) {
                    cb.freezeField(fieldKey)
                }
                false -> if (state.ruleLockedFieldKeys.remove(fieldKey)) {
                    cb.unfreezeField(fieldKey)
                }
                null -> {}
            }
        }
    }

    private fun applySectionEffects(
        sectionEffects: Map<String, Boolean>,
        cb: DordaToUiCallback,
    ) {
        for ((sectionKey, visible) in sectionEffects) {
            if (visible) {
                if (state.ruleHiddenSectionNames.remove(sectionKey)) {
                    cb.showLayoutRuleSection(sectionKey)
                }
            } else {
                if (state.ruleHiddenSectionNames.add(sectionKey)) {
                    cb.hideLayoutRuleSection(sectionKey)
                }
            }
        }
    }

    /** @return true if any Set_Value effect changed, requiring another round. */
    private fun applySetValues(
        setValues: Map<String, Any>,
        cb: DordaToUiCallback,
    ): Boolean {
        val moduleName = state.moduleName
        // Read once, so every write in this round carries the same flag.
        val initialEvalDone = state.initialEvalDone
        var changed = false
        for ((fieldName, rawValue) in setValues) {
            // Values are compared as strings: for example, the number 5 and the string "5" compare
            // equal and cause no write.
            val normalized = rawValue.toString()
            if (state.previousSetValues[fieldName] != normalized) {
                changed = true
                cb.setLayoutRuleFieldValue(moduleName, fieldName, rawValue, initialEvalDone)
            }
        }
        // The map is replaced with this round's values. A field no longer set by any query is
        // forgotten and will be written again if a rule sets it later.
        state.previousSetValues.clear()
        for ((fieldName, rawValue) in setValues) {
            state.previousSetValues[fieldName] = rawValue.toString()
        }
        return changed
    }

    private fun clearHiddenFields(cascadeTouched: Set<String>, cb: DordaToUiCallback) {
        for (fieldName in cascadeTouched) {
            // Skipped if a later round showed the field again.
            if (fieldName !in state.ruleHiddenFieldApiNames) continue
            val currentValue = cb.getLayoutRuleFieldValue(fieldName)
            if (!isEmptyValue(currentValue)) {
                cb.clearLayoutRuleFieldValue(state.moduleName, fieldName)
            }
            // Forgotten so that a rule setting the field again later rewrites it.
            state.previousSetValues.remove(fieldName)
        }
    }

    /* ───────────────────── set value helpers ───────────────────── */

    private fun isSetValueAllowed(queries: JSONArray, queryIndex: Int): Boolean {
        // With no snapshot (not edit mode, or during the opening run), set values are always
        // allowed.
        if (state.editLoadValues == null) return true
        val criteriaFields = queryCriteriaFields(queries, queryIndex, HashSet())
        // In edit mode, a query with no criteria fields never sets values after load.
        if (criteriaFields.isEmpty()) return false
        return criteriaFields.any { it in state.editChangedFields }
    }

    private fun queryCriteriaFields(
        queries: JSONArray,
        queryIndex: Int,
        stack: MutableSet<Int>,
    ): Set<String> {
        // The stack stops cycles in the parent chain; a revisited index contributes nothing.
        if (!stack.add(queryIndex)) return emptySet()
        val query = queries.optJSONObject(queryIndex) ?: return emptySet()
        // Wraps the single query as a one-rule array so the watched-field collector can be reused
        // for it.
        val singleQueryRule = JSONArray().put(
            JSONObject().put("queries", JSONArray().put(query))
        )
        val direct = LinkedHashSet(LayoutRuleUtil.collectWatchedFieldApiNames(singleQueryRule))
        val subQueryId = query.optString("sub_query_id")
        var parentIndex: Int? = null
        // The parent is found by matching sub_query_id against another query's condition_id. Only
        // without a sub_query_id is parent_index used, and criteria fields accumulate up the whole
        // chain.
        if (subQueryId.isNotEmpty()) {
            for (i in 0 until queries.length()) {
                if (queries.optJSONObject(i)?.optString("condition_id") == subQueryId) {
                    parentIndex = i
                    break
                }
            }
        } else if (query.has("parent_index") && !query.isNull("parent_index")) {
            val pi = query.optInt("parent_index", -1)
            // An out-of-range parent index yields no object at the recursive call and adds
            // nothing.
            if (pi >= 0) parentIndex = pi
        }
        if (parentIndex != null) {
            direct.addAll(queryCriteriaFields(queries, parentIndex, stack))
        }
        return direct
    }

    private fun trackEditChangedFields(fieldValueOf: (String) -> Any?) {
        val snapshot = state.editLoadValues ?: return
        for ((fieldName, loadValue) in snapshot) {
            // Once a field counts as changed it stays changed, even if its value is reverted.
            if (fieldName in state.editChangedFields) continue
            // Normalized so the comparison uses the same form as the snapshot.
            val currentValue = LayoutRuleUtil.normalizeFieldValue(fieldValueOf(fieldName))
            if (currentValue != loadValue) {
                state.editChangedFields.add(fieldName)
            }
        }
    }

    private fun snapshotEditLoadValues() {
        val cb = uiCallback ?: return
        val snapshot = HashMap<String, String>()
        // Only fields that rules watch are snapshotted, so only they can count as changed.
        for (fieldName in LayoutRuleUtil.collectWatchedFieldApiNames(state.rules)) {
            val current = cb.getLayoutRuleFieldValue(fieldName)
            snapshot[fieldName] = LayoutRuleUtil.normalizeFieldValue(current)
        }
        state.editLoadValues = snapshot
    }

    /* ───────────────────── value helpers ───────────────────── */

    private fun isEmptyValue(value: Any?): Boolean {
        if (value == null || value == JSONObject.NULL) return true
        // False counts as empty, so an unchecked box is not cleared again.
        if (value is Boolean) return !value
        if (value is JSONArray) return value.length() == 0
        val text = value.toString().trim()
        // Blank text and the literal strings "[]" or "null" (any case) also count as empty.
        return text.isEmpty() || text == "[]" || text.equals("null", ignoreCase = true)
    }

    private companion object {
        /**
         * Caps set-value cascades, where one rule's written value makes another rule match.
         */
        const val MAX_SET_VALUE_ROUNDS = 5
    }
}
