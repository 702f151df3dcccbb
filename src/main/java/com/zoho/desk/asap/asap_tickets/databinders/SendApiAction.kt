package com.zoho.desk.asap.asap_tickets.databinders

class SendApiAction(
    private val binder: AddEditTicketBinder,
    private val params: HashMap<String, Any>,
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: (Any?) -> Unit,
    private val headers: HashMap<String, String>?
) : () -> Unit {
    /**
     * Wraps the send call as a plain action so it can run later.
     */
    override fun invoke() {
        binder.triggerSendAPI(params, onSuccess, onFailure, headers)
    }
}
