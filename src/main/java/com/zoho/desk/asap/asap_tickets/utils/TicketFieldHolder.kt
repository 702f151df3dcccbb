package com.zoho.desk.asap.asap_tickets.utils

import com.zoho.desk.asap.api.response.TicketField

/**
 * One row of the ticket form or the ticket properties: the layout field, its current value, the
 * section it belongs to (or, for a section head, its name), and the state the layout rules give it.
 */
class TicketFieldHolder(
    var ticketField: TicketField?,
    var value: String?,
    var sectionName: String?,
    var isSection: Boolean
) {
    var isFieldHidden = false
    var isSectionHidden = false
    var isVisible = false
    var isSectionVisible = false
    var isDisabled = false
    var readOnly = false
    var isRuleMandatory = false
    var isAutoFilled = false
    var isPreFillDisabled = false
    /** The values this field still allows after a dependency mapping limited it; null: all. */
    var allowedValues: ArrayList<String>? = null
    /** Ids of the fields whose allowed values depend on this field's value. */
    var dependencyIds: ArrayList<String> = ArrayList()

    // The same state under the other names the binders read it by.
    val field: TicketField? get() = ticketField
    val tField: TicketField? get() = ticketField
    var fieldValue: String?
        get() = value
        set(v) { value = v }
    var selectedValue: String?
        get() = value
        set(v) { value = v }
    var content: String?
        get() = value
        set(v) { value = v }
    var isHidden: Boolean
        get() = isFieldHidden
        set(v) { isFieldHidden = v }
    val isReadOnly: Boolean get() = readOnly
    var isMandatory: Boolean
        get() = isRuleMandatory
        set(v) { isRuleMandatory = v }
    /** A field the layout rules made mandatory. */
    val isForced: Boolean get() = isRuleMandatory
    /** A field the user can't change (read-only or disabled): it is neither checked nor sent. */
    val isLocked: Boolean get() = readOnly || isDisabled
    val isGroupStart: Boolean get() = isSection
    val dependentFields: ArrayList<String> get() = dependencyIds
}
