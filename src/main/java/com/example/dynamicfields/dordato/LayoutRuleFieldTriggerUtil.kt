package com.example.dynamicfields.dordato

/**
 * Groups field data types into picklist-like, text-like, date-like and lookup-like sets.
 */
object LayoutRuleFieldTriggerUtil {

    val PICKLIST_LIKE_TYPES = setOf(
        "picklist",
        "currencypicklist",
        "picklistid",
        "paymentModePicklist",
        "multiselectpicklist",
        "radiochoice",
        "pos",
        "statetax",
        "taxauthority",
        "taxexemption",
        "gsttreatment",
        "vattreatment",
        "taxtreatment",
        "depositPicklist",
        "unit",
        "discount",
    )

    /**
     * Null or empty types are never picklist-like; otherwise the match ignores case, so
     * "PAYMENTMODEPICKLIST" matches "paymentModePicklist".
     */
    fun isPicklistLike(dataType: String?): Boolean {
        if (dataType.isNullOrEmpty()) {
            return false
        }
        val t = dataType.lowercase()
        // Set entries may be mixed case, so compare them lowercased too.
        return PICKLIST_LIKE_TYPES.any { it.lowercase() == t }
    }

    /**
     * These entries are all lowercase and Set.contains is case-sensitive, so lookups need an
     * already lowercased type.
     */
    val TEXT_LIKE_TYPES = setOf("text", "textarea", "email", "phone", "website", "url", "integer", "bigint", "double", "currency", "exchangecurrency", "autonumber")
    val DATE_LIKE_TYPES = setOf("date", "datetime")
    val LOOKUP_LIKE_TYPES = setOf("lookup", "userlookup", "ownerlookup", "multiselectlookup")
}
