/*
 * Replaces the binder's current validation rules with the fetched ones, or empties them when the
 * result is null. It then leaves the dispatcher group so that waiting work can continue.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ValidationRule
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * Handler called when validation rule API fetch succeeds.
 */
internal class ValidationRulesUpdateHandler(
    private val binder: AddEditTicketBinder,
    private val group: ASAPDispatcherGroup
) : Function1<ArrayList<ValidationRule>?, Unit> {
    override fun invoke(rulesList: ArrayList<ValidationRule>?) {
        binder.currentValidationRules.clear()
        rulesList?.let { binder.currentValidationRules.addAll(it) }
        group.leave()
    }
}
