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
}
