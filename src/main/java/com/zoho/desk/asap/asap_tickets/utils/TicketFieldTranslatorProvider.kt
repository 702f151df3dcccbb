/*
 * Returns the shared TicketFieldTranslator, creating it from the given context on the first call
 * and storing it.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context

object TicketFieldTranslatorProvider {
    fun getInstance(c: Context): TicketFieldTranslator {
        return TicketFieldTranslator.instance ?: TicketFieldTranslator(c).also {
            TicketFieldTranslator.instance = it
        }
    }

}
