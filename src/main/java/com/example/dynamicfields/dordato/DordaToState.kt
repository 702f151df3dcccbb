package com.example.dynamicfields.dordato

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the mutable state for a single module's layout rules evaluation context.
 */
class DordaToState {

    var moduleName: String = ""
        private set

    var rules: JSONArray = JSONArray()
        private set

    var isLoaded: Boolean = false
        private set

    /**
     * setLoadFailed leaves rules empty, so hasRules() is false and the runner does nothing.
     */
    var loadError: Throwable? = null
        private set

    // Pre-computed caches
    var primaryFieldApiNames: Set<String> = emptySet()
        private set
    var showFieldApiNames: Set<String> = emptySet()
        private set

    // Runtime tracking sets and maps
    val ruleMandatoryFieldKeys: MutableSet<String> = HashSet()
    val ruleLockedFieldKeys: MutableSet<String> = HashSet()
    /**
     * Hidden fields use bare api names; the mandatory and locked sets hold module-qualified keys.
     */
    val ruleHiddenFieldApiNames: MutableSet<String> = HashSet()
    val ruleHiddenSectionNames: MutableSet<String> = HashSet()
    /**
     * String forms of the values set in the last round, compared to detect changes.
     */
    val previousSetValues: MutableMap<String, String> = HashMap()

    // Edit mode tracking
    var editLoadValues: Map<String, String>? = null
    val editChangedFields: MutableSet<String> = HashSet()

    // Initial evaluation flag
    @Volatile
    var initialEvalDone: Boolean = false

    /**
     * Load rules from a JSONArray and compute all caches.
     *
     * @param rulesArray the JSONArray of layout rules
     * @param moduleName the module name for field key namespacing
     */
    fun setRules(rulesArray: JSONArray?, moduleName: String?) {
        // Drops tracking left from earlier rules before the new ones are stored.
        clear()
        this.moduleName = moduleName ?: ""
        this.rules = rulesArray ?: JSONArray()
        this.primaryFieldApiNames = LayoutRuleUtil.collectPrimaryFieldApiNames(this.rules, moduleName)
        this.showFieldApiNames = LayoutRuleUtil.collectShowFieldApiNames(this.rules, moduleName)
        // isLoaded is true after success and failure alike; loadError tells them apart.
        this.isLoaded = true
    }

    /**
     * Mark as failed to load.
     */
    fun setLoadFailed(error: Throwable?) {
        // Must come first, since clear() also resets loadError.
        clear()
        this.loadError = error
        this.isLoaded = true
    }

    /**
     * Check if there are any rules.
     */
    fun hasRules(): Boolean = rules.length() > 0

    /**
     * Check if a field is a primary field of a different rule.
     */
    fun isOtherRulesPrimaryField(rule: JSONObject, apiName: String): Boolean {
        val key = LayoutRuleUtil.normalizeActionFieldApiName(apiName, moduleName)
        // Scans rules instead of the cache because the calling rule's own primary field must not
        // count.
        for (i in 0 until rules.length()) {
            val other = rules.optJSONObject(i) ?: continue
            // Identity check: a different rule object with equal content still counts as other.
            if (other === rule) continue
            val primary = other.optJSONObject("primary_field")
            val primaryName = primary?.optString("api_name") ?: ""
            if (primaryName.isNotEmpty()) {
                if (LayoutRuleUtil.normalizeActionFieldApiName(primaryName, moduleName) == key) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Check if a field name is a primary field in any rule.
     */
    fun isPrimaryField(fieldName: String?): Boolean {
        if (fieldName == null) return false
        val key = LayoutRuleUtil.normalizeActionFieldApiName(fieldName, moduleName)
        // Uses the cache built in setRules.
        return primaryFieldApiNames.contains(key)
    }

    /**
     * Whether the layout rules let the field ("Module___Field" or the bare name) show: false once
     * a rule hid it, read-only or not (readOnly is the field's own flag, which rules don't lift).
     */
    @Suppress("UNUSED_PARAMETER")
    fun isFieldVisibleByLayoutRule(fieldApiName: String, readOnly: Boolean): Boolean =
        fieldApiName.substringAfter("___") !in ruleHiddenFieldApiNames

    /**
     * Clear all state.
     */
    fun clear() {
        moduleName = ""
        rules = JSONArray()
        primaryFieldApiNames = emptySet()
        showFieldApiNames = emptySet()
        ruleMandatoryFieldKeys.clear()
        ruleLockedFieldKeys.clear()
        ruleHiddenFieldApiNames.clear()
        ruleHiddenSectionNames.clear()
        previousSetValues.clear()
        editLoadValues = null
        editChangedFields.clear()
        isLoaded = false
        loadError = null
        // Reset so the next first run again passes false to setLayoutRuleFieldValue.
        initialEvalDone = false
    }
}
