package com.zoho.desk.asap.asap_tickets.repositorys

import com.google.gson.JsonObject
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A ticket template's field values, handed on as one JSON object (field name to value). */
internal class TemplateDetailsResponseHandler(
    private val repository: TicketsAPIRepo,
    private val onSuccess: (JsonObject) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.TemplateDetailsCallback {
    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }

    override fun onTemplateDetailsDownloaded(templateDetails: HashMap<String, Any>) {
        onSuccess(repository.gson.toJsonTree(templateDetails).asJsonObject)
    }
}
