/*
 * Caches downloaded validation rules in the repository's validationRulesCache and hands them to
 * the callback. Any failure passes null instead.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ValidationRulesList
import com.zoho.desk.asap.asap_tickets.databinders.ValidationRulesUpdateHandler

internal class ValidationRulesCallbackHandler(
    private val repository: TicketsAPIRepo,
    private val key: String,
    private val cacheKey: String,
    private val callback: ValidationRulesUpdateHandler): ZDPortalCallback.ValidationRulesCallback {
    override fun onException(exception: ZDPortalException) {
        this.callback(null)
    }

    override fun onValidationRulesDownloaded(validationRulesList: ValidationRulesList) {
        // A new map is built on each download, so the entry under cacheKey is replaced and holds
        // only the rules under key. Any other keys stored there before are dropped.
        val cachedValidationRulesObj: HashMap<String, ArrayList<*>> = HashMap()
        cachedValidationRulesObj[this.key] = validationRulesList.getData()
        this.repository.validationRulesCache[this.cacheKey] = cachedValidationRulesObj
        this.callback(validationRulesList.getData())
    }

}
