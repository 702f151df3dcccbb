package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A layout rule of a ticket layout: its field conditions, each a list of conditions on fields. */
class LayoutRule {
    @SerializedName("fieldConditions")
    var fieldConditions: ArrayList<LayoutRuleFieldCondition>? = null
}

/** The conditions of one field of a layout rule. */
class LayoutRuleFieldCondition {
    @SerializedName("conditions")
    var conditions: ArrayList<ValidationRuleCondition>? = null

    /** How the numbered conditions join, as "(1 AND 2) OR 3". */
    @SerializedName("pattern")
    var pattern: String = ""

    /** What the rule does when its conditions hold. */
    @SerializedName("actions")
    var actions: LayoutRuleAction? = null
}

/** The fields and sections a layout rule shows, and the fields it makes mandatory, by name. */
class LayoutRuleAction {
    @SerializedName("showFields")
    var showFields: ArrayList<String>? = null

    @SerializedName("showSections")
    var showSections: ArrayList<String>? = null

    @SerializedName("setMandatoryFields")
    var setMandatoryFields: ArrayList<String>? = null
}
