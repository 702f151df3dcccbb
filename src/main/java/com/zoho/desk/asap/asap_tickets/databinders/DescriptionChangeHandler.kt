/*
 * Stores the edited description text in its field holder, updates the field's error state, and
 * passes the value on through changePropValAndApplyLR.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Action handler for on description data change
 */
internal class DescriptionChangeHandler(private val binder: AddEditTicketBinder) : Function1<String, Unit>  {
    override fun invoke(content: String) {
        val holder = (binder.patternDataMap["description"] as? ZPlatformContentPatternData)?.data as? TicketFieldHolder
        holder?.content = content
        // Any error is cleared first and set again only for a blank mandatory field; for example,
        // "  " on a mandatory description shows the empty-field message with its label.
        binder.enableDisableError("description", "", true)
        if (content.isBlank() && holder != null && holder.field?.isMandatory == true) {
            binder.enableDisableError("description",
                binder.deskCommonUtil.getString(binder.context,
                    R.string.DeskPortal_Errormsg_custom_filed_empty, holder.field?.displayLabel), false)
        }
        // This runs even when no holder was found.
        binder.changePropValAndApplyLR("description", content, true)

    }

}
