/*
 * Turns fetched template details into pre-fill field values, records templateId as the binder's
 * previous template, applies the values with true as the second argument, then hides the loader.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.JsonObject

class TemplateDetailsHandler(private val binder: AddEditTicketBinder, private val templateId: String): (JsonObject) -> Unit {
    override fun invoke(templateDetails: JsonObject) {
        val preFillFieldsList = ArrayList<com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField>()
        val preFillTicketFieldsList = binder.getPreFillTicketFiledsListForTemplate(templateDetails, preFillFieldsList)
        binder.prevTempId = templateId
        binder.preFillValues(preFillTicketFieldsList, true)
        binder.hideLoader()
    }
}
