/*
 * Receives a page of template titles, caches the first page in the repository's templatesCache
 * under cacheKey and then categoryKey, and passes the list to the callback. Any failure passes
 * null instead.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TemplateTitle

internal class TemplatesListCallbackHandler(
    private val repository: TicketsAPIRepo,
    private val cacheKey: String,
    private val page: Int,
    private val categoryKey: String,
    private val callback: (ArrayList<TemplateTitle>?) -> Unit
): ZDPortalCallback.TemplatesListCallback {

    override fun onException(exception: ZDPortalException) {
        callback(null)
    }

    override fun onTemplatesListDownloaded(templatesList: ArrayList<TemplateTitle>) {
        var cachedTemplateObj = repository.templatesCache.get(this.cacheKey)
        if (cachedTemplateObj == null) {
            cachedTemplateObj = HashMap()
        }
        // Only page 1 is cached; later pages reach the callback but are never stored. A new first
        // page replaces its category's entry and keeps the other categories under the same
        // cacheKey.
        if (this.page == 1) {
            cachedTemplateObj.put(this.categoryKey, templatesList)
            repository.templatesCache.put(this.cacheKey, cachedTemplateObj)
        }
        callback(templatesList)
    }

}
