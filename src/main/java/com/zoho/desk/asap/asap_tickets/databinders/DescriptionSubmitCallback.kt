/*
 * Receives the finished ticket description text and stores it under the "description" key of the
 * shared request parameters. It then hands those parameters, the callbacks and the extras to the
 * binder to send the ticket request.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

import java.util.HashMap

class DescriptionSubmitCallback(private val binder: AddEditTicketBinder,
                                private val requestParams: HashMap<String, Any>,
                                private val onSuccess: (Ticket) -> Unit,
                                private val onFailure: (ZDPortalException) -> Unit,
                                private val extras : HashMap<String, String>?) : (String) -> Unit{
    override fun invoke(descContent: String) {
        // The caller's map is changed in place, and any earlier description value is overwritten.
        requestParams["description"] = descContent
        binder.triggerSendAPI(requestParams, onSuccess, onFailure,extras)
    }
}
