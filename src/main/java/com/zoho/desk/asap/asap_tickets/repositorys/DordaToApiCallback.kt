package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.DordaToList
import com.zoho.desk.asap.api.response.LayoutRule

/**
 * The layout rules of a department's layout: cached under the department, keyed by the layout,
 * and handed on. A failure hands on null and leaves the cache untouched.
 */
internal class DordaToApiCallback(
    private val repository: TicketsAPIRepo,
    private val key: String,
    private val cacheKey: String,
    private val callback: (ArrayList<LayoutRule>?) -> Unit
) : ZDPortalCallback.DordaToCallback {
    override fun onException(exception: ZDPortalException) {
        callback(null)
    }

    override fun onDordaToDownloaded(dordaToList: DordaToList) {
        val cachedRules = HashMap<String, ArrayList<LayoutRule>>()
        cachedRules[key] = dordaToList.data
        repository.dordaToCache[cacheKey] = cachedRules
        callback(dordaToList.data)
    }
}
