/*
 * Captures ticket parameters, optional headers and the result handlers, so the send can be run
 * later as a plain action that passes them unchanged to triggerSendAPI.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

class SendApiAction(
    private val binder: AddEditTicketBinder,
    private val params: HashMap<String, Any>,
    private val onSuccess: (Ticket) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit,
    private val headers: HashMap<String, String>?
) : () -> Unit {
    override fun invoke() {
        binder.triggerSendAPI(params, onSuccess, onFailure, headers)
    }
}
