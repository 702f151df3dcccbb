/*
 * Adapts a global search callback for related articles. Failures go straight to the onException
 * function, and results are parsed into a KBArticlesList and handed to onResult. The query given
 * at construction is compared with the helper's current search string, so a response for an older
 * query is dropped.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.JsonObject
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.asap_tickets.databinders.RelatedArticlesSearchBinder.Companion.peekCurrentList
import com.zoho.desk.asap.asap_tickets.databinders.RelatedArticlesSearchBinder.Companion.peekGson
import com.zoho.desk.asap.asap_tickets.databinders.RelatedArticlesSearchBinder.Companion.peekOldList
import com.zoho.desk.asap.asap_tickets.databinders.RelatedArticlesSearchBinder.Companion.peekSearchString

class KbSearchCallback(
    private val onException: (ZDPortalException?) -> Unit,
    private val query: String,
    private val helper: RelatedArticlesSearchBinder,
    private val onResult: (KBArticlesList) -> Unit
) : ZDPortalCallback.GlobalSearchCallback {

    override fun onException(e: ZDPortalException?) {
        onException.invoke(e)
    }

    override fun onSearchCompleted(obj: JsonObject?) {
        // Results for an outdated query are ignored
        if (obj != null && query == helper.peekSearchString()) {
            // The current list is copied into the old list before the new result is delivered, so
            // the helper keeps the previous results.
            helper.peekOldList().clear()
            helper.peekOldList().addAll(helper.peekCurrentList())
            // The helper's Gson instance turns the JSON object into a KBArticlesList.
            onResult.invoke(helper.peekGson().fromJson(obj, KBArticlesList::class.java))
        }
    }
}
